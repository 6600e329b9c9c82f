// Stand-in for the Danale SDK's motion-alarm sensitivity constant.
package com.danale.sdk.device.constant;

public enum AlarmLevel {
    Close(0), Low(1), Medium(2), High(3);

    private final int intVal;

    AlarmLevel(int intVal) {
        this.intVal = intVal;
    }

    public int getIntVal() {
        return intVal;
    }

    /** Unknown values give Close. */
    public static AlarmLevel getAlarmLevel(int value) {
        for (AlarmLevel level : values()) {
            if (level.intVal == value) {
                return level;
            }
        }
        return Close;
    }
}
