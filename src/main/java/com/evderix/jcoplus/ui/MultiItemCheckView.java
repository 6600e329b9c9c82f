/*
 * Builds the row in code: a vertical stack of title and explanation takes the spare width, and a
 * check box sits at the end. The check box's own listener forwards each change to the outer
 * listener, passing this row as the view, unless the mSettingCheck flag marks the change as coming
 * from setRightCheck.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Settings row with a title, a line of explanation under it and a switch on the right. The
 * listener hears changes the user makes, not those set by setRightCheck.
 */
public class MultiItemCheckView extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View v, boolean checkState);
    }

    private final TextView tvTitle;
    private final TextView tvContent;
    private final CheckBox cbRight;
    /**
     * Receives changes the user makes; null until setOnCheckedChangeListener is called.
     */
    private OnCheckedChangeListener mListener;
    /**
     * True only while setRightCheck runs, so the callback that setChecked triggers inside that
     * call is not passed on.
     */
    private boolean mSettingCheck;

    public MultiItemCheckView(Context context) {
        this(context, null);
    }

    public MultiItemCheckView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiItemCheckView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        tvTitle = new TextView(context);
        tvContent = new TextView(context);
        texts.addView(tvTitle);
        texts.addView(tvContent);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cbRight = new CheckBox(context);
        addView(cbRight, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        cbRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // With no listener set, changes are simply dropped.
                if (!mSettingCheck && mListener != null) {
                    mListener.onCheckedChanged(MultiItemCheckView.this, isChecked);
                }
            }
        });
    }

    public void setTitleText(int resId) {
        tvTitle.setText(resId);
    }

    public void setContentText(int resId) {
        tvContent.setText(resId);
    }

    /**
     * The flag is raised around setChecked because the check box callback runs within that call;
     * setting the state the box already has fires no callback at all.
     */
    public void setRightCheck(boolean checked) {
        mSettingCheck = true;
        cbRight.setChecked(checked);
        mSettingCheck = false;
    }

    public boolean getRightCheck() {
        return cbRight.isChecked();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }
}
