// Stands in for the Danale SDK class CloudRecordPlayInfo.
package com.danale.sdk.platform.entity.cloud;

/** One recording kept in the cloud for a device: its id and when it starts (ms). */
public class CloudRecordPlayInfo {
    private final String id;
    private final String deviceId;
    private final long startTime;
    private final long timeLen;

    public CloudRecordPlayInfo(String id, String deviceId, long startTime, long timeLen) {
        this.id = id;
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.timeLen = timeLen;
    }

    public String getId() {
        return id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getTimeLen() {
        return timeLen;
    }
}
