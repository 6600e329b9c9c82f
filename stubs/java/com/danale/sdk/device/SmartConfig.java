// Stand-in for the Danale SDK's Wi-Fi set-up by smart config (the phone sends a network's name and password to cameras waiting to be set up), as SmartAddPresenterImpl uses it.
package com.danale.sdk.device;

/**
 * While sending runs, each stand-in camera that waits for set-up (offline and on no network yet)
 * and sees a network of the sent name joins it with the sent password (StandInCamera.joinWifi:
 * a protected network needs a non-empty password) and comes online, so a LAN search
 * (StandInLan.reachableIds) and the platform then find it. A camera that cannot join stays offline.
 */
public final class SmartConfig {

    private SmartConfig() {
    }

    public static synchronized void start(String ssid, String password) {
        if (ssid == null || ssid.isEmpty()) {
            return;
        }
        for (String id : StandInCameras.ids()) {
            StandInCamera camera = StandInCameras.get(id);
            if (!camera.isOnline() && camera.getEssid().isEmpty() && camera.joinWifi(ssid, password, null)) {
                camera.setOnline(true);
            }
        }
    }

    /** Sending ends; cameras that joined stay on their network. */
    public static synchronized void stop() {
    }
}
