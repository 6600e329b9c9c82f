// Stands in for the Danale SDK class SharePermission.
package com.danale.sdk.sharepermission;

/** What the owner of a device may grant to a user it shares the device with. */
public enum SharePermission {
    LIVE_WATCH(1), LIVE_TALK(2), LIVE_CONTROL(3), ALARM_PUSH(4), DEV_SETTINGS(5),
    CLOUD_RECORD(6), SD_CARD_RECORD(7);

    private final int value;

    SharePermission(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static SharePermission getSharePermission(int value) {
        for (SharePermission permission : values()) {
            if (permission.value == value) {
                return permission;
            }
        }
        return null;
    }
}
