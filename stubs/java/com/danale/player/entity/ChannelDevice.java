// Stand-in for the Danale player's source of a multi-channel device (NVR/DVR) and the channels to show.
package com.danale.player.entity;

import com.danale.sdk.platform.entity.device.Device;

public class ChannelDevice {
    private final Device device;
    private final int[] channels;

    public ChannelDevice(Device device, int[] channels) {
        this.device = device;
        this.channels = channels.clone();
    }

    public Device getDevice() {
        return device;
    }

    public int[] getChannels() {
        return channels.clone();
    }
}
