/*
 * Works like KalliopeDrawable, with its own copies of the paints, margin and dp helper, and
 * differs only in the vertices traced around the bottom-right corner. The path is rebuilt from the
 * new bounds on each size change and stroked. It is then covered with the selectedPaint overlay,
 * which stays transparent unless a subclass or caller recolors it.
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

public class KalliopeForListDrawable extends Drawable {
  protected final static int SELECTED_COLOR = Color.parseColor("#22ffffff");
  protected final Paint paint = new Paint();
  protected final Paint selectedPaint;

  private final Path path;

  /**
   * The color given here is used only by the 1 dp outline; the overlay paint begins as fully
   * transparent white.
   */
  public KalliopeForListDrawable(int color) {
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
    // Bounds height minus MARGIN_FOR_HINT dp at top and bottom. For example, 80 px tall at 320 dpi
    // (dpPx(1) = 2) gives 80 - 16 = 64.
    int height = (int) (bounds.height() - MARGIN_FOR_HINT * 2 * dpPx(1.f));
    float margin = MARGIN_FOR_HINT * dpPx(1.f);
    float strokeHalf = paint.getStrokeWidth() / 2f;
    path.reset();
    // The path is reset first so that repeated bounds changes do not stack outlines on top of each
    // other.
    path.moveTo(height, strokeHalf + margin);
    path.lineTo(width - strokeHalf, strokeHalf + margin);

    path.lineTo(width - strokeHalf, height - strokeHalf + margin);
    path.lineTo(width, height - strokeHalf + margin);
    path.lineTo(strokeHalf, height - strokeHalf + margin);
    path.lineTo(strokeHalf, strokeHalf + margin);
    path.close();
  }

  @Override public void draw(Canvas canvas) {
    canvas.drawPath(path, paint);
    // Drawn after the outline so that a tinted overlay sits above the stroke.
    canvas.drawPath(path, selectedPaint);
  }
  protected final static float MARGIN_FOR_HINT = 4f;

  public static float dpPx(float dp) {
    return (dp * ((float) Resources.getSystem().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT));
  }
}
