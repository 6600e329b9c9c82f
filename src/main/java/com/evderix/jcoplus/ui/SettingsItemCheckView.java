/*
 * A settings row that inflates item_settings_check_view into itself, showing a label and a
 * checkbox. The checkbox's click listener forwards its new checked value to an optional
 * OnCheckedChangeListener, passing this row as the view. The setters change text, background,
 * checked state and enabled state directly. Changing the checked state from code reaches no
 * listener, because only clicks are forwarded.
 */
package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qkview.app.R;

public class SettingsItemCheckView extends RelativeLayout {
	private TextView leftTextView;
	private RelativeLayout rlSettingItemBg;
	private CheckBox rightCheckBox;
	private OnCheckedChangeListener listener;
	/**
	 * Kept so that initView can inflate with it; each constructor sets it before calling initView.
	 */
	private Context context;
	

	public SettingsItemCheckView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	
	public SettingsItemCheckView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		initView();
	}
	
	public SettingsItemCheckView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.item_settings_check_view, this);
		rlSettingItemBg = (RelativeLayout) findViewById(R.id.rel_settings_item_view_bg);
		leftTextView = (TextView) findViewById(R.id.left_txt_view);
		rightCheckBox = (CheckBox) findViewById(R.id.right_check_box);
		// A click listener is used rather than a checked-change listener, so only user taps
		// notify. By the time onClick runs, CheckBox has already toggled, so isChecked is the new
		// value.
		rightCheckBox.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isChecked = ((CheckBox)v).isChecked();
				if (listener != null) {
					// The row itself is passed as the view, not the checkbox.
					listener.onCheckedChanged(SettingsItemCheckView.this, isChecked);
					}
			}
		});
	}
	
	/**
	 * Passing null stops notifications.
	 */
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}
	
	public void setLeftText(String str) {
		leftTextView.setText(str);
	}
	
	public void setLeftText(int resId) {
		leftTextView.setText(resId);
	}
	
	public void setSettingsItemBg(int resId) {
		rlSettingItemBg.setBackgroundResource(resId);
	}

	public void setRightCheck(boolean b) {
		// Changes the box silently; the listener is not called.
		rightCheckBox.setChecked(b);
	}
	
	public boolean getRightCheck() {
		return rightCheckBox.isChecked();
	}
	
	public void setCheckEnable(boolean b) {
		// A disabled box ignores taps, so no callbacks fire while it is disabled.
		rightCheckBox.setEnabled(b);
	}
	
	
	public interface OnCheckedChangeListener{
		void onCheckedChanged(View v, boolean b);
	}
}
