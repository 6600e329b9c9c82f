package com.evderix.jcoplus.adddevice;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.danale.sdk.device.StandInCameras;
import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.model.impl.DeviceListModel;
import com.evderix.jcoplus.device.presenter.impl.DeviceListPresenter;
import com.evderix.jcoplus.device.view.IDeviceListView;
import com.evderix.jcoplus.scan.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The platform stand-in with two accounts (the tester, logged in, and another) and the 32-character
 * cameras of stubs/cameras.properties: NEW_CAM is nobody's, OTHERS_CAM the other
 * account's, MY_CAM the tester's, all three online; WAITING_CAM is offline until it is given the
 * Wi-Fi network "Home".
 */
final class AddDeviceTestSupport {
    static final String ME = "me@example.com";
    static final String OTHER = "other@example.com";
    static final String NEW_CAM = "ADDCAM00000000000000000000000001";
    static final String OTHERS_CAM = "ADDCAM00000000000000000000000002";
    static final String MY_CAM = "ADDCAM00000000000000000000000003";
    static final String WAITING_CAM = "ADDCAM00000000000000000000000004";
    /** 32 characters, but no camera of the platform has it. */
    static final String UNKNOWN_ID = "ADDCAM00000000000000000000000099";

    private AddDeviceTestSupport() {
    }

    static void setUp() throws Exception {
        StandInCameras.reload();
        RxJavaHooks.setOnComputationScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        PlatformStore.reset();
        PlatformStore store = PlatformStore.get();
        store.addAccount(ME, "me-pw");
        store.addAccount(OTHER, "other-pw");
        store.addDevice(OTHER, OTHERS_CAM);
        store.addDevice(ME, MY_CAM);
        store.login(ME, "me-pw");
        JcoApplication.get().setUserName(ME);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // ButterKnife takes one click per frame through a static flag; a test that ended right
        // after a click leaves it down.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    static void tearDown() {
        idle();
        StandInCameras.reload();
        RxJavaHooks.reset();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the screen starts another one (background search), or gives up. */
    static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /** The phone is on this Wi-Fi network, with location permission and location on. */
    static void joinWifi(String ssid) {
        joinWifi(ssid, "192.168.1.100");
    }

    /** The phone is on this Wi-Fi network with this address (its gateway is x.x.x.1). */
    static void joinWifi(String ssid, String phoneIp) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        try {
            ReflectionHelpers.callInstanceMethod(info, "setInetAddress",
                    ReflectionHelpers.ClassParameter.from(InetAddress.class, InetAddress.getByName(phoneIp)));
        } catch (java.net.UnknownHostException e) {
            throw new IllegalArgumentException(e);
        }
        shadowOf(wifi).setConnectionInfo(info);
    }

    /** The name under which the home device list (its presenter and model) shows this device. */
    static String aliasInMyList(String deviceId) {
        final List<Device> shown = new ArrayList<>();
        new DeviceListPresenter(new IDeviceListView() {
            @Override
            public void showDeviceListPage(List<Device> list) {
                shown.addAll(list);
            }

            @Override
            public void showEmptyPage() {
            }

            @Override
            public void showLoading() {
            }

            @Override
            public void hideLoading() {
            }

            @Override
            public void showError(Throwable e) {
                throw new AssertionError(e);
            }
        }, new DeviceListModel()).loadDevicesRemote();
        idle();
        for (Device device : shown) {
            if (device.getDeviceId().equals(deviceId)) {
                return device.getAlias();
            }
        }
        return null;
    }

    /** Hands the screen one NV21 camera frame showing a QR code of this text. */
    static void showToCamera(CaptureActivity capture, String text) throws Exception {
        int size = 240;
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size,
                Collections.singletonMap(EncodeHintType.MARGIN, 4));
        byte[] frame = new byte[size * size * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[y * size + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        Camera camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(size, size);
        camera.setParameters(parameters);
        capture.onPreviewFrame(frame, camera);
        idle();
    }
}
