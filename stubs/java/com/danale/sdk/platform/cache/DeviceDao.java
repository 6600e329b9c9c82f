// Stands in for the Danale SDK class DeviceDao.
package com.danale.sdk.platform.cache;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.entity.device.Device;

/** The SDK's table of the logged-in user's devices. */
public class DeviceDao {
    private static final DeviceDao INSTANCE = new DeviceDao();

    public static DeviceDao getInstance() {
        return INSTANCE;
    }

    /** The device if it is the user's own or shared with them, else null. */
    public Device findDeviceById(String deviceId) {
        return PlatformStore.get().findDevice(deviceId);
    }
}
