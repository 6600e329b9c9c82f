package com.evderix.jcoplus.util;

import android.content.Context;
import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Conversions between times (milliseconds since the epoch, in the phone's time zone) and their
 * parts or texts.
 */
public class DateTimeUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /** The parsed time, or 0 when the text does not match the pattern. */
    public static long convertStringTimeToLong(String time, String pattern) {
        if (time == null) {
            return 0;
        }
        try {
            Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(time);
            return date == null ? 0 : date.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Midnight at the start of the day; month 1 to 12, as the date labels count it. */
    public static long formatDate(int year, int month, int day) {
        return getTimeMillis(year, month - 1, day, 0, 0, 0);
    }

    /**
     * The moment given by its parts. The month is counted as Calendar and DatePickerDialog count
     * it, January 0, as the time screens hand it over.
     */
    public static long getTimeMillis(int year, int month, int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, day, hour, minute, second);
        return c.getTimeInMillis();
    }

    public static String getTimeString(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    public static String getTimeStringDefaultPattern(long time) {
        return getTimeString(time, DEFAULT_PATTERN);
    }

    /** Now, as yyyy-MM-dd HH:mm:ss, for the clock over live video. */
    public static String getCurrTimeString() {
        return getTimeStringDefaultPattern(System.currentTimeMillis());
    }

    /** Today's weekday in the phone's language, e.g. "Monday". */
    public static String getWeekOfDate(Context context) {
        return DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_WEEKDAY);
    }

    private static Calendar calendar(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c;
    }

    public static int getYear(long time) {
        return calendar(time).get(Calendar.YEAR);
    }

    /** The month as Calendar counts it: January is 0. */
    public static int getMonth(long time) {
        return calendar(time).get(Calendar.MONTH);
    }

    public static int getDayOfMonth(long time) {
        return calendar(time).get(Calendar.DAY_OF_MONTH);
    }

    public static int getHour(long time) {
        return calendar(time).get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute(long time) {
        return calendar(time).get(Calendar.MINUTE);
    }
}
