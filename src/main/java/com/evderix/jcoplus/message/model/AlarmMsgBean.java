package com.evderix.jcoplus.message.model;

import com.danale.sdk.platform.entity.v3.PushMsg;

/**
 * One device's alarm summary on the message tab: its unread count and its latest message.
 */
public class AlarmMsgBean {
    private String deviceId;
    private int unReadCount;
    private PushMsg pushMsg;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public PushMsg getPushMsg() {
        return pushMsg;
    }

    public void setPushMsg(PushMsg pushMsg) {
        this.pushMsg = pushMsg;
    }
}
