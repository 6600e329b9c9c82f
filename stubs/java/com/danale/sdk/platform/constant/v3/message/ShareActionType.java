// Stands in for the Danale SDK class ShareActionType.
package com.danale.sdk.platform.constant.v3.message;

public enum ShareActionType {
    SHARE(1), CANCEL_SHARE(2);

    private final int num;

    ShareActionType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /** The action of a share push; an unknown value reads as a share. */
    public static ShareActionType type(int num) {
        return num == 2 ? CANCEL_SHARE : SHARE;
    }
}
