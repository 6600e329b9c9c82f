/*
 * Maps SDK push-message types to app warning categories, each holding the string resource used to
 * show it. `getWarningMessageType` reads a PushMsg's type and picks the matching constant. It
 * falls back to MOTION when nothing matches.
 */
package com.evderix.jcoplus.message.model;

import com.danale.sdk.platform.constant.v3.message.PushMsgType;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.qkview.app.R;

/**
 * Each constant carries one R.string id; declaration order has no effect on the mapping below.
 */
public enum WarningMessageType {

    MOTION(R.string.warn_message_motion),
    SOUND(R.string.warn_message_sound),
    INFRARED(R.string.warn_message_infrared),
    WRONG_PASSWORD(R.string.warn_message_wrong_password),
    ONLINE(R.string.warn_message_online),
    OFFLINE(R.string.warn_message_offline),
    BATTERY_POWERED(R.string.warn_message_battery_powered),
    VIDEO_LOST(R.string.warn_message_video_lost),
    VIDEO_BLOCK(R.string.warn_message_video_block),

    DISK_FULL(R.string.warn_message_disk_full),
    DISK_ERROR(R.string.warn_message_disk_error),
    DISK_NOT_FORMATTED(R.string.warn_message_disk_not_formatted),

    HUMAN_DETECTG(R.string.warn_message_human),

    TRIP_WIRE(R.string.warn_message_vg_line),
    INTRUSION(R.string.warn_message_vg_rect),
    ;

    /**
     * String resource id for this category's display text, fixed at construction and read through
     * getRInt.
     */
    private int rInt;

    WarningMessageType(int rInt) {
        this.rInt = rInt;
    }

    public int getRInt() {
        return rInt;
    }

    /**
     * Compares the message type against eleven PushMsgType values in turn and returns the first
     * match. Any other type falls through to MOTION, so an unrecognised type shows as motion text.
     * This includes anything that would suit WRONG_PASSWORD, ONLINE, OFFLINE or BATTERY_POWERED,
     * which this method never returns. A null item throws a NullPointerException on the first
     * getMsgType call.
     */
    public static WarningMessageType getWarningMessageType(PushMsg item) {
        return (item.getMsgType() == PushMsgType.MOTION) ? WarningMessageType.MOTION :
                (item.getMsgType() == PushMsgType.SOUND) ? WarningMessageType.SOUND :
                        (item.getMsgType() == PushMsgType.INFRARED) ? WarningMessageType.INFRARED :
                                (item.getMsgType() == PushMsgType.VLOST) ? WarningMessageType.VIDEO_LOST :
                                        (item.getMsgType() == PushMsgType.VMASK) ? WarningMessageType.VIDEO_BLOCK :
                                                (item.getMsgType() == PushMsgType.DISKFULL) ? WarningMessageType.DISK_FULL :
                                                        (item.getMsgType() == PushMsgType.DISKERR) ? WarningMessageType.DISK_ERROR :
                                                                (item.getMsgType() == PushMsgType.DISK_NO_FORMAT) ? WarningMessageType.DISK_NOT_FORMATTED :
                                                                        (item.getMsgType() == PushMsgType.TRIP_WIRE) ? WarningMessageType.TRIP_WIRE :
                                                                                (item.getMsgType() == PushMsgType.INTRUSION) ? WarningMessageType.INTRUSION :
                                                                                        (item.getMsgType() == PushMsgType.HUMAN_DETECTG) ? WarningMessageType.HUMAN_DETECTG : WarningMessageType.MOTION;
    }
}
