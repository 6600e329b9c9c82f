/*
 * Holds one alarm message for display: the device and channel it came from, its push payload,
 * time, title, read flag, cloud flag and a thumbnail file path. compareTo orders messages by
 * utcTime in descending order. After Collections.sort the newest message is first and the oldest
 * last, so the time bound for the next page can be taken from the last entry.
 */
package com.evderix.jcoplus.message.model;

import com.danale.sdk.platform.entity.v3.PushMsg;

/**
 * An alarm message as the message screens show it. Lists sort newest first, so the last entry of
 * a page is its earliest message.
 */
public class WarningMessage implements Comparable<WarningMessage> {
    private String id;
    private String deviceId;
    private PushMsg pushMsg;
    /**
     * compareTo reads only this field, so two messages with the same time compare as equal
     * whatever their other fields.
     */
    private long utcTime;
    private String msgTitle;
    private boolean cloudOpened;
    private boolean hasRead;
    private int channel;
    private String thumbFilePath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public PushMsg getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(PushMsg pushMsg) {
        this.pushMsg = pushMsg;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(long utcTime) {
        this.utcTime = utcTime;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public boolean isCloudOpened() {
        return cloudOpened;
    }

    public void setCloudOpened(boolean cloudOpened) {
        this.cloudOpened = cloudOpened;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getThumbFilePath() {
        return thumbFilePath;
    }

    public void setThumbFilePath(String thumbFilePath) {
        this.thumbFilePath = thumbFilePath;
    }

    @Override
    public int compareTo(WarningMessage other) {
        // The arguments are swapped to get descending order, and Long.compare cannot overflow the
        // way a subtraction of two longs can. Example: for times 200 and 100 the message at 200
        // compares as -1 and sorts first.
        return Long.compare(other.utcTime, utcTime);
    }
}
