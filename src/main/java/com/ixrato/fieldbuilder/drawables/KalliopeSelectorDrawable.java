/*
 * Adds to the base outline a filled corner shape at the right edge, with a small triangular arrow
 * that turns as an animated progress value changes. show and hide run a ValueAnimator from 0 to 1
 * or back. Each frame goes through onAnimationUpdate into setProgress, which fades the overlay
 * paint toward SELECTED_COLOR and rebuilds the paths for the new arrow angle, and then a redraw is
 * requested.
 */
package com.ixrato.fieldbuilder.drawables;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

public class KalliopeSelectorDrawable extends KalliopeDrawable implements ValueAnimator.AnimatorUpdateListener {
  /**
   * Anti-aliased fill paint of this class. It hides the inherited stroke paint, so strokeHalf
   * below uses this Paint's default stroke width, not the 1 dp outline width.
   */
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Matrix matrix;
  private final Path path;
  private final Path arrowPath;
  private float progress;

  public KalliopeSelectorDrawable(int color) {
    super(color);
    paint.setColor(color);
    path = new Path();
    // With even-odd filling, wherever the added arrow overlaps the corner shape it is left
    // unfilled, so the arrow reads as a cut-out.
    path.setFillType(Path.FillType.EVEN_ODD);
    arrowPath = new Path();

    matrix = new Matrix();
  }

  @Override protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    int width = bounds.width();
    int height = (int) (bounds.height() - MARGIN_FOR_HINT * 2 * dpPx(1.f));

    float heightHalf = height / 2f;
    // Example: height 60 gives arrowWidth 20 and arrowHalfWidth 8. The arrow base then runs from
    // width - 28 to width - 12 at mid-height, and its tip sits 8 px lower.
    float arrowWidth = height / 3f;
    float arrowHalfWidth = arrowWidth / 2.5f;
    float strokeHalf = paint.getStrokeWidth() / 2f;
    float margin = MARGIN_FOR_HINT * dpPx(1.f);
    path.reset();
    path.moveTo(width - height, strokeHalf + margin);
    path.lineTo(width - strokeHalf, strokeHalf + margin);
    path.lineTo(width - strokeHalf, height * 2 / 3f + margin);
    path.lineTo(width - arrowWidth, height - strokeHalf + margin);
    path.close();

    arrowPath.reset();
    arrowPath.moveTo(width - arrowWidth - arrowHalfWidth, heightHalf + margin);
    arrowPath.lineTo(width - arrowWidth + arrowHalfWidth, heightHalf + margin);
    arrowPath.lineTo(width - arrowWidth, heightHalf + arrowHalfWidth + margin);
    arrowPath.close();

    // Rotates about the arrow's base midpoint: progress 0 leaves it pointing down, and 1 turns it
    // 180 degrees to point up.
    matrix.setRotate(progress * 180, width - arrowWidth, heightHalf + margin);
    path.addPath(arrowPath, matrix);
  }

  @Override public void draw(Canvas canvas) {
    canvas.drawPath(path, paint);
    super.draw(canvas);
  }

  public void setProgress(float progress) {
    this.progress = progress;
    // Alpha scales with progress, so 0.5 gives about half of SELECTED_COLOR's alpha (cast to int);
    // the color channels stay fixed.
    int alpha = (int) (Color.alpha(SELECTED_COLOR) * progress);
    int red = Color.red(SELECTED_COLOR);
    int green = Color.green(SELECTED_COLOR);
    int blue = Color.blue(SELECTED_COLOR);
    selectedPaint.setColor(Color.argb(alpha, red, green, blue));
    // The path geometry depends on progress, so it is rebuilt from the current bounds.
    onBoundsChange(getBounds());
  }

  public void show() {
    ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    animator.addUpdateListener(this);
    animator.start();
  }

  public void hide() {
    ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
    animator.addUpdateListener(this);
    animator.start();
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    setProgress((Float) animation.getAnimatedValue());
    invalidateSelf();
  }
}
