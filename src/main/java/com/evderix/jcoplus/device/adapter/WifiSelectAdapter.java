/*
 * Lists the scanned Wi-Fi names and draws a check mark on one selected row. The screen calls
 * setSelectItem on a row tap and then notifyDataSetChanged. getView binds each row by comparing
 * its position with selectIndex.
 */
package com.evderix.jcoplus.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qkview.app.R;

import java.util.List;

/**
 * The camera hot spots (Wi-Fi names) found by a scan; one row at a time is selected and shows its
 * check mark. The screen moves the selection on a row tap.
 */
public class WifiSelectAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> wifiList;
    /**
     * Starts at -1, so no row is checked until the screen selects one.
     */
    private int selectIndex = -1;

    public WifiSelectAdapter(Context context, List<String> wifiList) {
        this.context = context;
        this.wifiList = wifiList;
    }

    /**
     * Does not redraw by itself. An index outside 0..count-1 leaves every row unchecked.
     */
    public void setSelectItem(int index) {
        this.selectIndex = index;
    }

    /** The selected row, or -1 when none is. */
    public int getSelectIndex() {
        return selectIndex;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return wifiList == null ? 0 : wifiList.size();
    }

    @Override
    public Object getItem(int position) {
        return wifiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wifi_select, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(wifiList.get(position));
        // INVISIBLE rather than GONE keeps the mark's space, so the names stay aligned whether or
        // not a row is checked. The mark is set both ways because a recycled row keeps its
        // previous state.
        holder.ivSelect.setVisibility(position == selectIndex ? View.VISIBLE : View.INVISIBLE);
        return convertView;
    }

    private static class ViewHolder {
        final TextView tvName;
        final ImageView ivSelect;

        ViewHolder(View view) {
            tvName = (TextView) view.findViewById(R.id.tv_wifi_name);
            ivSelect = (ImageView) view.findViewById(R.id.iv_wifi_select);
        }
    }
}
