// Stands in for the Danale SDK class DeviceHelper.
package com.danale.sdk.utils.device;

import com.danale.sdk.device.constant.DeviceType;
import com.danale.sdk.platform.constant.device.GetType;
import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.platform.entity.device.Device;

public class DeviceHelper {

    public static boolean isMyDevice(Device device) {
        return device != null && device.getGetType() == GetType.MINE;
    }

    public static boolean isFishDevice(Device device) {
        return device != null && device.getDeviceType() == DeviceType.FISH_EYE_IPC;
    }

    /** A recorder (DVR or NVR) rather than a camera. */
    public static boolean isDvrOrNvr(Device device) {
        return hasType(device, ProductType.DVR) || hasType(device, ProductType.NVR);
    }

    /** A device with video: camera, recorder, doorbell or garage door with camera. */
    public static boolean isVideoDevice(Device device) {
        return hasType(device, ProductType.IPC) || isDvrOrNvr(device) || hasType(device, ProductType.DOORBELL)
                || hasType(device, ProductType.VISUAL_GARAGE_DOOR);
    }

    private static boolean hasType(Device device, ProductType type) {
        return device != null && device.getProductTypes() != null && device.getProductTypes().contains(type);
    }
}
