// Stands in for the Danale SDK class MetaDataUtil.
package com.danale.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the app's Danale identity from the manifest's application meta-data
 * (danale_core_code, danale_client_id); without them the app's package name stands for both.
 */
public class MetaDataUtil {

    public static String getCoreCode(Context context) {
        return read(context, "danale_core_code");
    }

    public static String getClientId(Context context) {
        return read(context, "danale_client_id");
    }

    private static String read(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            if (data != null && data.get(key) != null) {
                return String.valueOf(data.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // fall through to the package name
        }
        return context.getPackageName();
    }
}
