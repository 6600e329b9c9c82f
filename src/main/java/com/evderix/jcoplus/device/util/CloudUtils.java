package com.evderix.jcoplus.device.util;

import android.content.Context;
import android.content.Intent;

import com.evderix.jcoplus.cloud.model.CloudDetailState;
import com.evderix.jcoplus.cloud.model.DeviceCloudInfo;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

/**
 * Cloud-storage actions shared by the screens that show a device's cloud state.
 */
public class CloudUtils {

    /**
     * The device's cloud service page, where the service is bought or renewed (what device
     * settings opens for "cloud"). Named by string: that screen belongs to the cloud area.
     */
    private static final String CLOUD_SERVICE_ACTIVITY = "com.evderix.jcoplus.cloud.activity.CloudServiceActivity";

    /**
     * Opens the cloud service page of the device: to buy it when not open, to renew it when open or
     * expired. A device whose cloud state is unknown or unsupported gets a notice instead.
     */
    public static void onClickSeeToCloud(Context context, DeviceCloudInfo deviceCloudInfo) {
        if (deviceCloudInfo == null || deviceCloudInfo.getCloudState() == null
                || deviceCloudInfo.getCloudState() == CloudDetailState.NOT_SUPPORT) {
            ToastUtil.show(R.string.dev_not_support_open_cloud);
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, CLOUD_SERVICE_ACTIVITY);
        intent.putExtra("device_id", deviceCloudInfo.getDeviceId());
        intent.putExtra("chn_no", 1);
        context.startActivity(intent);
    }
}
