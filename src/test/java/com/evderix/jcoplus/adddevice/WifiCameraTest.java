/*
 * Walks the Wi-Fi set-up screens for WAITING_CAM while the phone is joined to a network named
 * "Home". enterWifi chains DeviceInitActivity, NetworkConnectActivity and
 * NetworkConnectingActivity by building each page from the Intent the previous one started,
 * checking on the way that the network name, password and device id are passed on. The tests then
 * run the connecting page on to DeviceNameActivity, check the stored password across fresh
 * NetworkConnectActivity pages, and check the retry and reset buttons of
 * NetworkConnectErrorActivity.
 */
package com.evderix.jcoplus.adddevice;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evderix.jcoplus.adddevice.activity.devicename.DeviceNameActivity;
import com.evderix.jcoplus.adddevice.activity.wifidevice.DeviceInitActivity;
import com.evderix.jcoplus.adddevice.activity.wifidevice.DeviceResetActivity;
import com.evderix.jcoplus.adddevice.activity.wifidevice.NetworkConnectActivity;
import com.evderix.jcoplus.adddevice.activity.wifidevice.NetworkConnectErrorActivity;
import com.evderix.jcoplus.adddevice.activity.wifidevice.NetworkConnectingActivity;
import com.evderix.jcoplus.adddevice.activity.wifidevice.WifiPwdErrorActivity;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.evderix.jcoplus.adddevice.AddDeviceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Wi-Fi camera waiting for set-up is given the phone's network (name and password); the
 * smart add sends them, the search finds the camera once it is online, and naming follows. The
 * password is remembered for that network; "wrong password" clears it; after a failed connection
 * the user retries with the same network or resets the camera.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiCameraTest {

    /**
     * Typed in every test; the remembered-password test expects this same text to be refilled on a
     * later page.
     */
    private static final String WIFI_KEY = "homepass";

    @Before
    public void setUp() throws Exception {
        AddDeviceTestSupport.setUp();
        // The connect page must show this network name and pass it on as the "wifi_ssid" extra.
        joinWifi("Home");
    }

    @After
    public void tearDown() {
        AddDeviceTestSupport.tearDown();
    }

    /**
     * Returns the connecting page's Intent without building it, so each test builds that page
     * itself and destroys it when done.
     */
    private Intent enterWifi() {
        DeviceInitActivity init = Robolectric.buildActivity(DeviceInitActivity.class,
                new Intent().putExtra("device_id", WAITING_CAM)).setup().get();
        init.findViewById(R.id.btn_init_device).performClick();
        Intent connect = shadowOf(init).getNextStartedActivity();
        assertEquals(NetworkConnectActivity.class.getName(), connect.getComponent().getClassName());

        // Robolectric only records started activities, so each next page is built here by hand
        // from the recorded Intent.
        NetworkConnectActivity network = Robolectric.buildActivity(NetworkConnectActivity.class, connect).setup().get();
        assertEquals("Home", ((TextView) network.findViewById(R.id.tv_ssid)).getText().toString());
        ((EditText) network.findViewById(R.id.et_pwd)).setText(WIFI_KEY);
        network.findViewById(R.id.btn_next).performClick();
        Intent connecting = shadowOf(network).getNextStartedActivity();
        assertEquals(NetworkConnectingActivity.class.getName(), connecting.getComponent().getClassName());
        assertEquals("Home", connecting.getStringExtra("wifi_ssid"));
        assertEquals(WIFI_KEY, connecting.getStringExtra("wifi_pwd"));
        assertEquals(WAITING_CAM, connecting.getStringExtra("device_id"));
        return connecting;
    }

    @Test
    public void cameraJoinsTheWifiAndIsNamedNext() throws Exception {
        ActivityController<NetworkConnectingActivity> controller =
                Robolectric.buildActivity(NetworkConnectingActivity.class, enterWifi()).setup();
        // Reads the screen the connecting page opens once its search finds the camera; the page is
        // destroyed only after that Intent is in hand.
        Intent next = waitForNextActivity(controller.get());
        controller.destroy();
        assertEquals(DeviceNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WAITING_CAM, next.getStringExtra("device_id"));
    }

    @Test
    public void passwordIsRememberedForTheNetworkUntilCalledWrong() throws Exception {
        ActivityController<NetworkConnectingActivity> controller =
                Robolectric.buildActivity(NetworkConnectingActivity.class, enterWifi()).setup();
        // A second connect page, built while the first password is still stored, finds the field
        // already filled for the same network.
        NetworkConnectActivity again = Robolectric.buildActivity(NetworkConnectActivity.class,
                new Intent().putExtra("device_id", WAITING_CAM)).setup().get();
        assertEquals(WIFI_KEY, ((EditText) again.findViewById(R.id.et_pwd)).getText().toString());

        // The "wrong password" link leads to WifiPwdErrorActivity; after its try-again button, a
        // third connect page starts with an empty password field.
        controller.get().findViewById(R.id.tv_wifi_pwd_error).performClick();
        Intent error = shadowOf(controller.get()).getNextStartedActivity();
        controller.destroy();
        assertEquals(WifiPwdErrorActivity.class.getName(), error.getComponent().getClassName());
        WifiPwdErrorActivity errorPage = Robolectric.buildActivity(WifiPwdErrorActivity.class, error).setup().get();
        errorPage.findViewById(R.id.btn_again).performClick();

        NetworkConnectActivity third = Robolectric.buildActivity(NetworkConnectActivity.class,
                new Intent().putExtra("device_id", WAITING_CAM)).setup().get();
        assertEquals("", ((EditText) third.findViewById(R.id.et_pwd)).getText().toString());
    }

    @Test
    public void failedConnectionRetriesWithTheSameWifiOrOffersAReset() {
        // The extras a failed connection carries: the camera id plus the same network name and
        // password, which the retry must pass on unchanged.
        Intent failed = new Intent().putExtra("device_id", WAITING_CAM)
                .putExtra("wifi_ssid", "Home").putExtra("wifi_pwd", WIFI_KEY);
        NetworkConnectErrorActivity error = Robolectric.buildActivity(NetworkConnectErrorActivity.class, failed).setup().get();
        error.findViewById(R.id.btn_retry).performClick();
        Intent retry = shadowOf(error).getNextStartedActivity();
        assertEquals(NetworkConnectingActivity.class.getName(), retry.getComponent().getClassName());
        assertEquals("Home", retry.getStringExtra("wifi_ssid"));
        assertEquals(WIFI_KEY, retry.getStringExtra("wifi_pwd"));
        // Lets the retry's queued work run before the second error page is built.
        idle();

        // A fresh error page is needed, because the first one has already started the retry.
        error = Robolectric.buildActivity(NetworkConnectErrorActivity.class, failed).setup().get();
        error.findViewById(R.id.btn_reset).performClick();
        assertEquals(DeviceResetActivity.class.getName(),
                shadowOf(error).getNextStartedActivity().getComponent().getClassName());
    }
}
