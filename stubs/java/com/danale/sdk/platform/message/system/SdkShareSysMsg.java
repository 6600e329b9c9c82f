// Stands in for the Danale SDK class SdkShareSysMsg.
package com.danale.sdk.platform.message.system;

import com.danale.sdk.platform.constant.v3.message.ShareActionType;

/** Tells a user that a device was shared with them, or that a share was taken back. */
public class SdkShareSysMsg extends SdkBaseSysMsg {
    public String senderId;
    public String senderName;
    public String receiverName;
    public String deviceId;
    public String deviceName;
    public ShareActionType shareType;
}
