// Stand-in for the Danale player's source of cloud recordings of one device.
package com.danale.player.entity;

import com.danale.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.danale.sdk.platform.entity.device.Device;

import java.util.ArrayList;
import java.util.List;

public class CloudRecordDevice {
    private final Device device;
    private final List<CloudRecordPlayInfo> playInfos;

    public CloudRecordDevice(Device device, List<CloudRecordPlayInfo> playInfos) {
        this.device = device;
        this.playInfos = new ArrayList<>(playInfos);
    }

    public Device getDevice() {
        return device;
    }

    public List<CloudRecordPlayInfo> getCloudRecordPlayInfos() {
        return playInfos;
    }
}
