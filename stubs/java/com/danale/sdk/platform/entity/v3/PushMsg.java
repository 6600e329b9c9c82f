// Stands in for the Danale SDK class PushMsg.
package com.danale.sdk.platform.entity.v3;

import com.danale.sdk.platform.constant.v3.message.PushMsgType;

import java.io.Serializable;

/** An alarm message of a device. createTime is in ms, alarmTime in seconds. */
public class PushMsg implements Serializable {
    private String pushId;
    private String msgId;
    private String deviceId;
    private String alarmDeviceId;
    private PushMsgType msgType;
    private String msgBody;
    private long createTime;
    private long alarmTime;
    private int channel = 1;
    private boolean read;

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAlarmDeviceId() {
        return alarmDeviceId;
    }

    public void setAlarmDeviceId(String alarmDeviceId) {
        this.alarmDeviceId = alarmDeviceId;
    }

    public PushMsgType getMsgType() {
        return msgType;
    }

    public void setMsgType(PushMsgType msgType) {
        this.msgType = msgType;
    }

    public String getMsgBody() {
        return msgBody;
    }

    public void setMsgBody(String msgBody) {
        this.msgBody = msgBody;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public PushMsg copy() {
        PushMsg copy = new PushMsg();
        copy.pushId = pushId;
        copy.msgId = msgId;
        copy.deviceId = deviceId;
        copy.alarmDeviceId = alarmDeviceId;
        copy.msgType = msgType;
        copy.msgBody = msgBody;
        copy.createTime = createTime;
        copy.alarmTime = alarmTime;
        copy.channel = channel;
        copy.read = read;
        return copy;
    }
}
