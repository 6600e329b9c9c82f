package com.evderix.jcoplus.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.danale.sdk.device.constant.DeviceType;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.app.JcoApplication;
import com.zrk.fisheye.render.FishEyeRender;

/**
 * Settings of fisheye cameras: the lens type the renderer needs and how the camera is mounted,
 * which the user picks per device and which is kept on the phone.
 */
public class FishUtil {

    private static final String PREFS = "fish_eye";
    private static final String KEY_SCENE = "display_scene_";

    /** Mounted on the ceiling, looking down (FishEyeRender.DisplayScene.DOME_VERTICAL). */
    public static final int SCENE_CEILING = 0;
    /** Mounted on a wall, looking ahead (FishEyeRender.DisplayScene.DOME_HORIZONTAL). */
    public static final int SCENE_WALL = 1;

    /**
     * The lens type for the renderer: the app's fisheye cameras carry the 1.3 MP lens; a device
     * that is not a fisheye camera has none (null).
     */
    public static FishEyeRender.CameraType getCameraType(Device device) {
        if (device == null || device.getDeviceType() != DeviceType.FISH_EYE_IPC) {
            return null;
        }
        return FishEyeRender.CameraType.TYPE_130W;
    }

    /** How the device is mounted: SCENE_CEILING (the default) or SCENE_WALL. */
    public static int getFishDisplayScene(String deviceId) {
        return prefs().getInt(KEY_SCENE + deviceId, SCENE_CEILING);
    }

    public static void setFishDisplayScene(String deviceId, int scene) {
        prefs().edit().putInt(KEY_SCENE + deviceId, scene).apply();
    }

    private static SharedPreferences prefs() {
        return JcoApplication.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
