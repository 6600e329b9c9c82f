package com.evderix.jcoplus.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.danale.sdk.device.StandInCamera;
import com.danale.sdk.device.StandInCameras;
import com.danale.sdk.platform.PlatformStore;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cache.DeviceCache;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** alice is logged in and owns the stand-in cameras "Front Door" (pan/tilt, SD card) and "Living Room" (fisheye). */
final class VideoTestSupport {
    static final String USER = "alice@example.com";
    static final String CAMERA = "STUBCAM00000001";
    static final String FISHEYE = "STUBCAM00000002";

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private VideoTestSupport() {
    }

    static StandInCamera alice() throws Exception {
        // Android gives every app a native library folder (Fresco's SoLoader reads it); the test host has none.
        if (JcoApplication.get().getApplicationInfo().nativeLibraryDir == null) {
            JcoApplication.get().getApplicationInfo().nativeLibraryDir = new File("target/native").getAbsolutePath();
        }
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnComputationScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnNewThreadScheduler(s -> Schedulers.immediate());
        StandInCameras.reload();
        PlatformStore.reset();
        PlatformStore store = PlatformStore.get();
        store.addAccount(USER, "alice-pw");
        store.addDevice(USER, CAMERA);
        store.addDevice(USER, FISHEYE);
        store.login(USER, "alice-pw");
        JcoApplication.get().setUserName(USER);
        DeviceCache.getInstance().setDeviceCacheList(store.myDevices());
        return StandInCameras.get(CAMERA);
    }

    /** Closes the screens the test opened, as leaving them does: their players and timers stop. */
    static void closeScreens() {
        for (ActivityController<?> screen : OPENED) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException alreadyGone) {
                // finished by its own code
            }
        }
        OPENED.clear();
    }

    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        idle();
        return controller;
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void tap(View view) {
        view.performClick();
        idle();
    }

    /** Runs what is due on the main looper (the player reports its states there, after 200 ms starts). */
    static void idle() {
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(3);
            } catch (InterruptedException e) {
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
