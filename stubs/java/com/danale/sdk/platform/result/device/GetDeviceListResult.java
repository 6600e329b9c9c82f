// Stands in for the Danale SDK class GetDeviceListResult.
package com.danale.sdk.platform.result.device;

import com.danale.sdk.platform.entity.device.Device;
import java.util.List;

/** The user's own devices, then those shared with the user. */
public class GetDeviceListResult {
    private final List<Device> deviceList;

    public GetDeviceListResult(List<Device> deviceList) {
        this.deviceList = deviceList;
    }

    public List<Device> getDeviceList() {
        return deviceList;
    }
}
