package com.evderix.jcoplus.util;

import android.os.Build;
import android.text.TextUtils;

/**
 * Tells the phone maker's system (Xiaomi MIUI, Huawei EMUI), which picks the push service. It
 * reads the system properties ro.miui.ui.version.name and ro.build.version.emui, and
 * Build.MANUFACTURER.
 */
public class RomUtil {

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp("ro.miui.ui.version.name"))
                || "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp("ro.build.version.emui"))
                || "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * A system property read through android.os.SystemProperties (tests set it with
     * ShadowSystemProperties.override), or "" when it is not set or cannot be read.
     */
    private static String getProp(String name) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object value = c.getMethod("get", String.class).invoke(null, name);
            return value == null ? "" : value.toString().trim();
        } catch (Exception e) {
            return "";
        }
    }
}
