/*
 * List adapter that shows each string of the list in one item_door_log row, reusing recycled rows.
 * updateData swaps the list reference that the other methods read.
 */
package com.evderix.jcoplus.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qkview.app.R;

import java.util.List;

/**
 * Rows of the door lock operation log: one text per entry, as the lock reports it.
 */
public class DoorLogAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> mList;

    public DoorLogAdapter(Context context, List<String> list) {
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    public void updateData(List<String> list) {
        this.mList = list;
    }

    @Override
    public int getCount() {
        // A null list gives an empty adapter.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        // getItem and getView index the list directly, so they need a non-null list; only getCount
        // allows null, reporting zero rows.
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated only when no recycled one is passed; the parent gives layout
        // params, and false leaves attaching to the list view.
        if (view == null) {
            view = inflater.inflate(R.layout.item_door_log, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_door_log)).setText(mList.get(i));
        return view;
    }
}
