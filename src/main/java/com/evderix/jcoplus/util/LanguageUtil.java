package com.evderix.jcoplus.util;

import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The phone's language and time zone, as the platform and the cameras want them.
 */
public class LanguageUtil {

    /** Folder of the bundled HTML pages (assets/html/NAME.html). */
    private static final String HTML_BASE = "file:///android_asset/html/";

    /** Language code of the phone's current language, e.g. "en" or "zh". */
    public static String getCurrentSystemLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale.getLanguage();
    }

    /** The phone's time zone as an offset from GMT, e.g. "GMT+08:00". */
    public static String getCurrentTimeZone() {
        int offset = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        char sign = offset < 0 ? '-' : '+';
        offset = Math.abs(offset);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, offset / 60, offset % 60);
    }

    /** URL of a bundled HTML page; the pages are in English, as are the app's strings. */
    public static String getHtmlUrlByFileName(String fileName) {
        return HTML_BASE + fileName + ".html";
    }
}
