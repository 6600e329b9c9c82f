/*
 * Plain holder with one getter and one setter per field and no checks, so each field starts as
 * null or false and keeps whatever a caller last set. CloudServiceActivity reads only cloudState
 * from it.
 */
package com.evderix.jcoplus.cloud.model;

import com.danale.sdk.platform.entity.cloud.UserCloudInfo;
import com.danale.sdk.platform.entity.device.Device;

/**
 * One device's cloud-storage service: the platform's record of it, whether it was ever used, and
 * the state worked out from both (see CloudHelper).
 */
public class DeviceCloudInfo {

    private String deviceId;
    private Device device;
    private boolean used;
    /**
     * Null until set; CloudServiceActivity shows a null state with the same text as NOT_SUPPORT.
     */
    private CloudDetailState cloudState;
    private UserCloudInfo cloudInfo;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public CloudDetailState getCloudState() {
        return cloudState;
    }

    public void setCloudState(CloudDetailState cloudState) {
        this.cloudState = cloudState;
    }

    public UserCloudInfo getCloudInfo() {
        return cloudInfo;
    }

    public void setCloudInfo(UserCloudInfo cloudInfo) {
        this.cloudInfo = cloudInfo;
    }
}
