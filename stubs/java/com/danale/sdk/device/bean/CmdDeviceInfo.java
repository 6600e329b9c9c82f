// Stand-in for the Danale SDK's address of a device for commands: id, type and login.
package com.danale.sdk.device.bean;

import com.danale.sdk.device.constant.DeviceType;
import com.danale.sdk.device.constant.LiveType;

public class CmdDeviceInfo {
    private String device_id;
    private DeviceType device_type = DeviceType.IPC;
    private LiveType live_type = LiveType.NORMAL;
    private String device_name = "admin";
    private String device_pass = "admin";

    public CmdDeviceInfo() {
    }

    public CmdDeviceInfo(String deviceId) {
        this.device_id = deviceId;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public void setDevice_type(DeviceType device_type) {
        this.device_type = device_type;
    }

    public void setLive_type(LiveType live_type) {
        this.live_type = live_type;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public void setDevice_pass(String device_pass) {
        this.device_pass = device_pass;
    }
}
