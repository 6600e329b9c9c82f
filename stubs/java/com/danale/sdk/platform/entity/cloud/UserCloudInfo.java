// Stands in for the Danale SDK class UserCloudInfo.
package com.danale.sdk.platform.entity.cloud;

import com.danale.sdk.platform.constant.cloud.UseType;

/** The cloud plan bought for a device's channel: whether one was ever used, and until when it runs (ms). */
public class UserCloudInfo {
    private final String deviceId;
    private final int channel;
    private final UseType useType;
    private final long expireTime;

    public UserCloudInfo(String deviceId, int channel, UseType useType, long expireTime) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.useType = useType;
        this.expireTime = expireTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public int getChannel() {
        return channel;
    }

    public UseType getUseType() {
        return useType;
    }

    public long getExpireTime() {
        return expireTime;
    }
}
