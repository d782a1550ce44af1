/*
 * A text view acting as a selectable option. Each click toggles mIsSelected and starts two colour
 * animations. The background fill goes from transparent to black and the text from black to white,
 * reversed on deselect. onDraw paints a rectangle path in the animated background colour, then the
 * text over it. The path is built once, on the first draw, from the size and Type at that moment.
 */
package com.ixrato.fieldbuilder.views;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.ixrato.fieldbuilder.drawables.KalliopeDrawable;

/**
 * Bubble Option
 */
public class OptionView extends AppCompatTextView implements View.OnClickListener {
    /**
     * Alpha is zero, so ArgbEvaluator fades the fill in from fully transparent black rather than
     * from another colour.
     */
    private static final int BLACK_TRANSPARENT_COLOR = Color.parseColor("#00000000");
    private Path path = null;
    private Type mType = Type.MIDDLE;
    private Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mIsSelected = false;

    public OptionView(Context context) {
        super(context);
        init();
    }

    private void init(){
        mBackgroundPaint.setColor(BLACK_TRANSPARENT_COLOR);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        setTextColor(Color.BLACK);
        // TextView.setTextSize(float) takes sp units, so this is 18sp.
        setTextSize(18);
        setGravity(Gravity.CENTER_VERTICAL);
        // The padding is 32dp on the left and right and 16dp on the top and bottom, converted to
        // pixels.
        setPadding((int) KalliopeDrawable.dpPx(32), (int) KalliopeDrawable.dpPx(16), (int) KalliopeDrawable.dpPx(32), (int) KalliopeDrawable.dpPx(16));
        setOnClickListener(this);
    }

    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    @Override
    public void setSelected(boolean isSelected) {
        // Routes through onClick so a programmatic change animates too, and does nothing when the
        // state already matches. super.setSelected is never called, so View's own selected flag is
        // not changed here.
        if( isSelected != mIsSelected )
            onClick(this);
    }

    public void setType( Type type) {
        this.mType = type;
    }

    @Override
    public void onClick(View v) {
        mIsSelected = !mIsSelected;
        // ArgbEvaluator interpolates each colour channel separately; plain int interpolation of
        // packed ARGB values would pass through unrelated colours.
        ValueAnimator bg = ValueAnimator.ofInt(mIsSelected? BLACK_TRANSPARENT_COLOR : Color.BLACK, mIsSelected? Color.BLACK : BLACK_TRANSPARENT_COLOR);
        bg.setEvaluator(new ArgbEvaluator());
        bg.addUpdateListener(backgroundListener);
        bg.setInterpolator(new AccelerateDecelerateInterpolator());
        bg.start();

        ValueAnimator text = ValueAnimator.ofInt(mIsSelected? Color.BLACK : Color.WHITE, mIsSelected? Color.WHITE : Color.BLACK);
        text.setEvaluator(new ArgbEvaluator());
        text.addUpdateListener(textColorListener);
        text.setInterpolator(new AccelerateDecelerateInterpolator());
        text.start();
    }

    ValueAnimator.AnimatorUpdateListener backgroundListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            mBackgroundPaint.setColor((Integer) animation.getAnimatedValue());
            // Changing the Paint colour does not redraw on its own, so each animation frame forces
            // onDraw.
            invalidate();
        }
    };

    ValueAnimator.AnimatorUpdateListener textColorListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            setTextColor((Integer) animation.getAnimatedValue());
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        // getWidth and getHeight are only valid after layout, so the path is filled lazily on the
        // first draw instead of in init.
        if( path == null ) fillPath();
        canvas.drawPath(path, mBackgroundPaint);

        // super.onDraw runs after the fill so the text is drawn on top of the background
        // rectangle.
        super.onDraw(canvas);
    }

    protected void fillPath(){
        path = new Path();
        // gap leaves a 4dp gap below a BOTTOM option and above a TOP option; leftInset insets the
        // left edge by 1.25dp.
        float gap = KalliopeDrawable.dpPx(KalliopeDrawable.MARGIN_FOR_HINT);
        final float leftInset = KalliopeDrawable.dpPx(2.5f) / 2f;

        // For example, a BOTTOM option 200px tall with a 12px gap fills y from 0 to 188. A TOP
        // option fills y from 12 to 200, and MIDDLE fills the full height.
        switch (mType) {
            case BOTTOM:
                path.addRect(leftInset,0, getWidth(), getHeight() - gap, Path.Direction.CW);
                break;
            case MIDDLE:
                path.addRect(leftInset,0, getWidth(), getHeight(), Path.Direction.CW);
                break;
            case TOP:
                path.addRect(leftInset, gap, getWidth(), getHeight(), Path.Direction.CW);
                break;
        }
    }

    /**
     * Chooses on which edge, if any, the background rectangle leaves the gap.
     */
    public enum Type {
        TOP,
        MIDDLE,
        BOTTOM
    }
}
