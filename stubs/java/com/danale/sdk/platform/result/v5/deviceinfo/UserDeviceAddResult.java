// Stands in for the Danale SDK class UserDeviceAddResult.
package com.danale.sdk.platform.result.v5.deviceinfo;

/** The device is now the user's. */
public class UserDeviceAddResult {
    private final String deviceId;

    public UserDeviceAddResult(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
