/*
 * Backs a scrolling list of devices in which each cell shows the alias, a stored capture image or
 * a default picture, an offline label, and a border marking whether the device is in the current
 * screen set. The constructor copies id, alias, online type and in-screen state from each Device
 * into a DeviceItemBean, and getView reads only those beans. update recomputes just the in-screen
 * flags from a new id list, and the caller must refresh the adapter afterwards for the borders to
 * change.
 */
package com.evderix.jcoplus.device.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.bean.DeviceItemBean;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.qkview.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeviceScrollAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<DeviceItemBean> itemBeans;
    private List<Device> deviceList;
    private Context context;

    /**
     * Both lists must be non-null, because the loop iterates deviceList and calls contains on
     * inScreenDatas.
     */
    public DeviceScrollAdapter(Context context, List<Device> deviceList, List<String> inScreenDatas) {

        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        this.deviceList = deviceList;
        itemBeans = new ArrayList<>();
        for (Device d : deviceList) {
            DeviceItemBean item = new DeviceItemBean();
            item.setDeviceId(d.getDeviceId());
            item.setDeviceAlias(d.getAlias());
            // In-screen is plain id membership: with inScreenDatas ["A","B"], only devices A and B
            // get the selected border.
            item.setInScreen(inScreenDatas.contains(d.getDeviceId()));
            item.setOnlineType(d.getOnlineType());
            itemBeans.add(item);
        }

    }

    /**
     * Only the beans built in the constructor are touched, and no refresh is triggered here, so
     * notifyDataSetChanged has to follow.
     */
    public void update(List<String> inScreenDatas) {
        for (DeviceItemBean item : itemBeans) {
            item.setInScreen(inScreenDatas.contains(item.getDeviceId()));
        }
    }

    @Override
    public int getCount() {
        return itemBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return itemBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListItemView listItemView;
        // A new cell caches its child views in a ListItemView tag, and a recycled cell reuses that
        // tag instead of searching again.
        if (convertView == null) {
            listItemView = new ListItemView();
            convertView = layoutInflater.inflate(R.layout.activity_device_scroll, null);
            listItemView.imgDevice = (ImageView) convertView.findViewById(R.id.img_device_scroll_item);
            listItemView.alias = (TextView) convertView.findViewById(R.id.tv_device_scroll_alias);
            listItemView.offline = (TextView) convertView.findViewById(R.id.tv_device_scroll_offline);
            convertView.setTag(listItemView);
        } else {
            listItemView = (ListItemView) convertView.getTag();
        }
        if (itemBeans.get(position).getOnlineType().equals(OnlineType.ONLINE)) {
            listItemView.offline.setVisibility(View.GONE);
            // If the capture directory is unavailable, the path is empty, the File does not exist,
            // and the default image is used; otherwise the path is <dir>/<deviceId>.png.
            File mFile = new File(FileUtil.getDeviceCaptureDir(JcoApplication.get().getUserName()) == null ? "" : FileUtil.getDeviceCaptureDir(JcoApplication.get().getUserName()).getAbsoluteFile()
                    + File.separator + itemBeans.get(position).getDeviceId() + ".png");
            // 判断本地有没有存该设备对应的截图
            if (mFile.exists()) {
                Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(mFile.getAbsolutePath());
                // A file that exists but does not decode into a bitmap also falls back to the
                // default image.
                if (bitmap==null) {
                    listItemView.imgDevice.setImageResource(R.drawable.default_video);
                } else {
                    listItemView.imgDevice.setImageBitmap(bitmap);
                }
            } else {
                listItemView.imgDevice.setImageResource(R.drawable.default_video);
            }
        } else {
            // Offline devices never load a capture; they always show the default image plus the
            // offline label.
            listItemView.imgDevice.setImageResource(R.drawable.default_video);
            listItemView.offline.setVisibility(View.VISIBLE);
        }

        listItemView.alias.setText(itemBeans.get(position).getDeviceAlias());

        // The background is set on every bind because a recycled cell may still carry the other
        // border.
        if (itemBeans.get(position).isInScreen()) {
            convertView.setBackgroundResource(R.drawable.video_layout_border_selected);
        } else {
            convertView.setBackgroundResource(R.drawable.video_layout_border_unselected);
        }
        return convertView;
    }

    private class ListItemView {
        public ImageView imgDevice;
        public TextView alias;
        public TextView offline;
    }
}
