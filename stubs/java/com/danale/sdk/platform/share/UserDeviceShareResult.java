// Stands in for the Danale SDK class UserDeviceShareResult.
package com.danale.sdk.platform.share;

import java.util.List;

/** How each share or cancel of a share call went. */
public class UserDeviceShareResult {
    private final List<UserDeviceShareResponseEntity> shareDevicesResult;

    public UserDeviceShareResult(List<UserDeviceShareResponseEntity> shareDevicesResult) {
        this.shareDevicesResult = shareDevicesResult;
    }

    public List<UserDeviceShareResponseEntity> getShareDevicesResult() {
        return shareDevicesResult;
    }

    public static class UserDeviceShareResponseEntity {
        public String device_id;
        public String user_name;
        public boolean isSuccessful;
    }
}
