// Stand-in for the Danale firmware SDK's version check: each stand-in camera's version against the one on offer.
package com.danale.firmupgrade.checker;

import android.content.Context;

import com.danale.firmupgrade.entity.DevFirmwaveInfo;
import com.danale.firmupgrade.entity.FirmwaveInfo;
import com.danale.sdk.device.StandInCamera;
import com.danale.sdk.device.StandInCameras;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class FirmwaveChecker {

    /** One entry per known device id, in the order asked; unknown ids are left out. */
    public static Observable<List<DevFirmwaveInfo>> checkFirmwave(Context context, String userName,
            final List<String> deviceIds, int upgradeType) {
        return Observable.fromCallable(() -> {
            List<DevFirmwaveInfo> list = new ArrayList<>();
            for (String id : deviceIds) {
                StandInCamera camera = StandInCameras.get(id);
                if (camera == null) {
                    continue;
                }
                // Reading the status first lets a finished upgrade take effect.
                int status = camera.upgradeStatus();
                String offered = camera.getOfferedVersion();
                list.add(new DevFirmwaveInfo(id,
                        new FirmwaveInfo(camera.getRomVersion(), ""),
                        new FirmwaveInfo(offered, "Firmware " + offered + " for " + camera.getType()),
                        status == 1 || status == 2));
            }
            return list;
        });
    }
}
