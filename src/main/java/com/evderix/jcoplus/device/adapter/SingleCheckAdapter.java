/*
 * Shows a list of strings and puts a check mark on the one selected row. getView fills each row's
 * text and shows the check image only where the row index equals selectPosition. Tapping a row's
 * text reads that row's index back from the text view's tag, stores it as the new selection,
 * passes the string and index to the callback, and redraws. setSelectItem changes the selection
 * from outside without calling the callback.
 */
package com.evderix.jcoplus.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evderix.jcoplus.device.listener.OnSingleCheckSelectCallback;
import com.qkview.app.R;

import java.util.List;

public class SingleCheckAdapter extends BaseAdapter implements View.OnClickListener {

    private List<String> stringList;
    /**
     * Index of the checked row; any value outside 0..size-1 leaves every row unchecked, since it
     * is only compared for equality.
     */
    private int selectPosition;
    private Context context;
    private final OnSingleCheckSelectCallback callback;

    public SingleCheckAdapter(Context context, List<String> stringList, int position, OnSingleCheckSelectCallback callback) {
        this.context = context;
        this.selectPosition = position;
        this.stringList = stringList;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return stringList.size();
    }

    @Override
    public Object getItem(int position) {
        return stringList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Views are inflated only when none can be reused; recycled views keep their holder in
            // the view tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_time_zone_view, null);
            holder = new ViewHolder(convertView);
            // The click listener is attached only once per inflated view; the position tag set
            // here is refreshed on every bind below.
            initData(holder, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.zoneNameTv.setText(stringList.get(position));
        if (selectPosition == position) {
            holder.zoneSelectIv.setVisibility(View.VISIBLE);
        } else {
            holder.zoneSelectIv.setVisibility(View.INVISIBLE);
        }
        // Needed because a recycled view still carries the index of the row it showed before, and
        // onClick reads this tag.
        holder.zoneNameTv.setTag(position);
        return convertView;
    }

    private void initData(ViewHolder holder, int position) {
        holder.zoneNameTv.setOnClickListener(this);
        holder.zoneNameTv.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // E.g. tapping the third row gives tag 2, so the callback gets stringList.get(2) and 2
        // before the check marks are redrawn.
        selectPosition = (int) v.getTag();
        if (callback != null) {
            callback.onSelect(v, stringList.get(selectPosition), selectPosition);
        }
        notifyDataSetChanged();
    }

    /**
     * Sets the selection from outside and redraws, without calling the callback.
     */
    public void setSelectItem(int selectPosition) {
        this.selectPosition = selectPosition;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView zoneNameTv;
        ImageView zoneSelectIv;

        public ViewHolder(View view) {
            zoneNameTv = (TextView) view.findViewById(R.id.time_zone_list_tv);
            zoneSelectIv = (ImageView) view.findViewById(R.id.time_zone_list_iv);
        }
    }

}
