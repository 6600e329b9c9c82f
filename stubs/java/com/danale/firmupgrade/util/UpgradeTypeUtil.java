// Stand-in for the Danale firmware SDK's upgrade kind of a device.
package com.danale.firmupgrade.util;

public class UpgradeTypeUtil {
    /** Stand-in cameras carry one firmware, the ROM, upgraded through the platform: type 0. */
    public static int getUpgradeType(String deviceId) {
        return 0;
    }
}
