/*
 * Lays out a name-and-value row in code, with no inflated layout: the left text keeps its natural
 * width and the right text takes the rest. Callers fill the name from a string resource and the
 * value from a plain string.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One line of an information screen: a name on the left, its value on the right.
 */
public class InfoItemView extends LinearLayout {

    private final TextView tvLeft;
    private final TextView tvRight;

    public InfoItemView(Context context) {
        this(context, null);
    }

    public InfoItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tvLeft = new TextView(context);
        tvRight = new TextView(context);
        tvRight.setGravity(Gravity.END);
        addView(tvLeft, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 hands the right text all the space the left one leaves, so its END
        // gravity puts the value at the row's right edge.
        addView(tvRight, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setLeftText(int resId) {
        tvLeft.setText(resId);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }

    public CharSequence getRightText() {
        return tvRight.getText();
    }
}
