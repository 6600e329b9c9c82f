// Stands in for the Danale SDK class UserDeviceDelResult.
package com.danale.sdk.platform.result.v5.deviceinfo;

/** The device is no longer in the user's list. */
public class UserDeviceDelResult {
    private final String deviceId;

    public UserDeviceDelResult(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
