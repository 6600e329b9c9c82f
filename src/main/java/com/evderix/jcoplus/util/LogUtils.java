package com.evderix.jcoplus.util;

import android.util.Log;

/**
 * Log helper. The one-argument forms log under the default tag; messages may be null.
 */
public class LogUtils {

    private static final String TAG = "JcoPlus";

    /** Set false to silence debug output. */
    public static boolean isDebug = true;

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
