/*
 * Shows a list of permissions as rows and marks each one as checked by looking it up in a second
 * list set through setSharedPermissionList, matched by permission value with status 1. Rows of
 * type 2 always show the fixed selected icon. getSharedPermissionList hands back that same list
 * object, so a time written by showTimeDialog's callback is visible to whoever holds it.
 */
package com.evderix.jcoplus.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.danale.sdk.sharepermission.DevSharePermission;
import com.danale.sdk.sharepermission.SharePermission;
import com.evderix.jcoplus.share.ui.RecordTimeDialog;
import com.evderix.jcoplus.share.util.SharePermissionUtil;
import com.qkview.app.R;

import java.util.Iterator;
import java.util.List;

public class EditDevSharePermissionAdapter extends BaseAdapter {
	/**
	 * Rows shown, one per permission, in this order.
	 */
	private List<DevSharePermission> mList;
	/**
	 * Null until setSharedPermissionList is called; while it is null, every row that is not type 2
	 * is drawn unchecked.
	 */
	private List<DevSharePermission> mSharedList;
	private Context context;

	public EditDevSharePermissionAdapter(Context context, List<DevSharePermission> mList) {
		super();
		this.mList = mList;
		this.context = context;
	}

	public void setSharedPermissionList(List<DevSharePermission> sharedList) {
		mSharedList = sharedList;
	}

	public List<DevSharePermission> getSharedPermissionList() {
		return mSharedList;
	}

	/**
	 * 弹出选择时间段框
	 *
	 * @param resId 在对话框显示的标题资源id
	 */
	private void showTimeDialog(final int position, int resId) {
		// On OK, the chosen time is written to the entry at the same position in mSharedList, not
		// in mList, and then the dialog closes.
		RecordTimeDialog
				.create(context, resId)
				.setOnDialogCallback(new RecordTimeDialog.OnDialogCallback() {
					@Override
					public void onOk(RecordTimeDialog dialog, long updateTime) {
						DevSharePermission p = mSharedList.get(position);
						p.setUpdateTime(updateTime);
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Returns true when any entry of mSharedList has the same permission value and status 1; a
	 * null permission or a null or empty list gives false. Example: for a row with value V and a
	 * shared list holding V at status 0 and then V at status 1, the first entry fails the status
	 * test and the loop goes on to the second, giving true.
	 */
	private boolean validPermissionChecked(DevSharePermission permission) {
		boolean isChecked = false;
		if (permission != null && mSharedList != null && mSharedList.size() != 0) {
			Iterator<DevSharePermission> permissionIterator = mSharedList.iterator();
			while (permissionIterator.hasNext()) {
				DevSharePermission p = permissionIterator.next();
				if (p.getPermissionValue() == permission.getPermissionValue() && p.getStatus() == 1) {
					isChecked = true;
					break;
				}
			}
		}
		return isChecked;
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
		// A holder is created only with a new view; recycled views reuse the holder stored in
		// their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_share_permission_view, null);
			ViewHolder holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		setData(holder, position);

		return convertView;
	}

	/**
	 * Uses the same label, icon and tip mapping as the device share rows, but the checked state
	 * comes from mSharedList rather than from the row's own status.
	 */
	private void setData(ViewHolder holder, final int position) {
		DevSharePermission permission = mList.get(position);
		SharePermission sharePermission = SharePermission.getSharePermission(permission.getPermissionValue());

		int resId = 0;
		int resTypeId = 0;
		switch (sharePermission) {
			case LIVE_WATCH:
				resId = R.string.look_live_video;
				resTypeId = R.drawable.ic_permission_live_watch;
				holder.ivTip.setVisibility(View.GONE);
				break;
			case LIVE_TALK:
				resId = R.string.audio_talk;
				resTypeId = R.drawable.ic_permission_voice_talk;
				holder.ivTip.setVisibility(View.GONE);
				break;
			case LIVE_CONTROL:
				resId = R.string.video_control;
				resTypeId = R.drawable.ic_permission_video_control;
				holder.ivTip.setVisibility(View.VISIBLE);
				break;
			case ALARM_PUSH:
				resId = R.string.alarm_msg_push;
				resTypeId = R.drawable.ic_permission_alert_push;
				holder.ivTip.setVisibility(View.GONE);
				break;
			case DEV_SETTINGS:
				resId = R.string.device_manage;
				resTypeId = R.drawable.ic_permission_settings;
				holder.ivTip.setVisibility(View.VISIBLE);
				break;
			case CLOUD_RECORD:
				resId = R.string.look_cloud_record;
				resTypeId = R.drawable.ic_permission_cloud_watch;
				holder.ivTip.setVisibility(View.GONE);
				break;
			case SD_CARD_RECORD:
				resId = R.string.look_sd_record;
				resTypeId = R.drawable.ic_permission_sd_watch;
				holder.ivTip.setVisibility(View.GONE);
				break;
			default:
				break;
		}
		holder.tvName.setText(resId);
		holder.ivType.setBackgroundResource(resTypeId);
		holder.ivTip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharePermissionUtil.showPermissionTip(context, sharePermission);
			}
		});
		if (permission.getType() == 2) {
			holder.ivSelect.setBackgroundResource(R.drawable.ico_select2_yes);
		} else {
			holder.ivSelect.setBackgroundResource(validPermissionChecked(permission) ? R.drawable.ico_select1_yes : R.drawable.ico_select2_no);
		}
	}

	class ViewHolder {
		ImageView ivType;
		TextView tvName;
		ImageView ivSelect;
		ImageView ivTip;

		public ViewHolder(View view) {
			ivType = (ImageView) view.findViewById(R.id.iv_type);
			tvName = (TextView) view.findViewById(R.id.tv_name);
			ivSelect = (ImageView) view.findViewById(R.id.iv_select);
			ivTip = (ImageView) view.findViewById(R.id.iv_tip);
		}
	}

}
