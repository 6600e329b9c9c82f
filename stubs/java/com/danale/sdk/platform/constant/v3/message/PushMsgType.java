// Stands in for the Danale SDK class PushMsgType.
package com.danale.sdk.platform.constant.v3.message;

public enum PushMsgType {
    MOTION(1), SOUND(2), INFRARED(3), VLOST(4), VMASK(5), DISKFULL(6), DISKERR(7),
    DISK_NO_FORMAT(8), TRIP_WIRE(9), INTRUSION(10), HUMAN_DETECTG(11), VISITOR(12),
    PASSWD_INCORRECT(13), DEV_OFFLINE(14), DEV_ONLINE(15), BATTERY_POWERED(16);

    private final int num;

    PushMsgType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /** The type of a push's alert_type; an unknown value is refused. */
    public static PushMsgType getMsgType(int num) {
        for (PushMsgType type : values()) {
            if (type.num == num) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown alert type " + num);
    }
}
