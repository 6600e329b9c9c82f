// Stand-in for the Danale firmware SDK's upgrader: the stand-in camera installs the firmware on offer.
package com.danale.firmupgrade.upgrader;

import android.content.Context;

import com.danale.sdk.device.StandInCamera;
import com.danale.sdk.device.StandInCameras;

public class FirmwaveUpgrader {

    public static void upgrade(Context context, String userName, String deviceId, int upgradeType) {
        StandInCamera camera = StandInCameras.get(deviceId);
        if (camera != null) {
            camera.startUpgrade();
        }
    }

    /** After a failure was shown: the device reports its normal status again. */
    public static void confirmAndResetUpgradeFailed(Context context, String deviceId) {
        StandInCamera camera = StandInCameras.get(deviceId);
        if (camera != null) {
            camera.clearUpgradeFailure();
        }
    }
}
