/*
 * Maps integer codes to push categories: 0 gives ALARM, 1 gives SYSTEM, and any other value, such
 * as 5, gives OTHER, whose own code is -1.
 */
package com.evderix.jcoplus.receiver.jcopush;

public enum JcoPushSysType {

    /**
     * 告警推送消息
     */
    ALARM(0),

    /**
     * 系统推送消息
     */
    SYSTEM(1),

    /**
     * 其它
     */
    OTHER(-1);


    private int num;

    JcoPushSysType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public static JcoPushSysType getJcoPushSysType(int num) {
        if (num == ALARM.num) {
            return ALARM;
        } else if (num == SYSTEM.num) {
            return SYSTEM;
        } else {
            return OTHER;
        }
    }
}
