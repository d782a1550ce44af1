/*
 * Fills a shape inside the base outline, under the inherited stroke and overlay, with its vertices
 * chosen by a progress value. setProgress stores the value and rebuilds the path from the current
 * bounds. The first argument of each Interpolation.lerp call gives a vertex of the left-half
 * rectangle, and the second gives the matching right-half vertex.
 */
package com.ixrato.fieldbuilder.drawables;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import com.ixrato.fieldbuilder.utils.Interpolation;

public class KalliopeTwoStatesDrawable extends KalliopeDrawable {
  private final Path path;
  private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Defaults to 0 until setProgress is called.
   */
  private float progress;

  public KalliopeTwoStatesDrawable(int onColor) {
    super(onColor);
    fillPaint.setColor(onColor);
    fillPaint.setStyle(Paint.Style.FILL);

    path = new Path();
  }

  @Override protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    int width = bounds.width();
    int height = (int) (bounds.height() - MARGIN_FOR_HINT * 2 * dpPx(1.f));
    float margin = MARGIN_FOR_HINT * dpPx(1.f);
    // Uses the inherited 1 dp stroke paint, so the fill edges line up with the outline's inset.
    float strokeHalf = paint.getStrokeWidth() / 2f;

    path.reset();
    float widthHalf = width / 2f;
    float y0 = strokeHalf + margin;
    float x0 = Interpolation.lerp(0, widthHalf, progress);
    path.moveTo(x0, y0);

    float x1 = Interpolation.lerp(widthHalf, width - strokeHalf, progress);
    path.lineTo(x1, y0);

    float x2 = Interpolation.lerp(widthHalf, width - strokeHalf, progress);
    float y2 = Interpolation.lerp(height - strokeHalf + margin, height + margin, progress);
    path.lineTo(x2, y2);

    float x3 = Interpolation.lerp(widthHalf, width, progress);
    float y3 = height - strokeHalf + margin;
    path.lineTo(x3, y3);

    float x4 = Interpolation.lerp(strokeHalf, widthHalf, progress);
    float y4 = height - strokeHalf + margin;
    path.lineTo(x4, y4);

    float x5 = Interpolation.lerp(strokeHalf, widthHalf, progress);
    float y5 = Interpolation.lerp(margin, height - strokeHalf + margin, progress);
    path.lineTo(x5, y5);

    path.close();
  }

  /**
   * Does not request a redraw itself; the caller must invalidate for the change to appear.
   */
  public void setProgress(float progress) {
    this.progress = progress;
    onBoundsChange(getBounds());
  }

  @Override public void draw(Canvas canvas) {
    // The fill goes first so that the outline and overlay drawn by the superclass stay visible
    // over it.
    canvas.drawPath(path, fillPaint);
    super.draw(canvas);
  }
}
