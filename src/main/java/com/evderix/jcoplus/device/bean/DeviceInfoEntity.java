/*
 * Holds the state of one device found while adding devices. It has plain fields with getters and
 * setters and no logic of its own. Each field stays null until it is set; nothing here checks that
 * the fields agree, for example that an owner account goes with an added state.
 */
package com.evderix.jcoplus.device.bean;

import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.constant.deviceinfo.AddedState;

/**
 * A device found while adding devices: its id and model, whether it is added already (and by
 * whom), and whether it is online.
 */
public class DeviceInfoEntity {

    private String deviceId;
    private String model;
    private AddedState addedState;
    private String ownerAccount;
    private OnlineType onlineType;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public AddedState getAddedState() {
        return addedState;
    }

    public void setAddedState(AddedState addedState) {
        this.addedState = addedState;
    }

    public String getOwnerAccount() {
        return ownerAccount;
    }

    public void setOwnerAccount(String ownerAccount) {
        this.ownerAccount = ownerAccount;
    }

    public OnlineType getOnlineType() {
        return onlineType;
    }

    public void setOnlineType(OnlineType onlineType) {
        this.onlineType = onlineType;
    }
}
