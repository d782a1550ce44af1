/*
 * Shows two text labels over the two-state fill, one centered in each half of the bounds.
 * setProgress moves the fill through the superclass and recolors both labels from
 * Interpolation.colorLerp, passing the colors in opposite order for each label. onBoundsChange
 * sizes and places the labels, and draw paints the fill and outline first so the text lands on
 * top.
 */
package com.ixrato.fieldbuilder.drawables;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ixrato.fieldbuilder.utils.Interpolation;

public class KalliopeSwitchDrawable extends KalliopeTwoStatesDrawable {
  private final int onColor;
  private final int offColor;

  private final Paint textLeftPaint;
  private final Paint textRightPaint;
  private String leftState;
  private String rightState;

  private int leftTextX;
  private int leftTextY;
  private int leftTextWidth;
  private int leftTextHeight;
  private int rightTextX;
  private int rightTextY;
  private int rightTextWidth;
  private int rightTextHeight;

  public KalliopeSwitchDrawable(int onColor, int offColor, String leftState, String rightState) {
    // The outline and the fill both take offColor; the left label starts in onColor and the right
    // one in offColor.
    super(offColor);
    this.onColor = onColor;
    this.offColor = offColor;
    this.leftState = leftState;
    this.rightState = rightState;

    textLeftPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textLeftPaint.setColor(onColor);
    textLeftPaint.setTextAlign(Paint.Align.CENTER);
    textRightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    textRightPaint.setColor(offColor);
    textRightPaint.setTextAlign(Paint.Align.CENTER);
  }

  public String getLeftState() {
    return leftState;
  }

  public String getRightState() {
    return rightState;
  }

  @Override public void setProgress(float progress) {
    super.setProgress(progress);
    textLeftPaint.setColor(Interpolation.colorLerp(onColor, offColor, progress));
    textRightPaint.setColor(Interpolation.colorLerp(offColor, onColor, progress));
    // Recomputes the label layout for the current bounds after the superclass has rebuilt its
    // path.
    onBoundsChange(getBounds());
  }

  @Override protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
    // Text size is a third of the full bounds height, margins included.
    textLeftPaint.setTextSize(bounds.height() / 3f);
    textRightPaint.setTextSize(bounds.height() / 3f);

    Rect boundsText = new Rect();
    // leftState and rightState must be non-null here, because their length is read.
    textLeftPaint.getTextBounds(leftState, 0, leftState.length(), boundsText);
    leftTextWidth = (int) textLeftPaint.measureText(leftState);
    leftTextHeight = boundsText.height();
    // Quarter-width offsets put each label in the middle of its half, with center alignment set on
    // the paints. For bounds 0..200 wide, the left x is 50 and the right x is 150.
    leftTextX = (int) (bounds.centerX() - bounds.width() / 4f);
    // The baseline is pushed down by half the measured glyph height so that the text sits roughly
    // centered vertically.
    leftTextY = (int) (bounds.centerY() + leftTextHeight / 2f);
    boundsText = new Rect();
    textRightPaint.getTextBounds(rightState, 0, rightState.length(), boundsText);
    rightTextWidth = (int) textRightPaint.measureText(rightState);
    rightTextHeight = boundsText.height();
    rightTextX = (int) (bounds.centerX() + bounds.width() / 4f);
    rightTextY = (int) (bounds.centerY() + rightTextHeight / 2f);
  }

  @Override public void draw(Canvas canvas) {
    super.draw(canvas);
    canvas.drawText(leftState, leftTextX, leftTextY, textLeftPaint);
    canvas.drawText(rightState, rightTextX, rightTextY, textRightPaint);
  }

  /**
   * The new text is measured and placed only on the next onBoundsChange or setProgress call.
   */
  public void setLeftState(String leftState) {
    this.leftState = leftState;
  }

  public void setRightState(String rightState) {
    this.rightState = rightState;
  }
}
