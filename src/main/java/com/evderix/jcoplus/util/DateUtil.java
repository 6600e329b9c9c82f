package com.evderix.jcoplus.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates for labels and file names. Times are milliseconds since the epoch, shown in the phone's
 * time zone; months are 1 to 12.
 */
public class DateUtil {

    /** Now as yyyyMMddHHmmss, used to name snapshots and recordings. */
    public static String getNow() {
        return getFormatTime(System.currentTimeMillis(), "yyyyMMddHHmmss");
    }

    public static String getFormatTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** The day of a message as yyyy-MM-dd; messages of one day share it. */
    public static String getCommentDate(long time) {
        return getFormatTime(time, "yyyy-MM-dd");
    }

    /** The time of day as HH:mm. */
    public static String getHourMinuteFromDate(long time) {
        return getFormatTime(time, "HH:mm");
    }

    public static boolean isDateToday(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.YEAR) == year && now.get(Calendar.MONTH) + 1 == month
                && now.get(Calendar.DAY_OF_MONTH) == day;
    }

    /** False for a day after today: no recordings can exist there yet. */
    public static boolean validDate(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int today = now.get(Calendar.YEAR) * 10000 + (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
        return year * 10000 + month * 100 + day <= today;
    }
}
