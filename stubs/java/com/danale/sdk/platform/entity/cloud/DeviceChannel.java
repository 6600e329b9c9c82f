// Stands in for the Danale SDK class DeviceChannel.
package com.danale.sdk.platform.entity.cloud;

/** A device and one of its channels, as cloud queries name them. */
public class DeviceChannel {
    private final String deviceId;
    private final int channel;

    public DeviceChannel(String deviceId, int channel) {
        this.deviceId = deviceId;
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }
}
