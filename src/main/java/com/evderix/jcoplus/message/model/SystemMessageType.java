package com.evderix.jcoplus.message.model;

import com.danale.sdk.platform.message.system.SdkSysMsgType;

/**
 * Kinds of system message the app shows, one per platform system message type (push msg_type
 * 1 to 5).
 */
public enum SystemMessageType {
    SHARE_DEVICE,
    CLOUD_SERVICE_TRIAL,
    CLOUD_SERVICE_WILL_EXPIRE,
    CLOUD_SERVICE_EXPIRED,
    CLOUD_SERVICE_PAY;

    /**
     * Null for a null or unknown platform type, so such messages are not shown.
     */
    public static SystemMessageType from(SdkSysMsgType type) {
        if (type == null) {
            return null;
        }
        switch (type) {
            case SHARE_DEVICE:
                return SHARE_DEVICE;
            case CLOUD_TRIAL:
                return CLOUD_SERVICE_TRIAL;
            case CLOUD_NEAR_EXPIRE:
                return CLOUD_SERVICE_WILL_EXPIRE;
            case CLOUD_EXPIRED:
                return CLOUD_SERVICE_EXPIRED;
            case PAYMENT:
                return CLOUD_SERVICE_PAY;
            default:
                return null;
        }
    }
}
