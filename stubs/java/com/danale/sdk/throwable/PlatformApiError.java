// Stands in for the Danale SDK class PlatformApiError.
package com.danale.sdk.throwable;

/**
 * A refusal of the platform. The code names a string platform_error_code_CODE of the SDK's
 * resources (stubs/res/values/strings_danale_sdk.xml).
 */
public class PlatformApiError extends Exception {
    /** The call failed for a reason with no code of its own. */
    public static final int FAILED = 0;
    public static final int USER_NOT_EXIST = 2;
    public static final int WRONG_PASSWORD = 3;
    public static final int NOT_LOGGED_IN = 4;
    public static final int ACCOUNT_EXISTS = 2152;
    public static final int WRONG_VERIFY_CODE = 2154;
    public static final int DEVICE_NOT_EXIST = 7037;
    public static final int DEVICE_ADDED_BY_OTHER = 7038;
    public static final int NOT_DEVICE_OWNER = 7040;

    private final int platformErrorCode;

    public PlatformApiError(int platformErrorCode, String errorDescription) {
        super(errorDescription);
        this.platformErrorCode = platformErrorCode;
    }

    public int getPlatformErrorCode() {
        return platformErrorCode;
    }

    public String getErrorDescription() {
        return getMessage();
    }
}
