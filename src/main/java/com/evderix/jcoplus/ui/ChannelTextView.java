package com.evderix.jcoplus.ui;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

/**
 * A channel number in the channel picker of a multi-channel device. When dragging is on, the
 * user can drag it onto the selected-channel view (setSelectedView): letting go there picks the
 * channel just as a tap does. With dragging off it is a plain tappable label.
 */
public class ChannelTextView extends AppCompatTextView {

    private View mSelectedView;
    private List<Integer> mChannels;
    private boolean mDrag = true;
    private float mDownX, mDownY;
    private boolean mDragging;

    public ChannelTextView(Context context) {
        super(context);
    }

    public ChannelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The view a channel is dropped on to pick it. */
    public void setSelectedView(View selectedView) {
        mSelectedView = selectedView;
    }

    /** The device's channel numbers; the label's number must be one of them to be dragged. */
    public void setChannels(List<Integer> channels) {
        mChannels = channels;
    }

    public void setDrag(boolean drag) {
        mDrag = drag;
    }

    private boolean canDrag() {
        if (!mDrag || mSelectedView == null || mChannels == null) {
            return false;
        }
        try {
            return mChannels.contains(Integer.valueOf(getText().toString().trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDrag()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getRawX();
                mDownY = event.getRawY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - mDownX;
                float dy = event.getRawY() - mDownY;
                if (mDragging || Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                    mDragging = true;
                    setTranslationX(dx);
                    setTranslationY(dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
                setTranslationX(0);
                setTranslationY(0);
                if (!mDragging || isOver(mSelectedView, event.getRawX(), event.getRawY())) {
                    performClick();
                }
                mDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                setTranslationX(0);
                setTranslationY(0);
                mDragging = false;
                return true;
            default:
                return true;
        }
    }

    private static boolean isOver(View view, float rawX, float rawY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect r = new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return r.contains((int) rawX, (int) rawY);
    }
}
