/*
 * Builds a closed outline rectangle, inset vertically by a fixed dp margin and by half the stroke
 * width, each time the bounds change. It draws that outline twice: once with a 1 dp stroke paint,
 * then with an overlay paint that starts fully transparent. Subclasses reuse the geometry, the dp
 * helper and both paints, and recolor selectedPaint to show a selection highlight.
 */
package com.ixrato.fieldbuilder.drawables;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class KalliopeDrawable extends Drawable {
  protected final static int SELECTED_COLOR = Color.parseColor("#22ffffff");
  protected final Paint paint = new Paint();
  protected final Paint selectedPaint;

  private final Path path;

  public KalliopeDrawable(int color) {
    paint.setStyle(Paint.Style.STROKE);
    paint.setColor(color);
    paint.setStrokeWidth(dpPx(1.f));
    selectedPaint = new Paint();
    selectedPaint.setColor(Color.parseColor("#00ffffff"));

    path = new Path();
  }

  @Override public void setAlpha(int alpha) {

  }

  @Override public void setColorFilter(ColorFilter colorFilter) {

  }

  @Override public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    int width = bounds.width();
    // Space of MARGIN_FOR_HINT dp is kept above and below. For example, at 480 dpi dpPx(1) is 3,
    // so bounds 100 px tall leave 100 - 24 = 76 px of outline height.
    int height = (int) (bounds.height() - MARGIN_FOR_HINT * 2 * dpPx(1.f));
    float margin = MARGIN_FOR_HINT * dpPx(1.f);
    // A stroke is centered on its path, so pulling the edges in by half its width keeps the line
    // inside the bounds.
    float strokeHalf = paint.getStrokeWidth() / 2f;
    path.reset();
    path.moveTo(height, strokeHalf + margin);
    path.lineTo(width - strokeHalf, strokeHalf + margin);
    path.lineTo(width - strokeHalf, height + margin);
    path.lineTo(width - strokeHalf, height - strokeHalf + margin);
    path.lineTo(strokeHalf, height - strokeHalf + margin);
    path.lineTo(strokeHalf, strokeHalf + margin);
    path.close();
  }

  @Override public void draw(Canvas canvas) {
    canvas.drawPath(path, paint);
    canvas.drawPath(path, selectedPaint);
  }

  public final static float MARGIN_FOR_HINT = 4;

  /**
   * Scales by densityDpi over DENSITY_DEFAULT (160), using the system display metrics rather than
   * those of any view's context.
   */
  public static float dpPx(float dp) {
    return (dp * ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
  }
}
