/*
 * Image view whose onDraw clips to the circle centred in the view with radius half the shorter
 * side, so the image is cut to a circle.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Image shown in a circle (portraits, device pictures): everything outside the largest circle
 * that fits the view is cut away.
 */
public class CircleImageView extends AppCompatImageView {

    private final Path mClip = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // At zero width or height there is no circle, so it draws unclipped.
        if (w > 0 && h > 0) {
            mClip.reset();
            // For a 200 × 100 view the circle is centred at (100, 50) with radius 50.
            mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            // save and restore keep the clip from reaching anything drawn after the image.
            canvas.save();
            canvas.clipPath(mClip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
