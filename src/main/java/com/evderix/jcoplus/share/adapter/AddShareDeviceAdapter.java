/*
 * Backs an expandable list for sharing devices, where each group row is a device id and its
 * children are that device's share permissions. The constructor builds two maps keyed by device
 * id: one holds a selected flag and the other a per-device permission list. Every other method
 * turns a position into a device id through deviceList and then reads or edits those maps. Tapping
 * a group row flips its flag and expands or collapses it, updateSelectedItem flips one permission
 * and may open RecordTimeDialog, and getSelectDevicePermission collects the lists of the selected
 * devices.
 */
package com.evderix.jcoplus.share.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.sharepermission.DevSharePermission;
import com.danale.sdk.sharepermission.SharePermission;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.share.ui.RecordTimeDialog;
import com.evderix.jcoplus.share.util.SharePermissionUtil;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.HeaderExpandableListView;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享设备界面时，选择设备和设置分享权限的适配器
 */

public class AddShareDeviceAdapter extends BaseExpandableListAdapter
{
    private LayoutInflater      inflater;
    private Context             mContext;
    /**
     * The adapter drives the list directly so that a device's expanded state follows its selected
     * flag on every bind and tap.
     */
    private HeaderExpandableListView listView;

    /**
     * Positions are turned into device ids through this list, and the maps below only hold entries
     * for the ids it had at construction.
     */
    private List<String>        deviceList;
    /**
     * Selection flag per device id; it is false for every device at the start, and only true
     * entries reach getSelectDevicePermission.
     */
    private Map<String, Boolean>                        selectedMap;
    /**
     * Permission list per device id; edits stay here while a device is deselected, so selecting it
     * again brings back the earlier choices.
     */
    private Map<String, List<DevSharePermission>>       selectedPermissionMap;

    /**
     * 每个设备都得到一份权限列表的副本
     */
    public AddShareDeviceAdapter(Context context, HeaderExpandableListView listView, List<String> deviceList, List<DevSharePermission> datalist)
    {
        this.mContext = context;
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
        this.deviceList = deviceList;

        this.selectedMap = new HashMap<String, Boolean>();
        this.selectedPermissionMap = new HashMap<String, List<DevSharePermission>>();
        for (String deviceId : deviceList)
        {
            selectedMap.put(deviceId, false);

            // Each device gets its own ArrayList holding one getNewObj() result per template, in
            // datalist order, so child positions line up with datalist indexes; an empty datalist
            // gives every group zero children.
            List<DevSharePermission> permissions = new ArrayList<DevSharePermission>();
            for(DevSharePermission template : datalist){
                permissions.add(template.getNewObj());
            }

            selectedPermissionMap.put(deviceId, permissions);
        }
    }

    /**
     * Toggles the permission at the given device and row between status 0 and 1 and stamps the
     * current time; type 2 rows are left unchanged and open no dialog. Nothing here refreshes the
     * views, so the new status shows only when the child row is rebound.
     */
    public void updateSelectedItem(int groupPosition,int chilePosition)
    {
        String deviceId = deviceList.get(groupPosition);

        List<DevSharePermission> permissions = selectedPermissionMap.get(deviceId);
        DevSharePermission per = permissions.get(chilePosition);

        if (per.getType() != 2)
        {
            if (per.getStatus() == 1)
            {
                per.setStatus(0);
                per.setUpdateTime(System.currentTimeMillis());
            }
            else
            {
                per.setStatus(1);
                per.setUpdateTime(System.currentTimeMillis());
            }
            selectedPermissionMap.put(deviceId, permissions);

            SharePermission permission = SharePermission.getSharePermission(per.getPermissionValue());

            // Only a switch on opens the dialog. For example, a CLOUD_RECORD row at status 0
            // becomes 1 and shows the dialog titled look_cloud_record, whose OK then overwrites
            // the time just stamped. The same row going from 1 back to 0 keeps just the
            // current-time stamp.
            if ((permission == SharePermission.SD_CARD_RECORD || permission == SharePermission.CLOUD_RECORD)
                    && per.getStatus() == 1)
            {
                showTimeDialog(groupPosition, chilePosition, permission == SharePermission.SD_CARD_RECORD ? R.string.look_sd_record
                        : R.string.look_cloud_record);
            }
        }

    }

    /**
     * 获取已经选中的设备权限
     *
     * @return
     */
    public Map<String, List<DevSharePermission>> getSelectDevicePermission()
    {
        // Builds a new map but puts in the same list objects that selectedPermissionMap holds, so
        // later edits through the adapter show in the returned lists. Example: with devices A, B
        // and C and only B ticked, the result has the single entry B.
        Map<String, List<DevSharePermission>> map = new HashMap<String, List<DevSharePermission>>();
        for (String key : selectedMap.keySet())
        {
            // Keys come from selectedMap itself and only true or false are ever stored, so this
            // unboxing always has a value.
            if (selectedMap.get(key))
            {
                map.put(key, selectedPermissionMap.get(key));
            }
        }
        return map;
    }

    /**
     * 弹出选择时间段框
     *
     * @param resId 在对话框显示的标题资源id
     */
    private void showTimeDialog(final int groupPosition, final int chilePosition, int resId)
    {
        // The OK callback looks up the device and permission again by the captured positions when
        // pressed and replaces only the update time; the status stays as updateSelectedItem left
        // it.
        RecordTimeDialog
                .create(mContext, resId)
                .setOnDialogCallback(new RecordTimeDialog.OnDialogCallback()
                {

                    @Override
                    public void onOk(RecordTimeDialog dialog, long updateTime)
                    {
                        String deviceId = deviceList.get(groupPosition);

                        List<DevSharePermission> permissions = selectedPermissionMap.get(deviceId);
                        DevSharePermission per = permissions.get(chilePosition);

                        per.setUpdateTime(updateTime);

                        selectedPermissionMap.put(deviceId, permissions);

                        dialog.dismiss();
                    }
                }).show();
    }

    /*************************************** Group **************************************/

    @Override
    public int getGroupCount()
    {
        return deviceList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // The child count is the size of that device's permission list, which the constructor made
        // equal to datalist's size.
        return selectedPermissionMap.get(deviceList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return deviceList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int chilePosition)
    {
        return selectedPermissionMap.get(deviceList.get(groupPosition)).get(chilePosition);
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int chilePosition)
    {
        return chilePosition;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        final GroupViewHolder holder;
        if (convertView == null)
        {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_share_select_device, null);
            holder.rlTop = (RelativeLayout) convertView.findViewById(R.id.rl_select_device);
            holder.nick = (TextView) convertView.findViewById(R.id.device_nick);
            holder.head = (CircleImageView) convertView.findViewById(R.id.device_head);
            holder.select = (ImageView) convertView.findViewById(R.id.select_device);
            convertView.setTag(holder);
        }
        else
        {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Data is set on every call, whether the view is new or recycled, so a reused row shows
        // the current device.
        setGroupData(holder, groupPosition);

        return convertView;
    }

    /**
     * Caches the group row's views in the view's tag so that rebinding skips findViewById.
     */
    class GroupViewHolder
    {
        RelativeLayout rlTop;
        TextView nick;
        CircleImageView head;
        ImageView select;
    }

    private void setGroupData(final GroupViewHolder holder, final int position)
    {
        String mDeviceId = deviceList.get(position);
        // The device is read from DeviceCache by id, and its alias and icon are taken from it.
        Device mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        holder.nick.setText(mDevice.getAlias());

        // Expansion follows the stored flag on each bind: selected devices are expanded and the
        // others collapsed, so the list stays consistent with the flags after scrolling.
        if (selectedMap.get(mDeviceId))
        {
            holder.select.setBackgroundResource(R.drawable.ico_select1_yes);
            listView.expandGroup(position);

        }
        else
        {
            holder.select.setBackgroundResource(R.drawable.ico_select2_no);
            listView.collapseGroup(position);
        }
        holder.head.setImageResource(DeviceUtil.getDeviceImg(mDevice));
        holder.rlTop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The click reads the flag at click time, flips it, and updates the icon and
                // expansion at once without waiting for a rebind.
                if (selectedMap.get(deviceList.get(position)))
                {
                    selectedMap.put(deviceList.get(position), false);
                    holder.select.setBackgroundResource(R.drawable.ico_select2_no);
                    listView.collapseGroup(position);

                }
                else
                {
                    selectedMap.put(deviceList.get(position), true);
                    holder.select.setBackgroundResource(R.drawable.ico_select1_yes);
                    listView.expandGroup(position);
                }
            }
        });
    }

    /*************************************** Child **************************************/

    @Override
    public View getChildView(int groupPosition, int chilePosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        final ChildViewHolder holder;
        if (convertView == null)
        {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_share_permission_view, parent, false);
            holder.ivType = (ImageView) convertView.findViewById(R.id.iv_type);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.iv_select);
            holder.ivTip = (ImageView) convertView.findViewById(R.id.iv_tip);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Positions are stored in the holder so setChildData can find the permission, and they are
        // reset on every bind because a recycled view may have belonged to another row.
        holder.groupPosition = groupPosition;
        holder.childPosition = chilePosition;
        setChildData(holder);

        return convertView;
    }

    class ChildViewHolder
    {
        ImageView ivType;
        TextView tvName;
        ImageView ivSelect;
        ImageView ivTip;

        int groupPosition;
        int childPosition;
    }

    /**
     * The switch maps the permission's SharePermission to a label string and a type icon, and it
     * shows the tip icon only for LIVE_CONTROL and DEV_SETTINGS. Tapping the tip passes that
     * permission to SharePermissionUtil.showPermissionTip.
     */
    private void setChildData(final ChildViewHolder holder)
    {
        DevSharePermission p = selectedPermissionMap.get(deviceList.get(holder.groupPosition)).get(holder.childPosition);

        SharePermission per = SharePermission.getSharePermission(p.getPermissionValue());

        int resId = 0;
        int resTypeId = 0;
        switch (per)
        {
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
        holder.ivTip.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SharePermissionUtil.showPermissionTip(mContext, per);
            }
        });

        // Type 2 rows always show ico_select2_yes whatever their status, in step with
        // updateSelectedItem, which never toggles them. Other rows show ico_select1_yes for status
        // 1 and ico_select2_no otherwise.
        if(p.getType() == 2){
            holder.ivSelect.setBackgroundResource(R.drawable.ico_select2_yes);
        }else{
            holder.ivSelect.setBackgroundResource(p.getStatus() == 1 ? R.drawable.ico_select1_yes : R.drawable.ico_select2_no);
        }
    }

    /**
     * Returning true for every child, type 2 rows included, lets the list report clicks on all
     * children.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int chilePosition)
    {
        return true;
    }

}
