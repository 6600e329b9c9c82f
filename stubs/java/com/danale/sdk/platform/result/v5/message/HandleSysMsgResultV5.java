// Stands in for the Danale SDK class HandleSysMsgResultV5.
package com.danale.sdk.platform.result.v5.message;

/** A system message was handled (accepted, refused, read or deleted). */
public class HandleSysMsgResultV5 {
    private final String msgId;

    public HandleSysMsgResultV5(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
