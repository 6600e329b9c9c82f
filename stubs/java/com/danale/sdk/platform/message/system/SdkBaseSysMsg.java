// Stands in for the Danale SDK class SdkBaseSysMsg.
package com.danale.sdk.platform.message.system;

import java.io.Serializable;

/** A system message of the platform: what all kinds share. */
public class SdkBaseSysMsg implements Serializable {
    public String msgId;
    public SdkSysMsgType msgType;
    public long createTime;
    public boolean hasRead;
    public SdkSysMsgHandleStatus status;
}
