package com.evderix.jcoplus.device.lowpower;

import android.os.Handler;
import android.os.Looper;

import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.constant.device.SuspendLevel;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.cache.DeviceCache;

import java.util.HashMap;
import java.util.Map;

/**
 * Wake time of low-power devices, one per device id. A sleeping (suspended) device is woken to be
 * watched or set; each command to it restarts its timer (startTime), a started stream stops it
 * (stopTime), and when the timer runs out a device that was woken goes back to sleep.
 */
public class SuspendManager {
    /** How long a woken device stays awake after the last command. */
    private static final long AWAKE_MILLIS = 60 * 1000;

    private static final Map<String, SuspendManager> managers = new HashMap<>();

    private final String deviceId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** True after suspend(CANCEL_SUSPEND) woke this device; only such a device is put to sleep. */
    private boolean woken;

    private final Runnable sleep = new Runnable() {
        @Override
        public void run() {
            Device device = DeviceCache.getInstance().getDevice(deviceId);
            if (woken && device != null && device.getOnlineType() == OnlineType.ONLINE) {
                suspend(device, SuspendLevel.SUSPEND);
            }
        }
    };

    private SuspendManager(String deviceId) {
        this.deviceId = deviceId;
    }

    public static synchronized SuspendManager getInstance(String key) {
        SuspendManager manager = managers.get(key);
        if (manager == null) {
            manager = new SuspendManager(key);
            managers.put(key, manager);
        }
        return manager;
    }

    /** Starts the wake time again from now. */
    public void startTime() {
        handler.removeCallbacks(sleep);
        handler.postDelayed(sleep, AWAKE_MILLIS);
    }

    /** Ends the wake time: the device stays awake. */
    public void stopTime() {
        handler.removeCallbacks(sleep);
    }

    /** Wakes the device (CANCEL_SUSPEND) or sends it to sleep (SUSPEND). */
    public static void suspend(Device device, SuspendLevel level) {
        if (device == null) {
            return;
        }
        SuspendManager manager = getInstance(device.getDeviceId());
        if (level == SuspendLevel.CANCEL_SUSPEND) {
            manager.woken = true;
            DeviceCache.getInstance().updateDeviceOnlineStatus(device.getDeviceId(), OnlineType.ONLINE);
            manager.startTime();
        } else {
            manager.woken = false;
            manager.stopTime();
            DeviceCache.getInstance().updateDeviceOnlineStatus(device.getDeviceId(), OnlineType.SUSPEND);
        }
    }

    /** A presenter whose commands keep a low-power device awake. */
    public interface TimeCount {
        void startTime(String key);
    }
}
