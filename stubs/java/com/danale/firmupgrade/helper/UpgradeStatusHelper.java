// Stand-in for the Danale firmware SDK's upgrade status of a device.
package com.danale.firmupgrade.helper;

import android.content.Context;

import com.danale.sdk.device.StandInCamera;
import com.danale.sdk.device.StandInCameras;

public class UpgradeStatusHelper {

    /** 0 latest, 1 upgradable, 2 upgrading, 3 finished, 4 failed; 0 for an unknown device. */
    public static int getUpgradeStatus(Context context, String deviceId) {
        StandInCamera camera = StandInCameras.get(deviceId);
        return camera == null ? 0 : camera.upgradeStatus();
    }
}
