package com.evderix.jcoplus.message.model;

import com.danale.sdk.platform.message.system.SdkBaseSysMsg;

/**
 * A system message (device share or cloud service notice) as the message screens show it. Lists
 * sort newest first.
 */
public class SystemMessage implements Comparable<SystemMessage> {
    private String msgId;
    private SystemMessageType messageType;
    private long utcTime;
    private String title;
    private String content;
    /** Text of the handle state of a share ("" when there is nothing to tell). */
    private String state;
    private boolean hasRead;
    /** True for a share still waiting for the user's answer. */
    private boolean showAgreeReject;
    private SdkBaseSysMsg sdkMsg;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public SystemMessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(SystemMessageType messageType) {
        this.messageType = messageType;
    }

    public long getUtcTime() {
        return utcTime;
    }

    public void setUtcTime(long utcTime) {
        this.utcTime = utcTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public boolean isShowAgreeReject() {
        return showAgreeReject;
    }

    public void setShowAgreeReject(boolean showAgreeReject) {
        this.showAgreeReject = showAgreeReject;
    }

    public SdkBaseSysMsg getSdkMsg() {
        return sdkMsg;
    }

    public void setSdkMsg(SdkBaseSysMsg sdkMsg) {
        this.sdkMsg = sdkMsg;
    }

    @Override
    public int compareTo(SystemMessage other) {
        return Long.compare(other.utcTime, utcTime);
    }
}
