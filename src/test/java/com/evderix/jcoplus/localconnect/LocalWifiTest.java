/*
 * Drives the Wi-Fi flow end to end. It joins the camera's Wi-Fi and enters local mode. It then
 * reads the joined network from the settings row, picks a network on LocalWlanActivity and
 * confirms the password dialog. Next it checks through StandInLan.jcpCmd that the camera's config
 * lists the chosen network and that the session is closed. Moving the phone to another Wi-Fi must
 * start LoginActivity and clear local login. Rejoining the camera's Wi-Fi and reopening the
 * session shows the new network in settings.
 */
package com.evderix.jcoplus.localconnect;

import static com.evderix.jcoplus.localconnect.LocalModeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.danale.sdk.device.StandInLan;
import com.evderix.jcoplus.account.activity.LoginActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.localconnect.activity.LocalDeviceSettingActivity;
import com.evderix.jcoplus.localconnect.activity.LocalWlanActivity;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Local settings, Wi-Fi: the camera joins a home Wi-Fi, local mode then ends at the login page
 * with the session closed, and the settings show the joined network again.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalWifiTest {

    /**
     * The right-hand text of the remote-access row holds the Wi-Fi name the camera has joined; the
     * assertions wait on it.
     */
    private static String remoteAccessText(LocalDeviceSettingActivity settings) {
        View row = settings.findViewById(R.id.view_remote_access);
        return ((TextView) row.findViewById(R.id.right_txt_view)).getText().toString();
    }

    /**
     * Runs after each test, failing ones included, so screens this test opened are closed before
     * the next test starts.
     */
    @After
    public void closeTheScreens() throws Exception {
        closeScreens();
    }

    @Test
    public void cameraJoinsHomeWifiShowsItAgainAndLocalModeEnds() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        openSession();
        // Local mode is entered here so that the later isLocalLogin check shows leaving the
        // camera's Wi-Fi ended it.
        enterLocalMode();
        LocalDeviceSettingActivity settings = Robolectric.buildActivity(LocalDeviceSettingActivity.class).setup().get();
        // waitFor polls until the row shows the camera's network from before the change.
        assertTrue(waitFor(() -> "Home".equals(remoteAccessText(settings))));
        settings.findViewById(R.id.view_remote_access).performClick();
        // The settings click starts an intent, and LocalWlanActivity is built from that intent so
        // it gets whatever extras the settings screen passed.
        final LocalWlanActivity wlan = Robolectric.buildActivity(LocalWlanActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) wlan.findViewById(R.id.setting_wlan_lv);
        // Waits until the adapter holds the camera's three scanned networks; each item is a String
        // array whose first element is the SSID.
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
        // The position of the chosen network is looked up rather than assumed, since the test does
        // not rely on the order of the scan.
        int garden = -1;
        for (int i = 0; i < 3; i++) {
            if ("Garden".equals(((String[]) list.getAdapter().getItem(i))[0])) {
                garden = i;
            }
        }
        // The item click opens the password dialog that ShadowDialog returns next.
        list.performItemClick(null, garden, garden);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_local_password)).setText("flowers1");
        ask.findViewById(R.id.btn_sure_ok).performClick();
        idle();
        // Asks the camera directly, so the check does not depend on what the app shows.
        assertTrue(StandInLan.jcpCmd(CAMERA_PATH, "wificfg -act list").contains("ssid=Garden;"));
        // After the camera is told to join, the session reads as not connected.
        assertFalse(LocalSessionUtils.getInstance().getDeviceIsConnect());

        // the phone leaves the camera's Wi-Fi for the home one: local mode ends at the login page
        joinWifi("HomeNet", "192.168.0.23");
        // Each pass drains the wlan screen's started intents, skipping any that do not name
        // LoginActivity, until one does or waitFor gives up.
        assertTrue(waitFor(() -> {
            for (Intent next; (next = shadowOf(wlan).getNextStartedActivity()) != null; ) {
                if (LoginActivity.class.getName().equals(next.getComponent().getClassName())) {
                    return true;
                }
            }
            return false;
        }));
        assertFalse(JcoApplication.get().isLocalLogin());

        // back on the camera's Wi-Fi, its settings show the joined network
        joinWifi(CAMERA_SSID, "192.168.1.23");
        // The session was closed by the Wi-Fi change, so it must be opened again before settings
        // can read the camera.
        openSession();
        LocalDeviceSettingActivity again = Robolectric.buildActivity(LocalDeviceSettingActivity.class).setup().get();
        // The camera now reports the network picked in the list.
        assertTrue(waitFor(() -> "Garden".equals(remoteAccessText(again))));
    }
}
