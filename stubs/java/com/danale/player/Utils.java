// Stand-in for the Danale player's display helpers.
package com.danale.player;

import android.content.Context;

public class Utils {

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
