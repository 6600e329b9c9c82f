// Stands in for the Danale SDK class LanguageUtil.
package com.danale.sdk.utils;

import android.content.Context;

import java.util.Locale;

public class LanguageUtil {

    /** The language the phone is set to, e.g. "en" or "zh". */
    public static String getCurrentSystemLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        return locale.getLanguage();
    }
}
