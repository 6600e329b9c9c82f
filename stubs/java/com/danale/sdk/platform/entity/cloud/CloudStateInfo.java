// Stands in for the Danale SDK class CloudStateInfo.
package com.danale.sdk.platform.entity.cloud;

import com.danale.sdk.platform.constant.cloud.CloudState;

/** Whether a device's channel has a cloud service open. */
public class CloudStateInfo {
    private final String deviceId;
    private final int channel;
    private final CloudState cloudState;

    public CloudStateInfo(String deviceId, int channel, CloudState cloudState) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.cloudState = cloudState;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public CloudState getCloudState() {
        return cloudState;
    }
}
