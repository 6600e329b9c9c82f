package com.evderix.jcoplus.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.danale.sdk.device.StandInCameras;
import com.danale.sdk.platform.PlatformStore;
import com.evderix.jcoplus.device.presenter.impl.DeviceOnlinePresenterImpl;
import com.evderix.jcoplus.device.view.IDeviceOnlineView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The card's "check again": the platform's answer follows the stand-in camera, so a camera that
 * comes back online moves its device from offline to online, and an unknown id is reported as such.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceOnlineCheckTest {

    private static final String GARAGE = "STUBCAM00000003";

    private final List<String> answers = new ArrayList<>();
    private final IDeviceOnlineView view = new IDeviceOnlineView() {
        @Override
        public void onDeviceOnline(String deviceId) {
            answers.add("online " + deviceId);
        }

        @Override
        public void onDeviceOffline(String deviceId) {
            answers.add("offline " + deviceId);
        }

        @Override
        public void onDeviceIdIllegal(String deviceId) {
            answers.add("illegal " + deviceId);
        }
    };

    @Before
    public void setUp() throws Exception {
        StandInCameras.reload();
        PlatformStore.reset();
        PlatformStore.get().addAccount("alice@example.com", "secret1");
        PlatformStore.get().addDevice("alice@example.com", GARAGE);
        PlatformStore.get().login("alice@example.com", "secret1");
    }

    @After
    public void tearDown() {
        StandInCameras.reload();
    }

    private void check(String deviceId) {
        new DeviceOnlinePresenterImpl(view).checkDevStatus(deviceId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void followsTheCameraBetweenOfflineAndOnline() {
        check(GARAGE);
        StandInCameras.get(GARAGE).setOnline(true);
        check(GARAGE);
        StandInCameras.get(GARAGE).setOnline(false);
        check(GARAGE);
        check("NOSUCHCAMERA");

        List<String> expected = new ArrayList<>();
        expected.add("offline " + GARAGE);
        expected.add("online " + GARAGE);
        expected.add("offline " + GARAGE);
        expected.add("illegal NOSUCHCAMERA");
        assertEquals(expected, answers);
    }
}
