/*
 * Binds system messages into an expandable list where groups are time labels from timeList and
 * each group's children are the SystemMessage entries at the same index in dataLists. Rows are
 * recycled through view holders kept in each view's tag, and each child bind rewrites the texts,
 * the type icon and the agree/reject bar, so nothing carries over from a row's previous message.
 * For messages that ask for a decision, the agree and reject buttons report the row's group and
 * child positions, plus true or false, to the OnDealShareListener set through
 * setOnDealShareListener.
 */
package com.evderix.jcoplus.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evderix.jcoplus.message.model.SystemMessage;
import com.evderix.jcoplus.message.model.SystemMessageType;
import com.evderix.jcoplus.util.DateUtil;
import com.qkview.app.R;

import java.util.List;

public class SystemExpandAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater inflater;
    private List<String> timeList;
    private List<List<SystemMessage>> dataLists;
    /**
     * Stays null until setOnDealShareListener is called; agree and reject taps are ignored while
     * it is null.
     */
    private OnDealShareListener listener;

    public void setOnDealShareListener(OnDealShareListener listener) {
        this.listener = listener;
    }

    public SystemExpandAdapter(Context context, List<String> timeList, List<List<SystemMessage>> lists) {
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.timeList = timeList;
        this.dataLists = lists;
    }

    @Override
    public int getGroupCount() {
        // timeList must be non-null, since its size is read directly.
        return timeList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // dataLists must hold an inner list for every group position, in step with timeList.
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
        // A fresh group row is inflated once; a recycled one reuses the holder stored in its tag.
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
            convertView = inflater.inflate(R.layout.item_sysmsg_expand_child, parent, false);
            holder.ivType = (ImageView) convertView.findViewById(R.id.sysmsg_iv_type);
            holder.tvDeviceType = (TextView) convertView.findViewById(R.id.sysmsg_tv_device_type);
            holder.tvType = (TextView) convertView.findViewById(R.id.sysmsg_tv_type);
            holder.tvTime = (TextView) convertView.findViewById(R.id.sysmsg_tv_time);
            holder.tvInfo = (TextView) convertView.findViewById(R.id.sysmsg_tv_info);
            holder.rl_sysmsg_agree = (RelativeLayout) convertView.findViewById(R.id.rl_sysmsg_agree);
            holder.tv_msg_agree = (TextView) convertView.findViewById(R.id.tv_msg_agree);
            holder.tv_msg_reject = (TextView) convertView.findViewById(R.id.tv_msg_reject);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // Each text field is rewritten on every bind, so a recycled row shows only the current
        // message's state, content, title and time.
        SystemMessage systemMessage = dataLists.get(groupPosition).get(childPosition);
        holder.tvTime.setText(DateUtil.getHourMinuteFromDate(systemMessage.getUtcTime()));
        holder.tvType.setText(systemMessage.getState());
        holder.tvInfo.setText(systemMessage.getContent());
        holder.tvDeviceType.setText(systemMessage.getTitle());
        // Messages about cloud service expiry show the cloud icon; others the system icon.
        if (systemMessage.getMessageType() == SystemMessageType.CLOUD_SERVICE_WILL_EXPIRE) {
            holder.ivType.setBackgroundResource(R.drawable.messages_cloud);
        } else {
            holder.ivType.setBackgroundResource(R.drawable.ico_mes_sys);
        }

        // The listeners capture positions, not the message, so the receiver must look the message
        // up again. For example, rejecting the third message of the first group calls onAgree(0,
        // 2, false).
        if (systemMessage.isShowAgreeReject()) {
            holder.rl_sysmsg_agree.setVisibility(View.VISIBLE);
            holder.tv_msg_agree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAgree(groupPosition, childPosition, true);
                    }
                }
            });
            holder.tv_msg_reject.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAgree(groupPosition, childPosition, false);
                    }
                }
            });

        } else {
            // Hidden explicitly so a recycled row that showed buttons for an earlier message does
            // not keep them.
            holder.rl_sysmsg_agree.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; interaction is only through the agree and reject buttons.
        return false;
    }

    class GroupViewHolder {
        TextView timeTagTv;
    }

    /**
     * Holds the child row's views so recycled rows skip the lookups in getChildView.
     */
    class ChildViewHolder {
        public TextView tvTime;
        public TextView tvType;
        public TextView tvDeviceType;
        public ImageView ivType;
        public TextView tvInfo;
        public RelativeLayout rl_sysmsg_agree;
        public TextView tv_msg_agree;
        public TextView tv_msg_reject;
    }

    public interface OnDealShareListener {
        /**
         * isAgree is true for the agree button and false for the reject button, and the positions
         * are those of the row at bind time.
         */
        void onAgree(int groupPosition, int childPosition, boolean isAgree);
    }

}
