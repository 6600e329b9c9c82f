// Stands in for the Danale SDK class DeviceFeatureHelper.
package com.danale.sdk.utils.device;

import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.entity.device.Device;

public class DeviceFeatureHelper {

    /** Whether the device is asleep (a battery device that must be woken before use). */
    public static boolean isSuspend(Device device) {
        return device != null && device.getOnlineType() == OnlineType.SUSPEND;
    }
}
