/*
 * Paints its own background disc under the child views it lays out. onDraw draws the circle before
 * the layout's usual drawing, so the direction buttons placed inside appear on top of it.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Round pad of the pan/tilt control: it draws a filled circle with a ring behind the four
 * direction buttons it holds.
 */
public class PanCircleView extends RelativeLayout {

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PanCircleView(Context context) {
        this(context, null);
    }

    public PanCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PanCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Layouts skip onDraw by default; without this the circle would never be drawn.
        setWillNotDraw(false);
        mFillPaint.setColor(Color.parseColor("#F2F2F2"));
        mRingPaint.setStyle(Paint.Style.STROKE);
        // Two density-independent pixels, e.g. 6 px at density 3.
        mRingPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mRingPaint.setColor(Color.parseColor("#D0D0D0"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is inset by the whole stroke width so the ring, which straddles the radius,
        // stays inside the view; e.g. a 300 by 200 px view at density 3 gives r = 100 - 6 = 94.
        float r = Math.min(getWidth(), getHeight()) / 2f - mRingPaint.getStrokeWidth();
        if (r > 0) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mFillPaint);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mRingPaint);
        }
        super.onDraw(canvas);
    }
}
