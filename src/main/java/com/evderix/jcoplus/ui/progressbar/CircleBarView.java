/*
 * Draws a grey full ring with a coloured arc on top whose sweep, in degrees, follows the count
 * given to setProgressNum. The maximum is read when each count is given, so setMaxNum affects
 * later counts and does not redraw the current sweep. Each new count cancels any running animation
 * and starts from the sweep shown at that moment, so quick updates chain without jumps.
 */
package com.evderix.jcoplus.ui.progressbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top as a count goes from 0 to its maximum (e.g. the seconds
 * of a device search).
 */
public class CircleBarView extends View {

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mMaxNum = 100;
    private float mSweepAngle;
    private ValueAnimator mAnimator;

    public CircleBarView(Context context) {
        this(context, null);
    }

    public CircleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float stroke = 6 * getResources().getDisplayMetrics().density;
        mBgPaint.setStyle(Paint.Style.STROKE);
        mBgPaint.setStrokeWidth(stroke);
        mBgPaint.setColor(Color.LTGRAY);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeWidth(stroke);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setColor(Color.parseColor("#1BBEEF"));
    }

    /** The count at which the ring is full. */
    public void setMaxNum(int maxNum) {
        // Zero or negative maxima become 1, which keeps the division in setProgressNum from
        // dividing by zero.
        mMaxNum = maxNum > 0 ? maxNum : 1;
    }

    /**
     * Shows the count; with a time (ms) above 0 the ring moves there over that time, with 0 it
     * jumps there.
     */
    public void setProgressNum(int progress, int time) {
        // The count is clamped to 0..max before scaling; e.g. max 60 and count 45 give 360 * 45 /
        // 60 = 270 degrees, three quarters of the ring.
        float target = 360f * Math.max(0, Math.min(progress, mMaxNum)) / mMaxNum;
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        if (time <= 0) {
            mSweepAngle = target;
            invalidate();
            return;
        }
        // Starts from the current sweep, which may be partway through a cancelled animation.
        mAnimator = ValueAnimator.ofFloat(mSweepAngle, target);
        mAnimator.setDuration(time);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSweepAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mBarPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        // Inset by half the stroke on every side, so the centred square's stroke is not cut off at
        // the view's edges.
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        canvas.drawArc(mOval, 0, 360, false, mBgPaint);
        // -90 degrees is twelve o'clock; a positive sweep runs clockwise.
        canvas.drawArc(mOval, -90, mSweepAngle, false, mBarPaint);
    }
}
