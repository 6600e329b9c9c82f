/*
 * A selectable settings row with a title, content text and a check icon, built by inflating a
 * layout into this RelativeLayout from any of the three constructors. setSelectedView records the
 * selection and swaps the icon drawable. Clicks on the inner background layout reach the
 * OnCheckedChangeListener only while the row is unselected. The position passed to the listener is
 * read from this view's tag, so the owner must set an Integer tag before a click can be delivered.
 */
package com.evderix.jcoplus.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qkview.app.R;

public class SettingsDeviceInfraredView extends RelativeLayout {

	private TextView tvTitle, tvContent;
	private LinearLayout rlSettingItemBg;
	private OnCheckedChangeListener listener;
	private boolean isSelected;
	private ImageView ivCheck;
	private Context context;

	public SettingsDeviceInfraredView(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public SettingsDeviceInfraredView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public SettingsDeviceInfraredView(Context context, AttributeSet attrs, int t) {
		super(context, attrs, t);
		this.context = context;
		initView();
	}
	
	public void setSelectedView(boolean isSelected) {
		this.isSelected = isSelected;
		// The icon changes through a background resource, so the row's checked look depends only
		// on this call and not on clicks.
		ivCheck.setBackgroundResource(isSelected ? R.drawable.ico_select1_yes : R.drawable.ico_select2_no);
	}
	
	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.item_device_infrared_view, this);
		
		rlSettingItemBg = (LinearLayout) findViewById(R.id.rel_settings_item_view_bg);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvContent = (TextView) findViewById(R.id.tv_content);
		ivCheck = (ImageView) findViewById(R.id.iv_select);

		rlSettingItemBg.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clicking a row that is already selected does nothing, so the listener only
					// hears of a change; the tag is cast to Integer and unboxed, so it must be a
					// non-null Integer.
					if(!isSelected&&listener!=null)
					listener.onCheckedChanged(v, (Integer) getTag());
				}
			});
	}
	
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}
	
	public void setTitleText(int id) {
		tvTitle.setText(id);
	}
	
	public void setContentText(int id) {
		tvContent.setText(id);
	}
	
	public void setSettingsItemBg(int id) {
		// This inner layout is also the click target, so its new background covers the area that
		// reacts to taps.
		rlSettingItemBg.setBackgroundResource(id);
	}
	
	public interface OnCheckedChangeListener {
		void onCheckedChanged(View view, int position);
	}
}
