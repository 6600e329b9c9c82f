/*
 * Shows a bottom-anchored, full-width dialog listing channels 1 to channelNum, with a check on the
 * current channel passed in at construction. SelectChannelAdapter builds the rows from channelNum
 * and currChannel and reuses row views through ViewHolder. A row tap reports the 1-based channel
 * number through onItemSelect. The dialog neither dismisses itself nor moves the check on a tap;
 * both are left to the caller.
 */
package com.evderix.jcoplus.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.qkview.app.R;

public class ChannelSelectDialog extends Dialog {

    private SelectChannelAdapter adapter;

    private ListView listView;

    private OnDialogCallback callback;

    /**
     * Row count; 0 shows an empty list.
     */
    private int channelNum;

    /**
     * 1-based like the reported channels; 0 checks no row, since no position equals -1.
     */
    private int currChannel = 0;

    private Context mContext;

    public ChannelSelectDialog(Context context, int channelNum, int currChn) {
        super(context, R.style.common_dialog_style);
        mContext = context;
        this.channelNum = channelNum;
        this.currChannel = currChn;
        View view = getLayoutInflater().inflate(R.layout.layout_channel_popup, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(view, params);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final WindowManager.LayoutParams wmlp = getWindow().getAttributes();
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(wmlp);

        initView(view);

    }

    private void initView(View view) {
        listView = (ListView) view.findViewById(R.id.channel_list);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (callback != null) {
                    // Positions are 0-based, so the first row reports channel 1.
                    callback.onItemSelect(ChannelSelectDialog.this, position + 1);
                }
            }
        });
        adapter = new SelectChannelAdapter();
        listView.setAdapter(adapter);
    }

    public ChannelSelectDialog setOnDialogCallback(OnDialogCallback callback) {
        this.callback = callback;

        return this;
    }

    public static ChannelSelectDialog create(Context context, int channelNum, int currChn) {
        return new ChannelSelectDialog(context, channelNum, currChn);
    }

    class ViewHolder {
        TextView tvChannel;
        ImageView ivCheck;
        public ViewHolder(View convertView) {
            tvChannel = (TextView) convertView.findViewById(R.id.channel_tv);
            ivCheck = (ImageView) convertView.findViewById(R.id.channel_cb);
        }
    }

    public class SelectChannelAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return channelNum;
        }

        @Override
        public Object getItem(int i) {
            // The item is just the boxed position; rows are derived from the index, not from
            // stored data.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when the list has none to recycle; the holder kept in its
            // tag saves repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_popup_channel, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            setData(holder, position);
            return convertView;
        }

        private void setData(ViewHolder holder, int position) {
            // The addition runs before the string concatenation, so position 2 shows "3".
            holder.tvChannel.setText(position + 1 + "");
            // With currChannel 3 the check shows on position 2, the row labelled 3. Every other
            // row hides it with INVISIBLE, which recycled rows need so an old check does not
            // linger.
            if (position == currChannel - 1) {
                holder.ivCheck.setVisibility(View.VISIBLE);
            } else {
                holder.ivCheck.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 回调接口
     */
    public interface OnDialogCallback {
        void onItemSelect(ChannelSelectDialog dialog, int channel);
    }
}
