/*
 * A title bar layout that inflates its children into itself from layout_scan_bar and keeps
 * references to the left, title, right and album views. By default, tapping the left view closes
 * the hosting activity. The setters replace text or click handlers, and null text becomes empty.
 */
package com.evderix.jcoplus.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qkview.app.R;

public class ScanBarRelativeLayout extends RelativeLayout {
	private TextView tvLeft;
	private Button tvTitle;
	private TextView tvRight, tvScan;

	public ScanBarRelativeLayout(Context context) {
		super(context);
		initView(context);
	}

	public ScanBarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public ScanBarRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// Inflated with attachToRoot true, so the children become direct children of this layout
		// and findViewById finds them.
		LayoutInflater.from(context).inflate(R.layout.layout_scan_bar, this, true);
		tvLeft = (TextView) findViewById(R.id.tv_left);
		tvRight = (TextView) findViewById(R.id.tv_right);
		tvScan = (TextView) findViewById(R.id.tv_album);
		tvTitle = (Button) findViewById(R.id.tv_title);
		
		// Casts the view's context to Activity on tap, so this default needs the bar to be created
		// with an Activity context.
		tvLeft.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}

	/** 设置左面按钮文字 */
	public void setLeftText(String s) {
		tvLeft.setText(s == null ? "" : s);
	}
	
	/** 设置左面按钮监听 */
	public void setLeftButtonListener(OnClickListener l) {
		// Replaces the default finish-on-tap behaviour.
		tvLeft.setOnClickListener(l);
	}

	/** 设置右边编辑 */
	public void setRightEditListener(OnClickListener l) {
		tvRight.setOnClickListener(l);
	}

	/** 设置扫描二维码 */
	public void setRightScanListener(OnClickListener l) {
		tvScan.setOnClickListener(l);
	}

	/** 设置中间文字 */
	public void setTitleText(String s) {
		tvTitle.setText(s == null ? "" : s);
	}

	public void setTitle(int id) {
		tvTitle.setText(id);
	}
}
