// Stands in for the Danale SDK class DeviceAddedOnlineResultV4.
package com.danale.sdk.platform.result.deviceinfo.v4;

import com.danale.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import java.util.List;

/** One entry per device id asked about, in the order asked. */
public class DeviceAddedOnlineResultV4 {
    private final List<DeviceAddedOnlineInfoV4> deviceAddedOnlineInfoList;

    public DeviceAddedOnlineResultV4(List<DeviceAddedOnlineInfoV4> deviceAddedOnlineInfoList) {
        this.deviceAddedOnlineInfoList = deviceAddedOnlineInfoList;
    }

    public List<DeviceAddedOnlineInfoV4> getDeviceAddedOnlineInfoList() {
        return deviceAddedOnlineInfoList;
    }
}
