package com.evderix.jcoplus.device.bean;

import com.danale.sdk.platform.constant.device.OnlineType;

/**
 * One row of the device strip beside the video: the device, its alias, its online state and
 * whether it is already shown in one of the screens.
 */
public class DeviceItemBean {

    private String deviceId;
    private String deviceAlias;
    private OnlineType onlineType;
    private boolean inScreen;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceAlias() {
        return deviceAlias;
    }

    public void setDeviceAlias(String deviceAlias) {
        this.deviceAlias = deviceAlias;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }

    public boolean isInScreen() {
        return inScreen;
    }

    public void setInScreen(boolean inScreen) {
        this.inScreen = inScreen;
    }
}
