package com.evderix.jcoplus.adddevice;

import android.content.Intent;
import android.widget.EditText;

import com.evderix.jcoplus.adddevice.activity.devicename.DeviceNameActivity;
import com.evderix.jcoplus.adddevice.activity.devicesearch.DeviceSearchingActivity;
import com.evderix.jcoplus.adddevice.activity.wifiapdevice.SelectTypeOfAddDeviceActivity;
import com.evderix.jcoplus.adddevice.activity.wifiapdevice.SetAccessPwdOfAddDeviceActivity;
import com.danale.sdk.device.StandInCameras;
import com.danale.sdk.device.StandInLan;
import com.evderix.jcoplus.account.activity.LoginActivity;
import com.evderix.jcoplus.adddevice.wifiapdevice.ApDeviceConnectActivity;
import com.evderix.jcoplus.adddevice.wifiapdevice.ApLinkWifiActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.adddevice.wifiapdevice.ApNetworkConnectActivity;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static com.evderix.jcoplus.adddevice.AddDeviceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An AP-mode camera. With its code, the phone's Wi-Fi is asked for first and carried on to
 * the hot-spot step; on the camera's own hot spot the app logs in to the camera over the LAN, hands
 * it the home Wi-Fi and, back on that network, logs in again holding the camera's id; without a
 * code it goes on to choose what to do with the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class ApModeTest {

    @Before
    public void setUp() throws Exception {
        AddDeviceTestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        // a session still opening (getInstance opens one the first time) is closed once the camera has answered
        LocalSessionUtils session = LocalSessionUtils.getInstance();
        Thread.sleep(10 * StandInLan.ROUND_TRIP_MS);
        session.closeSession();
        AddDeviceTestSupport.tearDown();
    }

    @Test
    public void phoneWifiIsCarriedToTheHotSpotStep() {
        joinWifi("Home");
        ApNetworkConnectActivity network = Robolectric.buildActivity(ApNetworkConnectActivity.class,
                new Intent().putExtra("device_id", WAITING_CAM)).setup().get();
        ((EditText) network.findViewById(R.id.et_pwd)).setText("homepass");
        network.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(network).getNextStartedActivity();
        assertEquals(ApLinkWifiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Home", next.getStringExtra("wifi_ssid"));
        assertEquals("homepass", next.getStringExtra("wifi_pwd"));
    }

    @Test
    public void onTheCamerasHotSpotTheAppLogsInToIt() throws Exception {
        // The phone joined the hot spot of the camera at 192.168.4.1 (NEW_CAM).
        joinWifi("HSIPC1A2B3C4", "192.168.4.100");
        ActivityController<SetAccessPwdOfAddDeviceActivity> controller =
                Robolectric.buildActivity(SetAccessPwdOfAddDeviceActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Intent next = waitForNextActivity(controller.get());
        assertEquals(SelectTypeOfAddDeviceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(LocalSessionUtils.getInstance().getDeviceIsConnect());
    }

    @Test
    public void cameraOnItsHotSpotIsGivenTheWifiAndAddedAfterLogIn() throws Exception {
        joinWifi("HSIPC1A2B3C4", "192.168.4.100");
        ActivityController<ApDeviceConnectActivity> controller = Robolectric.buildActivity(ApDeviceConnectActivity.class,
                new Intent().putExtra("wifi_ssid", "Home").putExtra("wifi_pwd", "homepass")).setup();
        for (int i = 0; i < 200 && !"Home".equals(StandInCameras.get(NEW_CAM).getEssid()); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals("Home", StandInCameras.get(NEW_CAM).getEssid());

        // Back on the home network the app logs in again and then waits for that camera.
        joinWifi("Home");
        Intent next = null;
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(controller.get()).getNextStartedActivity();
            Thread.sleep(10);
        }
        controller.destroy();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_CAM, JcoApplication.get().getRemoteDeviceId());
        assertTrue(JcoApplication.get().isApAddDevice());
    }

    @Test
    public void afterLogInTheAppWaitsForThatCameraAndNamesIt() {
        JcoApplication.get().setRemoteDeviceId(NEW_CAM);
        JcoApplication.get().setApAddDevice(true);
        ActivityController<DeviceSearchingActivity> controller =
                Robolectric.buildActivity(DeviceSearchingActivity.class).setup();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        controller.destroy();
        assertEquals(DeviceNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_CAM, next.getStringExtra("device_id"));
        assertNull(JcoApplication.get().getRemoteDeviceId());
    }
}
