package com.evderix.jcoplus.ui.alarm.motion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The motion detection area over the video: one rectangle on the camera's grid of 22 columns by
 * 18 rows, given by the indices of its left, top, right and bottom cells (inclusive). While the
 * video plays the user drags it inside the picture, or stretches it by a corner; the listener
 * hears each new set of indices.
 */
public class MotionAreaView extends View {

    public static final int COLUMNS = 22;
    public static final int ROWS = 18;
    /** Touches this close to a corner (in px) stretch the area instead of moving it. */
    private static final int CORNER_TOUCH = 60;

    /** Told when a drag starts, as the area changes, and when it ends. */
    public interface DragStateChangeListener {
        void onStart();

        void onEnd();

        void onChange(int left, int top, int right, int bottom);
    }

    private int mDisplayWidth;
    private int mDisplayHeight;
    private int mLeft = 0;
    private int mTop = 0;
    private int mRight = COLUMNS - 1;
    private int mBottom = ROWS - 1;
    private boolean mVideoPlaying;
    private DragStateChangeListener mListener;
    private final FloatDrawable mDrawable;

    /** 0 none, 1 move, 2..5 stretch by the top-left, top-right, bottom-left, bottom-right corner. */
    private int mDragMode;
    private float mDownX, mDownY;
    private int mStartLeft, mStartTop, mStartRight, mStartBottom;

    public MotionAreaView(Context context) {
        this(context, null);
    }

    public MotionAreaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MotionAreaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDrawable = new FloatDrawable(context);
    }

    /** The size of the video picture the grid covers, in px. */
    public void initSize(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
        invalidate();
    }

    /** Shows the area given by cell indices; values outside the grid are brought inside it. */
    public void updateData(int left, int top, int right, int bottom) {
        mLeft = clamp(Math.min(left, right), 0, COLUMNS - 1);
        mRight = clamp(Math.max(left, right), 0, COLUMNS - 1);
        mTop = clamp(Math.min(top, bottom), 0, ROWS - 1);
        mBottom = clamp(Math.max(top, bottom), 0, ROWS - 1);
        invalidate();
    }

    /** The area is drawn and can be dragged only while the video plays. */
    public void setVideoPlaying(boolean playing) {
        mVideoPlaying = playing;
        invalidate();
    }

    public void setDragStateChangeListener(DragStateChangeListener listener) {
        mListener = listener;
    }

    private static int clamp(int v, int min, int max) {
        return v < min ? min : (v > max ? max : v);
    }

    private float cellWidth() {
        return (float) width() / COLUMNS;
    }

    private float cellHeight() {
        return (float) height() / ROWS;
    }

    private int width() {
        return mDisplayWidth > 0 ? mDisplayWidth : getWidth();
    }

    private int height() {
        return mDisplayHeight > 0 ? mDisplayHeight : getHeight();
    }

    private Rect areaRect() {
        return new Rect((int) (mLeft * cellWidth()), (int) (mTop * cellHeight()),
                (int) ((mRight + 1) * cellWidth()), (int) ((mBottom + 1) * cellHeight()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mVideoPlaying || width() <= 0 || height() <= 0) {
            return;
        }
        mDrawable.setBounds(areaRect());
        mDrawable.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mVideoPlaying || width() <= 0 || height() <= 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDragMode = hitTest(event.getX(), event.getY());
                if (mDragMode == 0) {
                    return false;
                }
                mDownX = event.getX();
                mDownY = event.getY();
                mStartLeft = mLeft;
                mStartTop = mTop;
                mStartRight = mRight;
                mStartBottom = mBottom;
                if (mListener != null) {
                    mListener.onStart();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode != 0) {
                    drag(Math.round((event.getX() - mDownX) / cellWidth()), Math.round((event.getY() - mDownY) / cellHeight()));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragMode != 0 && mListener != null) {
                    mListener.onEnd();
                }
                mDragMode = 0;
                return true;
            default:
                return true;
        }
    }

    private int hitTest(float x, float y) {
        Rect r = areaRect();
        if (near(x, y, r.left, r.top)) return 2;
        if (near(x, y, r.right, r.top)) return 3;
        if (near(x, y, r.left, r.bottom)) return 4;
        if (near(x, y, r.right, r.bottom)) return 5;
        return r.contains((int) x, (int) y) ? 1 : 0;
    }

    private static boolean near(float x, float y, int cx, int cy) {
        return Math.abs(x - cx) < CORNER_TOUCH && Math.abs(y - cy) < CORNER_TOUCH;
    }

    /** Applies a drag of dx columns and dy rows to the area as it was when the touch began. */
    private void drag(int dx, int dy) {
        int l = mStartLeft, t = mStartTop, r = mStartRight, b = mStartBottom;
        if (mDragMode == 1) {
            dx = clamp(dx, -l, COLUMNS - 1 - r);
            dy = clamp(dy, -t, ROWS - 1 - b);
            l += dx; r += dx; t += dy; b += dy;
        } else {
            if (mDragMode == 2 || mDragMode == 4) l = clamp(l + dx, 0, r);
            if (mDragMode == 3 || mDragMode == 5) r = clamp(r + dx, l, COLUMNS - 1);
            if (mDragMode == 2 || mDragMode == 3) t = clamp(t + dy, 0, b);
            if (mDragMode == 4 || mDragMode == 5) b = clamp(b + dy, t, ROWS - 1);
        }
        if (l != mLeft || t != mTop || r != mRight || b != mBottom) {
            mLeft = l;
            mTop = t;
            mRight = r;
            mBottom = b;
            invalidate();
            if (mListener != null) {
                mListener.onChange(mLeft, mTop, mRight, mBottom);
            }
        }
    }
}
