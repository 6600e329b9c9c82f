/*
 * Lists devices found by a search, showing each device's id, its model, an icon chosen from the
 * model, and either an add button or a text saying who already added it. Each row's state comes
 * from the entity's AddedState. Ids in the list given to setAddedList are also shown as added by
 * the user, even when the entity still says NOT_ADDED. Tapping the add button passes the device id
 * to the listener set with setOnItemClickListener.
 */
package com.evderix.jcoplus.device.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.danale.sdk.platform.constant.deviceinfo.AddedState;
import com.evderix.jcoplus.device.bean.DeviceInfoEntity;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.util.StringUtil;
import com.qkview.app.R;

import java.util.List;

public class DeviceSearchAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater inflater;
    private List<DeviceInfoEntity> mList;

    private List<String> mAddedList;

    /**
     * Stored by reference and may be null; rows reflect it only after the adapter is refreshed.
     */
    public void setAddedList(List<String> addedList) {
        this.mAddedList = addedList;
    }

    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public DeviceSearchAdapter(Context context, List<DeviceInfoEntity> list) {
        this.mContext = context;
        this.mList = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list yields an empty list view.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row caches its child views in a ViewHolder tag, and a recycled row reuses that
        // tag.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.item_search_device, null);
            holder.tvId = (TextView) view.findViewById(R.id.search_tv_add_id);
            holder.tvType = (TextView) view.findViewById(R.id.search_tv_add_type);
            holder.tvAdd = (TextView) view.findViewById(R.id.search_tv_add);
            holder.tvAdded = (TextView) view.findViewById(R.id.search_tv_added);
            holder.ivType = (CircleImageView) view.findViewById(R.id.search_iv_head);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final DeviceInfoEntity info = mList.get(i);
        // SELF_ADDED and OTHER_ADDED both hide the add button; only NOT_ADDED can show it.
        if (info.getAddedState() == AddedState.SELF_ADDED) {
            holder.tvAdd.setVisibility(View.GONE);
            holder.tvAdded.setVisibility(View.VISIBLE);
            holder.tvAdded.setText(R.string.dev_is_add_by_yourself);
        } else if (info.getAddedState() == AddedState.OTHER_ADDED) {
            holder.tvAdd.setVisibility(View.GONE);
            holder.tvAdded.setVisibility(View.VISIBLE);
            // The owner account passes through StringUtil.hiddenString before it fills the
            // placeholder in the "added by other" text.
            holder.tvAdded.setText(String.format(mContext.getString(R.string.dev_is_add_by_other), StringUtil.hiddenString(info.getOwnerAccount())));
        } else if (info.getAddedState() == AddedState.NOT_ADDED) {
            // The null check lets rows render before setAddedList is ever called.
            if (mAddedList != null && mAddedList.contains(info.getDeviceId())) {
                holder.tvAdd.setVisibility(View.GONE);
                holder.tvAdded.setVisibility(View.VISIBLE);
                holder.tvAdded.setText(R.string.dev_is_add_by_yourself);
            } else {
                holder.tvAdded.setVisibility(View.GONE);
                holder.tvAdd.setVisibility(View.VISIBLE);
            }
        }
        // A fresh listener on each bind makes a recycled button report this row's id, and the
        // listener field is read at click time, so one set later still receives clicks.
        holder.tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClickAdd(info.getDeviceId());
                }
            }
        });
        holder.tvId.setText(info.getDeviceId());
        holder.tvType.setText(info.getModel());
        // A model such as "X_FISHEYE_2" gets the panorama icon; a null, empty or other model gets
        // the IPC icon, since TextUtils.isEmpty covers null.
        if (!TextUtils.isEmpty(info.getModel()) && info.getModel().contains("FISHEYE")) {
            holder.ivType.setImageResource(R.drawable.img_panorama);
        } else {
            holder.ivType.setImageResource(R.drawable.img_ipc);
        }
        return view;
    }

    class ViewHolder {
        TextView tvId;
        TextView tvType;
        TextView tvAdd;
        TextView tvAdded;
        CircleImageView ivType;
    }

    public interface OnItemClickListener {
        void onClickAdd(String deviceId);
    }
}
