// Stands in for the Danale SDK class SdkSysMsgType.
package com.danale.sdk.platform.message.system;

public enum SdkSysMsgType {
    SHARE_DEVICE(1), CLOUD_TRIAL(2), CLOUD_NEAR_EXPIRE(3), CLOUD_EXPIRED(4), PAYMENT(5);

    private final int num;

    SdkSysMsgType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /** The type of a push's msg_type (1 share, 2 to 5 payment notices), null when unknown. */
    public static SdkSysMsgType type(int num) {
        for (SdkSysMsgType type : values()) {
            if (type.num == num) {
                return type;
            }
        }
        return null;
    }
}
