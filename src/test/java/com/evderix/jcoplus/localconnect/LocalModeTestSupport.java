package com.evderix.jcoplus.localconnect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.danale.sdk.device.StandInCameras;
import com.danale.sdk.device.StandInLan;
import com.evderix.jcoplus.account.activity.LocalWifiCheckActivity;
import com.evderix.jcoplus.localconnect.activity.LocalMainActivity;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Puts the phone on a camera's own Wi-Fi, as local mode needs. */
final class LocalModeTestSupport {

    /**
     * The camera's own Wi-Fi: "HSIPC" and 7 more characters; the app takes the id of the camera
     * (its password key) from the last 6.
     */
    static final String CAMERA_SSID = "HSIPC1A2B3C4";
    static final String CAMERA = "A2B3C4";
    /** The stand-in camera with an SD card (stubs/cameras.properties), reached at 192.168.1.1. */
    static final String CAMERA_PATH = "rtsp://192.168.1.1/stream1";

    /** The screens that play, as the test opened them; closeScreens closes them. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private LocalModeTestSupport() {
    }

    /** Opens a screen that plays; the test closes it with closeScreens. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /**
     * Closes the screens the test opened, last first, as leaving them does (their players stop,
     * their sessions close), then waits for the player and session threads to end and runs their
     * last answers here, so that none reaches a later test.
     */
    static void closeScreens() throws Exception {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.remove(i).pause().stop().destroy();
        }
        letTimePass(100);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("bbVideoPlayer-")) {
                thread.join(5000);
            }
        }
        idle();
    }

    /** Fresh stand-in cameras; the phone joins this Wi-Fi with this address. */
    static void joinCameraWifi(String ssid, String phoneIp) throws Exception {
        StandInCameras.reload();
        joinWifi(ssid, phoneIp);
    }

    /** The phone moves to this Wi-Fi; the cameras keep their settings. */
    static void joinWifi(String ssid, String phoneIp) throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("\"" + ssid + "\"");
        shadowOf(wifi).setInetAddress(InetAddress.getByName(phoneIp));
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifi);
    }

    /** Opens the shared session again, as entering local mode does, and waits for the camera's answer. */
    static LocalSessionUtils openSession() throws Exception {
        LocalSessionUtils session = LocalSessionUtils.getInstance();
        session.closeSession();
        session.loadSession();
        waitFor(() -> session.getSession() == null || session.getDeviceIsConnect());
        return session;
    }

    /** Idles the main looper until the condition holds, at most 8 s. */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    /** Lets this much real and main-looper time pass, for players and timers on their threads. */
    static void letTimePass(int millis) throws InterruptedException {
        for (int i = 0; i < millis / 100; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The local-connection screen finds the camera's Wi-Fi and opens the local home screen. */
    static LocalMainActivity enterLocalMode() {
        LocalWifiCheckActivity check = Robolectric.buildActivity(LocalWifiCheckActivity.class).setup().get();
        Intent toHome = shadowOf(check).getNextStartedActivity();
        return open(LocalMainActivity.class, toHome);
    }

    static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Runs the main looper until the camera's answers, a LAN round trip each, have come. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10 * StandInLan.ROUND_TRIP_MS));
    }
}
