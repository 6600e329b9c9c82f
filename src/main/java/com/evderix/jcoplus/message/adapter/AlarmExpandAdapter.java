/*
 * Binds alarm messages into an expandable list where each group is a time label from timeList and
 * its children are the WarningMessage entries at the same index in dataLists, so the two lists
 * must stay aligned in length and order. Group and child rows are recycled through view holders
 * kept in each view's tag. Each child bind rewrites the time, type text, image-area visibility,
 * channel label and thumbnail, so a reused row does not keep its previous message's look.
 * Thumbnail taps go to the registered OnSelectChangedListener as either a cloud-video or an
 * SD-card-video request, chosen by the message's cloud flag and the device's SD support.
 */
package com.evderix.jcoplus.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.danale.sdk.platform.constant.v3.message.PushMsgType;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.message.model.WarningMessage;
import com.evderix.jcoplus.message.util.AlarmMessageUtil;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.util.DateUtil;
import com.qkview.app.R;

import java.util.List;

public class AlarmExpandAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private Device mDevice;
    private LayoutInflater inflater;
    /**
     * Group labels, one per group; a null list is reported as zero groups.
     */
    private List<String> timeList;
    /**
     * Children per group, indexed in step with timeList; every group index must have an inner list
     * here.
     */
    private List<List<WarningMessage>> dataLists;
    /**
     * Stays null until setOnSelectChangedListener is called; thumbnail taps are ignored while it
     * is null.
     */
    private OnSelectChangedListener listener;

    public AlarmExpandAdapter(Context context, Device device, List<String> timeList, List<List<WarningMessage>> lists) {
        this.mContext = context;
        this.mDevice = device;
        this.inflater = LayoutInflater.from(context);
        this.timeList = timeList;
        this.dataLists = lists;
    }

    @Override
    public int getGroupCount() {
        // A null label list shows an empty list instead of throwing.
        return timeList == null ? 0 : timeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Unlike getGroupCount there is no null check, so dataLists must hold an entry for each
        // group position the list asks about.
        return dataLists.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return timeList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return dataLists.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A fresh row is inflated and its views are looked up once; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_sysmsg_expand_group_top, null);
            holder.timeTagTv = (TextView) convertView.findViewById(R.id.sysmsg_time_tag_tv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        String itemTile = timeList.get(groupPosition);
        holder.timeTagTv.setText(itemTile);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_alarmmsg_expand_child, parent, false);
            holder.ivType = (ImageView) convertView.findViewById(R.id.alarmmsg_iv_type);
            holder.tvDeviceType = (TextView) convertView.findViewById(R.id.alarmmsg_tv_device_type);
            holder.tvTime = (TextView) convertView.findViewById(R.id.alarmmsg_tv_time);
            holder.ivHead = (ImageView) convertView.findViewById(R.id.alarmmsg_iv_head);
            holder.tvDeviceChannel = (TextView) convertView.findViewById(R.id.alarmmsg_tv_device_channel);
            holder.rlImage = (RelativeLayout) convertView.findViewById(R.id.rl_image);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The message is captured as final so the click listeners below report the message bound
        // at this moment.
        final WarningMessage warningMessage = dataLists.get(groupPosition).get(childPosition);
        // Only hour and minute are shown, because the group label already carries the wider time.
        holder.tvTime.setText(DateUtil.getHourMinuteFromDate(warningMessage.getUtcTime()));
        holder.tvDeviceType.setText(AlarmMessageUtil.getAlarmType(warningMessage.getPushMsg().getMsgType()));
        // DISKERR messages hide the whole image area and every other type shows it, which also
        // resets what a recycled row may have hidden.
        if (warningMessage.getPushMsg().getMsgType() == PushMsgType.DISKERR || warningMessage.getPushMsg().getMsgType() == PushMsgType.DISKERR
                || warningMessage.getPushMsg().getMsgType() == PushMsgType.DISKERR) {
            holder.rlImage.setVisibility(View.GONE);
        } else {
            holder.rlImage.setVisibility(View.VISIBLE);
        }
        // Picks the type icon; any type not listed falls back to the motion icon.
        if (warningMessage.getPushMsg() != null)
            switch (warningMessage.getPushMsg().getMsgType()) {
                case SOUND:
                    holder.ivType.setBackgroundResource(R.drawable.messages_audio);
                    break;

                case MOTION:
                    holder.ivType.setBackgroundResource(R.drawable.messages_move);
                    break;

                case HUMAN_DETECTG:
                    holder.ivType.setBackgroundResource(R.drawable.messages_human);
                    break;

                case TRIP_WIRE:
                    holder.ivType.setBackgroundResource(R.drawable.messages_line);
                    break;

                case INTRUSION:
                    holder.ivType.setBackgroundResource(R.drawable.messages_area);
                    break;

                default:
                    holder.ivType.setBackgroundResource(R.drawable.messages_move);
                    break;

            }


        // Only NVR devices show a channel label, for example channel 3 formatted into
        // R.string.channel_no; other devices hide it so a recycled row does not keep an old
        // channel.
        if (DeviceUtil.deviceIsNVR(warningMessage.getDeviceId())) {
            holder.tvDeviceChannel.setVisibility(View.VISIBLE);
            holder.tvDeviceChannel.setText(String.format(mContext.getString(R.string.channel_no), warningMessage.getChannel()));
        } else {
            holder.tvDeviceChannel.setVisibility(View.GONE);
        }


        // Cancels any pending thumbnail load and clears the image before rebinding, so a recycled
        // row never shows, or later receives, the previous message's picture.
        Glide.with(mContext).clear(holder.ivHead);
        holder.ivHead.setImageDrawable(null);
        // With cloud service on, the local thumbnail is loaded if a path exists and a tap asks for
        // cloud playback, even when no thumbnail is available.
        if (warningMessage.isCloudOpened()) {
            if (!TextUtils.isEmpty(warningMessage.getThumbFilePath())) {
                Glide.with(mContext).asBitmap()
                        .load("file://" + warningMessage.getThumbFilePath())
                        .into(holder.ivHead);
            }
            holder.ivHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onItemClickCloudVideo(warningMessage);
                }
            });
        } else {
            // Without SD support the whole image area is hidden; with it, the thumbnail view is
            // shown and a tap asks for SD-card playback.
            if (!DeviceConfigHelper.getInstance().getDeviceSupportSD(warningMessage.getDeviceId())) {
                holder.rlImage.setVisibility(View.GONE);
            } else {
                holder.ivHead.setVisibility(View.VISIBLE);
                holder.ivHead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onItemClickSDVideo(warningMessage);
                    }
                });
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; the only interaction is the thumbnail click listener.
        return false;
    }

    class GroupViewHolder {
        TextView timeTagTv;
    }

    /**
     * Holds the child row's views so getChildView skips repeated findViewById calls on recycled
     * rows.
     */
    class ChildViewHolder {
        public TextView tvTime;
        public ImageView ivHead;
        public TextView tvDeviceType;
        public ImageView ivType;
        public TextView tvDeviceChannel;
        public RelativeLayout rlImage;
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the WarningMessage bound to the row whose thumbnail was tapped.
     */
    public interface OnSelectChangedListener {
        void onItemClickCloudVideo(WarningMessage message);

        void onItemClickSDVideo(WarningMessage message);
    }
}
