// Stands in for the Danale SDK class UserDeviceEditResult.
package com.danale.sdk.platform.result.v5.deviceinfo;

/** Whether the device's alias was changed. */
public class UserDeviceEditResult {
    private final boolean success;

    public UserDeviceEditResult(boolean success) {
        this.success = success;
    }

    public boolean success() {
        return success;
    }
}
