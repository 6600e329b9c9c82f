/*
 * Shows numbered channel buttons from 1 to the channel count and highlights the selected one.
 * Positions are zero-based and channel numbers one-based, so position p always stands for channel
 * p + 1. Clicking a different channel stores it, requests a redraw of all buttons, and then tells
 * the listener the new channel number.
 */
package com.evderix.jcoplus.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evderix.jcoplus.ui.ChannelTextView;
import com.qkview.app.R;

public class DeviceSingleChannelAdapter extends BaseAdapter {
    private Context mContext;
    private int mChannelNum;
    private int mCurrChannel;
    private OnChannelChangeListener mListener;

    /**
     * currChannel is one-based; a value outside 1..channelNum highlights no button.
     */
    public DeviceSingleChannelAdapter(Context context, int channelNum, int currChannel) {
        this.mContext = context;
        this.mChannelNum = channelNum;
        this.mCurrChannel = currChannel;
    }


    @Override
    public int getCount() {
        return mChannelNum;
    }

    @Override
    public Object getItem(int position) {
        // There are no backing objects, so callers work only with positions.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ChannelHolder holder;
        if (view == null) {
            holder = new ChannelHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.channel_item, null);
            holder.textView = (ChannelTextView) view.findViewById(R.id.channel_view);
            view.setTag(holder);
        } else {
            holder = (ChannelHolder) view.getTag();
        }
        // Example: with 4 channels and mCurrChannel 2, only position 1 is drawn as selected.
        if (mCurrChannel == position + 1) {
            setChannelState(holder, true);
        } else {
            setChannelState(holder, false);
        }
        holder.textView.setText(position + 1 + "");
        // The listener is rebuilt on each bind so a recycled view maps clicks to its current
        // position.
        holder.textView.setOnClickListener(getOnChannelClickListener(position));
        return view;
    }

    private View.OnClickListener getOnChannelClickListener(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the already selected channel does nothing and does not notify the
                // listener.
                if (mCurrChannel != position + 1) {
                    clickChannel(position);
                }
            }
        };
    }

    private void clickChannel(int position) {
        mCurrChannel = position + 1;
        // Example: tapping position 3 stores 4, requests the redraw, and then passes 4 to the
        // listener.
        notifyDataSetChanged();
        if (mListener != null) {
            mListener.onChangeChannel(position + 1);
        }
    }

    private void setChannelState(ChannelHolder holder, boolean channelState) {
        if (channelState) {
            holder.textView.setBackgroundResource(R.drawable.channel_selected);
        } else {
            holder.textView.setBackgroundResource(R.drawable.channel_normal);
        }
    }


    public interface OnChannelChangeListener {
        /**
         * @param channel the selected channel number, starting at 1
         */
        void onChangeChannel(int channel);
    }

    private class ChannelHolder {
        public ChannelTextView textView;
    }

    public void setOnChannelChangeListener(OnChannelChangeListener listener) {
        this.mListener = listener;
    }
}
