// Stands in for the Danale SDK class LogUtil.
package com.danale.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
