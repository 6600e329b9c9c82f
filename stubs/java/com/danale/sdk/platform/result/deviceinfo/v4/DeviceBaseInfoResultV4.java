// Stands in for the Danale SDK class DeviceBaseInfoResultV4.
package com.danale.sdk.platform.result.deviceinfo.v4;

import com.danale.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import java.util.List;

/** One entry per known device id asked about. */
public class DeviceBaseInfoResultV4 {
    private final List<DeviceBaseInfo> deviceBaseInfoList;

    public DeviceBaseInfoResultV4(List<DeviceBaseInfo> deviceBaseInfoList) {
        this.deviceBaseInfoList = deviceBaseInfoList;
    }

    public List<DeviceBaseInfo> getDeviceBaseInfoList() {
        return deviceBaseInfoList;
    }
}
