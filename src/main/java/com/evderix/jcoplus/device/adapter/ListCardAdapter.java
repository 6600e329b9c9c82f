/*
 * Turns the held device list into one card per row and lets the screen refresh parts of the cards
 * already on screen. getView inflates a card or reuses a recycled one; the card's ViewHolder looks
 * up its views and wires its clicks only once. Each bind then resets every mark from the Device,
 * from the two id-keyed maps the setters supply and from the firmware check. A tap goes to
 * ViewHolder.onClick, which maps the tapped view's id to a DeviceClickType and reports it with the
 * position stored at the last bind. The setters do not redraw: the caller follows them with
 * notifyDataSetChanged, updateAlarmView or updateCloudView.
 */
package com.evderix.jcoplus.device.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.danale.firmupgrade.entity.DevFirmwaveInfo;
import com.danale.sdk.platform.constant.device.GetType;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.bean.DeviceClickType;
import com.evderix.jcoplus.setting.util.DeviceVersionHelper;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.qkview.app.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One card per device on the home list: alias, online state, the last screenshot as preview, and
 * the card's actions. An online card offers video, settings, alarm messages, its cloud mark and,
 * for own devices, sharing; an offline card offers a new online check and the offline help. A red
 * dot on the alarm button marks unread alarm messages; an upgrade mark shows when the firmware
 * check found a newer version. Taps are handed to the OnCardItemClickListener with the card's
 * position and what was tapped.
 */
public class ListCardAdapter extends BaseAdapter {

    /**
     * The position is the adapter position the card was last bound to in getView.
     */
    public interface OnCardItemClickListener {
        void onItemClick(int position, DeviceClickType type);
    }

    private final Context mContext;
    /**
     * Used only to find the cards on screen, so that single marks can be redrawn without rebinding
     * the whole list.
     */
    private final ListView mListView;
    private final List<Device> mDeviceList;
    private final LayoutInflater mInflater;
    /**
     * May stay null; taps are then dropped in ViewHolder.onClick.
     */
    private OnCardItemClickListener mListener;
    /** device id → all alarm messages read; a device without an entry shows no dot. */
    private Map<String, Boolean> mDeviceAlarmMsgHasRead = new HashMap<>();
    /** device id → cloud service open and in force. */
    private Map<String, Boolean> mDeviceHasCloud = new HashMap<>();

    /**
     * The list is held, not copied: the caller changes it and calls notifyDataSetChanged.
     */
    public ListCardAdapter(Context context, ListView listView, List<Device> deviceList) {
        this.mContext = context;
        this.mListView = listView;
        this.mDeviceList = deviceList;
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnCardItemClickListener(OnCardItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * A null map becomes an empty one, so bindAlarm can look up any id and then shows no dot. The
     * map is held, not copied; nothing is redrawn until the caller asks for it.
     */
    public void setDeviceAlarmMsg(Map<String, Boolean> deviceAlarmMsgHasRead) {
        this.mDeviceAlarmMsgHasRead = deviceAlarmMsgHasRead != null ? deviceAlarmMsgHasRead : new HashMap<String, Boolean>();
    }

    /**
     * Same null rule as setDeviceAlarmMsg; the result shows only after updateCloudView or
     * notifyDataSetChanged.
     */
    public void setDeviceHasCloudMap(Map<String, Boolean> deviceHasCloud) {
        this.mDeviceHasCloud = deviceHasCloud != null ? deviceHasCloud : new HashMap<String, Boolean>();
    }

    /**
     * Redraws the alarm mark of one card if it is on screen.
     */
    public void updateAlarmView(int position) {
        // Null when the card is off screen; getView reads the map again when the card scrolls back
        // in.
        View card = getVisibleCard(position);
        if (card != null) {
            bindAlarm((ViewHolder) card.getTag(), mDeviceList.get(position));
        }
    }

    /**
     * Redraws the cloud marks of the cards on screen.
     */
    public void updateCloudView() {
        // Child i of the ListView shows adapter position first + i; with first = 5, child 2 is
        // position 7.
        int first = mListView.getFirstVisiblePosition();
        for (int i = 0; i < mListView.getChildCount(); i++) {
            int position = first + i;
            // Skips any child whose computed position falls outside the device list, so get never
            // goes out of range.
            if (position >= 0 && position < mDeviceList.size()) {
                Object tag = mListView.getChildAt(i).getTag();
                // Children this adapter did not inflate carry no ViewHolder and are left alone.
                if (tag instanceof ViewHolder) {
                    bindCloud((ViewHolder) tag, mDeviceList.get(position));
                }
            }
        }
    }

    private View getVisibleCard(int position) {
        // Turns a list position into a child index: position 7 with first visible 5 gives child 2,
        // and position 3 gives -2, so null.
        int index = position - mListView.getFirstVisiblePosition();
        if (position < 0 || position >= mDeviceList.size() || index < 0 || index >= mListView.getChildCount()) {
            return null;
        }
        View card = mListView.getChildAt(index);
        return card.getTag() instanceof ViewHolder ? card : null;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return mDeviceList == null ? 0 : mDeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes when devices are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The parent supplies the layout params; attachToRoot is false because the ListView
            // adds the card itself.
            convertView = mInflater.inflate(R.layout.item_device_card, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled card already carries the holder that was set as its tag when it was
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled card gets the position of the device it now shows.
        holder.position = position;
        Device device = mDeviceList.get(position);
        // Any state other than ONLINE gets the offline look: offline block shown, play button and
        // upgrade mark hidden, default picture.
        boolean online = device.getOnlineType() == OnlineType.ONLINE;
        boolean mine = device.getGetType() == GetType.MINE;

        holder.tvName.setText(device.getAlias());
        holder.tvStatus.setText(online ? R.string.device_state_online : R.string.device_state_offline);
        holder.tvStatus.setSelected(online);
        // Every view is set both ways, because a recycled card still shows whatever the previous
        // device left on it.
        holder.llOffline.setVisibility(online ? View.GONE : View.VISIBLE);
        holder.ivShare.setVisibility(mine ? View.VISIBLE : View.GONE);
        holder.ivPlay.setVisibility(online ? View.VISIBLE : View.GONE);
        // The upgrade mark needs both an online device and a firmware check that found a newer
        // version.
        holder.tvUpgrade.setVisibility(online && needUpgrade(device) ? View.VISIBLE : View.GONE);
        bindPreview(holder, device, online);
        bindAlarm(holder, device);
        bindCloud(holder, device);
        return convertView;
    }

    private boolean needUpgrade(Device device) {
        // Null when no check result is held for this device id, which hides the mark.
        DevFirmwaveInfo info = DeviceVersionHelper.getInstance().getDeviceVersion(device.getDeviceId());
        return info != null && info.isNeedUpgrade();
    }

    /**
     * An online device shows its last saved screenshot when there is one; otherwise, and always
     * when offline, the default picture.
     */
    private void bindPreview(ViewHolder holder, Device device, boolean online) {
        Bitmap bitmap = null;
        if (online) {
            File dir = FileUtil.getDeviceCaptureDir(JcoApplication.get().getUserName());
            if (dir != null) {
                // The screenshot is read from <capture dir>/<deviceId>.png; for device id "A1"
                // that is A1.png in the user's capture directory.
                File file = new File(dir.getAbsoluteFile() + File.separator + device.getDeviceId() + ".png");
                if (file.exists()) {
                    bitmap = BitmapUtil.getBitmapFromSdByPath(file.getAbsolutePath());
                }
            }
        }
        // The default picture is set explicitly so that a recycled card never keeps another
        // device's screenshot.
        if (bitmap != null) {
            holder.ivPreview.setImageBitmap(bitmap);
        } else {
            holder.ivPreview.setImageResource(R.drawable.default_video);
        }
    }

    private void bindAlarm(ViewHolder holder, Device device) {
        // A missing entry (null) or true hides the dot; only an explicit false shows it.
        Boolean hasRead = mDeviceAlarmMsgHasRead.get(device.getDeviceId());
        holder.ivAlarmDot.setVisibility(hasRead != null && !hasRead ? View.VISIBLE : View.GONE);
    }

    private void bindCloud(ViewHolder holder, Device device) {
        Boolean hasCloud = mDeviceHasCloud.get(device.getDeviceId());
        // Only an explicit true shows the cloud mark; a missing entry hides it.
        holder.ivCloud.setVisibility(hasCloud != null && hasCloud ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-static inner class, so onClick reads the adapter's current mListener at tap time.
     */
    private class ViewHolder implements View.OnClickListener {
        /**
         * Rewritten on every bind, so a tap always reports the device the card shows now, not the
         * one it was inflated for.
         */
        int position;
        final TextView tvName;
        final TextView tvStatus;
        final TextView tvUpgrade;
        final ImageView ivPreview;
        final ImageView ivPlay;
        final View llOffline;
        final ImageView ivSetting;
        final ImageView ivShare;
        final ImageView ivAlarm;
        final ImageView ivAlarmDot;
        final ImageView ivCloud;

        ViewHolder(View card) {
            tvName = (TextView) card.findViewById(R.id.tv_device_name);
            tvStatus = (TextView) card.findViewById(R.id.tv_device_status);
            tvUpgrade = (TextView) card.findViewById(R.id.tv_device_upgrade);
            ivPreview = (ImageView) card.findViewById(R.id.iv_device_preview);
            ivPlay = (ImageView) card.findViewById(R.id.iv_device_play);
            llOffline = card.findViewById(R.id.ll_device_offline);
            ivSetting = (ImageView) card.findViewById(R.id.iv_device_setting);
            ivShare = (ImageView) card.findViewById(R.id.iv_device_share);
            ivAlarm = (ImageView) card.findViewById(R.id.iv_device_alarm);
            ivAlarmDot = (ImageView) card.findViewById(R.id.iv_device_alarm_dot);
            ivCloud = (ImageView) card.findViewById(R.id.iv_device_cloud);

            // The card's own listener takes taps that no child view with its own listener handles;
            // those taps reach onClick with the card's id and end as ALL.
            card.setOnClickListener(this);
            ivPreview.setOnClickListener(this);
            tvUpgrade.setOnClickListener(this);
            ivSetting.setOnClickListener(this);
            ivShare.setOnClickListener(this);
            ivAlarm.setOnClickListener(this);
            ivCloud.setOnClickListener(this);
            // The refresh and help buttons are wired here without being kept as fields; getView
            // only toggles the offline block around them.
            card.findViewById(R.id.btn_device_refresh).setOnClickListener(this);
            card.findViewById(R.id.btn_device_help).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener is checked at tap time, so it may be set after the cards were built.
            if (mListener == null) {
                return;
            }
            int id = v.getId();
            DeviceClickType type;
            if (id == R.id.iv_device_preview) {
                type = DeviceClickType.VIDEO;
            } else if (id == R.id.tv_device_upgrade) {
                type = DeviceClickType.UPGRADING;
            } else if (id == R.id.iv_device_setting) {
                type = DeviceClickType.SETTING;
            } else if (id == R.id.iv_device_share) {
                type = DeviceClickType.SHARE;
            } else if (id == R.id.iv_device_alarm) {
                type = DeviceClickType.ALARM;
            } else if (id == R.id.iv_device_cloud) {
                type = DeviceClickType.CLOUD;
            } else if (id == R.id.btn_device_refresh) {
                type = DeviceClickType.REFRESH;
            } else if (id == R.id.btn_device_help) {
                type = DeviceClickType.HELP;
            } else {
                // Any id not matched above, in practice the card itself, reports ALL.
                type = DeviceClickType.ALL;
            }
            mListener.onItemClick(position, type);
        }
    }
}
