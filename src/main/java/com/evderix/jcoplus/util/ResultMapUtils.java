package com.evderix.jcoplus.util;

import com.danale.sdk.throwable.PlatformApiError;
import com.evderix.jcoplus.app.JcoApplication;
import com.qkview.app.R;

/**
 * Maps a failure to the text resource that tells the user about it.
 */
public class ResultMapUtils {

    /**
     * A platform error gives the SDK's string platform_error_code_CODE, or the generic
     * platform_error_code_0 for a code without one; any other failure gives the network error.
     */
    public static int getErrorResId(Throwable throwable) {
        if (throwable instanceof PlatformApiError) {
            int code = ((PlatformApiError) throwable).getPlatformErrorCode();
            int id = JcoApplication.get().getResources().getIdentifier(
                    "platform_error_code_" + code, "string", JcoApplication.get().getPackageName());
            return id != 0 ? id : R.string.platform_error_code_0;
        }
        return R.string.network_error0;
    }
}
