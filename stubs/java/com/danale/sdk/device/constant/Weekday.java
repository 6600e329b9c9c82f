// Stand-in for the Danale SDK's weekday constant (Monday = 1 ... Sunday = 7).
package com.danale.sdk.device.constant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum Weekday {
    Monday(1), Tuesday(2), Wednesday(3), Thursday(4), Friday(5), Saturday(6), Sunday(7);

    private final int dayValue;

    Weekday(int dayValue) {
        this.dayValue = dayValue;
    }

    public int getDayValue() {
        return dayValue;
    }

    /** 1..7 give Monday..Sunday; 0 is Sunday too; other values give null. */
    public static Weekday getWeekday(int value) {
        if (value == 0) {
            return Sunday;
        }
        for (Weekday day : values()) {
            if (day.dayValue == value) {
                return day;
            }
        }
        return null;
    }

    /** A new, modifiable list of all seven days. */
    public static List<Weekday> everyday() {
        return new ArrayList<>(Arrays.asList(values()));
    }
}
