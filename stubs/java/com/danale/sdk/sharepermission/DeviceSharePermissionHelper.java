// Stands in for the Danale SDK class DeviceSharePermissionHelper.
package com.danale.sdk.sharepermission;

import com.danale.sdk.platform.constant.device.GetType;
import com.danale.sdk.platform.entity.device.Device;

/**
 * Answers what the user may do with a device: everything with its own, with a shared one what
 * the owner granted.
 */
public class DeviceSharePermissionHelper {

    public static boolean isGivenAlarmPushPermission(Device device) {
        return isGiven(device, SharePermission.ALARM_PUSH);
    }

    public static boolean isGivenCloudWatchPermission(Device device) {
        return isGiven(device, SharePermission.CLOUD_RECORD);
    }

    public static boolean isGivenSDCloudWatchPermission(Device device) {
        return isGiven(device, SharePermission.SD_CARD_RECORD);
    }

    public static boolean isGivenLiveControlPermission(Device device) {
        return isGiven(device, SharePermission.LIVE_CONTROL);
    }

    public static boolean isGivenSettingsPermission(Device device) {
        return isGiven(device, SharePermission.DEV_SETTINGS);
    }

    public static boolean isGivenTalkPermission(Device device) {
        return isGiven(device, SharePermission.LIVE_TALK);
    }

    /** From when a shared device's cloud records may be watched; 0 for no such limit. */
    public static long getCloudWatchPermissionTime(Device device) {
        DevSharePermission permission = find(device, SharePermission.CLOUD_RECORD);
        return permission != null && permission.isGiven() ? permission.getUpdateTime() : 0;
    }

    private static boolean isGiven(Device device, SharePermission which) {
        if (device == null) {
            return false;
        }
        if (device.getGetType() != GetType.SHARE_WITH_ME) {
            return true;
        }
        DevSharePermission permission = find(device, which);
        return permission != null && permission.isGiven();
    }

    private static DevSharePermission find(Device device, SharePermission which) {
        if (device == null || device.getSharePermissions() == null) {
            return null;
        }
        for (DevSharePermission permission : device.getSharePermissions()) {
            if (permission.getPermissionValue() == which.getValue()) {
                return permission;
            }
        }
        return null;
    }
}
