package com.evderix.jcoplus.ui;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Shows a small menu view (video quality, picture flip) in a popup next to the button that
 * opened it. A tap outside closes it.
 */
public class PopupWindowHelper {

    private final View mPopupView;
    private PopupWindow mPopupWindow;

    public PopupWindowHelper(View popupView) {
        mPopupView = popupView;
    }

    private PopupWindow window() {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(mPopupView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
            mPopupWindow.setOutsideTouchable(true);
        }
        return mPopupWindow;
    }

    private int[] measure() {
        mPopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return new int[]{mPopupView.getMeasuredWidth(), mPopupView.getMeasuredHeight()};
    }

    /** Above the anchor, centred on it. */
    public void showFromTopCenter(View anchor) {
        int[] size = measure();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0] + anchor.getWidth() / 2 - size[0] / 2;
        int y = location[1] - size[1];
        window().showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /** Below the anchor, centred on it. */
    public void showAsPopUp(View anchor) {
        int[] size = measure();
        window().showAsDropDown(anchor, (anchor.getWidth() - size[0]) / 2, 0);
    }

    private boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
