/*
 * A two-label toggle whose background is a KalliopeSwitchDrawable. A click runs a float animation
 * from 0 to 1 or from 1 to 0 and passes each value to the drawable as its progress. It then flips
 * the state flag. When state is true the left label is selected, and setSelected reuses onClick so
 * that a programmatic change animates like a tap.
 */
package com.ixrato.fieldbuilder.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.ixrato.fieldbuilder.drawables.KalliopeSwitchDrawable;

/**
 * KalliopeSwitch
 */

public class KalliopeSwitchView extends View implements View.OnClickListener, ValueAnimator.AnimatorUpdateListener {

    private final KalliopeSwitchDrawable drawable;
    private boolean state = true;

    public KalliopeSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawable = new KalliopeSwitchDrawable(Color.WHITE, Color.BLACK, "Hombre", "Mujer");

        ViewCompat.setBackground(this, drawable);
        setOnClickListener(this);
    }

    public KalliopeSwitchView(Context context, String left, String right) {
        super(context);
        drawable = new KalliopeSwitchDrawable(Color.WHITE, Color.BLACK, left, right);

        ViewCompat.setBackground(this, drawable);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // When leaving the left label (state true) the animation runs 0→1, otherwise 1→0. State
        // flips right after start(), so during the animation it already names the target label.
        ValueAnimator animator = ValueAnimator.ofFloat(state? 0f: 1f, state? 1f: 0f);
        animator.addUpdateListener(this);
        animator.start();

        state = !state;
    }

    public void setStates(String left, String right){
        drawable.setLeftState(left);
        drawable.setRightState(right);
        drawable.invalidateSelf();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The drawable is only the background, so invalidate() is needed to redraw the view with
        // the new progress.
        drawable.setProgress((float) animation.getAnimatedValue());
        invalidate();
    }

    public String getSelected(){
        return state? drawable.getLeftState(): drawable.getRightState();
    }

    /**
     * Clicks only when the label names the other side; the current label or an unknown label
     * changes nothing, and a null label throws. If both labels are equal, the first check flips
     * state and the second flips it back.
     */
    public void setSelected( String label ){
        if( state && label.equals(drawable.getRightState()))
            onClick(this);

        if( !state && label.equals(drawable.getLeftState()))
            onClick(this);
    }
}
