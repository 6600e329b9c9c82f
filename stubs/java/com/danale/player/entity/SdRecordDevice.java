// Stand-in for the Danale player's source of SD card recordings of one device.
package com.danale.player.entity;

import com.danale.sdk.platform.entity.device.Device;

import java.util.ArrayList;
import java.util.List;

public class SdRecordDevice {
    private final Device device;
    private final List<SdRecord> sdRecords;

    public SdRecordDevice(Device device, List<SdRecord> sdRecords) {
        this.device = device;
        this.sdRecords = new ArrayList<>(sdRecords);
    }

    public Device getDevice() {
        return device;
    }

    public List<SdRecord> getSdRecords() {
        return sdRecords;
    }
}
