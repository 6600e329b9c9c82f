// Stand-in for the Danale player's screen item of a multi-channel device: one channel of it.
package com.danale.player.entity;

import com.danale.sdk.platform.entity.device.Device;

public class Channel {
    private final Device device;
    private final int channel;

    public Channel(Device device, int channel) {
        this.device = device;
        this.channel = channel;
    }

    public Device getDevice() {
        return device;
    }

    public int getChannel() {
        return channel;
    }
}
