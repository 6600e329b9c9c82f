package com.evderix.jcoplus.device.bean;

import com.danale.sdk.platform.constant.cloud.RecordType;

import java.io.Serializable;

/**
 * One recording of a device channel, on the SD card or in the cloud: when it starts
 * (milliseconds since the epoch), how long it runs (milliseconds) and why it was recorded.
 */
public class CloudRecordInfo implements Serializable {

    private String deviceId;
    private int chanNo;
    private long startTime;
    private long timeLen;
    private RecordType recordType;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getChanNo() {
        return chanNo;
    }

    public void setChanNo(int chanNo) {
        this.chanNo = chanNo;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getTimeLen() {
        return timeLen;
    }

    public void setTimeLen(long timeLen) {
        this.timeLen = timeLen;
    }

    public RecordType getRecordType() {
        return recordType;
    }

    public void setRecordType(RecordType recordType) {
        this.recordType = recordType;
    }
}
