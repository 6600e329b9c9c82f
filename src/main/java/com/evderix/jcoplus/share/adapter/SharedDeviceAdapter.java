/*
 * Lists device ids as rows and reads each device's alias, type text and image from DeviceCache.
 * Each row's set and delete icons report their position to an OnHolderSelectListener given through
 * setOnHolderSelectListener. With no listener set, taps do nothing.
 */
package com.evderix.jcoplus.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.ui.CircleImageView;
import com.qkview.app.R;

import java.util.List;

public class SharedDeviceAdapter extends BaseAdapter {
	private List<String> mList;
	private Context context;
	/**
	 * This listener is optional and may be set or replaced at any time, because the click handlers
	 * read it only when tapped.
	 */
	private OnHolderSelectListener mListener;

	public SharedDeviceAdapter(List<String> mList, Context context) {
		super();
		this.mList = mList;
		this.context = context;
	}

	public void setOnHolderSelectListener(OnHolderSelectListener mListener) {
		this.mListener = mListener;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder is made once per new view, while data and click handlers are rebound on every
		// call, so a recycled row reports its current position.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_share_device, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		setData(holder, position);

		return convertView;
	}

	private void setData(ViewHolder holder, final int position) {
		String mDeviceId = mList.get(position);
		Device mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
		// A device id missing from DeviceCache leaves the row blank and its icons inactive.
		if (mDevice != null) {
			holder.nick.setText(mDevice.getAlias());
			holder.type.setText(DeviceUtil.getDeviceTypeString(mDevice));
			holder.head.setImageResource(DeviceUtil.getDeviceImg(mDevice));
			// The handler captures this bind's position and is replaced on the next bind.
			holder.ivSet.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onSelectSet(position);
					}
				}
			});
			holder.ivDelete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.onSelectDelete(position);
					}
				}
			});
		} else {
			// Clearing every field and handler stops a recycled view from showing or acting for
			// the device it held before.
			holder.nick.setText(null);
			holder.type.setText(null);
			holder.head.setImageDrawable(null);
			holder.ivSet.setOnClickListener(null);
			holder.ivDelete.setOnClickListener(null);
		}
	}

	class ViewHolder {
		TextView nick;
		TextView type;
		CircleImageView head;
		ImageView ivSet;
		ImageView ivDelete;

		public ViewHolder(View view) {
			nick = (TextView) view.findViewById(R.id.device_nick);
			type = (TextView) view.findViewById(R.id.device_type);
			head = (CircleImageView) view.findViewById(R.id.device_head);
			ivSet = (ImageView) view.findViewById(R.id.iv_set);
			ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
		}
	}

	/**
	 * The position passed to these callbacks indexes the list given to the constructor, so
	 * getItem(position) returns the device id.
	 */
	public interface OnHolderSelectListener {

		void onSelectSet(int position);

		void onSelectDelete(int position);
	}
}
