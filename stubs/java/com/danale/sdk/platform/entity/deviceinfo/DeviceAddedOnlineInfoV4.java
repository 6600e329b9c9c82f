// Stands in for the Danale SDK class DeviceAddedOnlineInfoV4.
package com.danale.sdk.platform.entity.deviceinfo;

import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.constant.deviceinfo.AddedState;
import com.danale.sdk.platform.constant.deviceinfo.ExistedState;

/** Whether a device id exists, whether and by whom it was added, and whether it is online. */
public class DeviceAddedOnlineInfoV4 {
    private final String deviceId;
    private final ExistedState existedState;
    private final AddedState addedState;
    private final String ownerName;
    private final OnlineType onlineType;

    public DeviceAddedOnlineInfoV4(String deviceId, ExistedState existedState, AddedState addedState,
                                   String ownerName, OnlineType onlineType) {
        this.deviceId = deviceId;
        this.existedState = existedState;
        this.addedState = addedState;
        this.ownerName = ownerName;
        this.onlineType = onlineType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public ExistedState getExistedState() {
        return existedState;
    }

    public AddedState getAddedState() {
        return addedState;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }
}
