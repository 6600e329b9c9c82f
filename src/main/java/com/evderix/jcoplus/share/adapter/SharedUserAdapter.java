/*
 * Shows one row per user in the list of DeviceSharedUserInfo, with the user's alias and a head
 * image loaded through Glide. When the adapter is built with a device id, rows whose device id
 * list contains that id show the shared label with the plain background and hide the arrow. All
 * other rows, and every row when no device id was given, show the arrow.
 */
package com.evderix.jcoplus.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.danale.sdk.platform.share.ListDeviceSharerResult;
import com.evderix.jcoplus.ui.CircleImageView;
import com.qkview.app.R;

import java.util.List;

public class SharedUserAdapter extends BaseAdapter {
	private List<ListDeviceSharerResult.DeviceSharedUserInfo> mList;
	private Context context;
	/**
	 * Null when the two-argument constructor is used, which gives every row the not-shared look.
	 */
	private String currDeviceId;

	public SharedUserAdapter(List<ListDeviceSharerResult.DeviceSharedUserInfo> mList, Context context) {
		super();
		this.mList = mList;
		this.context = context;
	}

	public SharedUserAdapter(List<ListDeviceSharerResult.DeviceSharedUserInfo> mList, String deviceId, Context context) {
		super();
		this.mList = mList;
		this.context = context;
		currDeviceId = deviceId;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_share_user, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		setData(holder, position);

		return convertView;
	}

	private void setData(ViewHolder holder, int position) {
		ListDeviceSharerResult.DeviceSharedUserInfo info = mList.get(position);
		holder.nick.setText(info.getUserAlias());
		// A null device id list counts as not shared. Example: with currDeviceId D, a user whose
		// list is [D, E] gets the shared label and the _nor background, while a user whose list is
		// [E] or null gets the arrow.
		if (currDeviceId != null && info.getDeviceIdList() != null && info.getDeviceIdList().contains(currDeviceId)) {
			holder.shared.setVisibility(View.VISIBLE);
			holder.next.setVisibility(View.GONE);
			holder.llFull.setBackgroundResource(R.drawable.button_selector_gray_border_white_fill_nor);
		} else {
			holder.shared.setVisibility(View.GONE);
			holder.next.setVisibility(View.VISIBLE);
			holder.llFull.setBackgroundResource(R.drawable.button_selector_gray_border_white_fill);
		}
		// These options make default_header show while the image loads and if loading fails. They
		// are set as defaults on the Glide.with(context) request manager on every bind, and then
		// the URL loads into the round head view.
		RequestOptions requestOptions = new RequestOptions();
		requestOptions.placeholder(R.drawable.default_header);
		requestOptions.error(R.drawable.default_header);
		Glide.with(context).setDefaultRequestOptions(requestOptions).load(info.getHeadIconUrl()).into(holder.head);
	}

	/**
	 * Caches the row's views so that each bind skips findViewById.
	 */
	class ViewHolder {
		TextView nick;
		TextView shared;
		ImageView next;
		CircleImageView head;
		LinearLayout llFull;

		public ViewHolder(View view) {
			nick = (TextView) view.findViewById(R.id.account_nick);
			shared = (TextView) view.findViewById(R.id.tv_shared);
			next = (ImageView) view.findViewById(R.id.iv_next);
			head = (CircleImageView) view.findViewById(R.id.account_head);
			llFull = (LinearLayout) view.findViewById(R.id.ll_full);
		}
	}
}
