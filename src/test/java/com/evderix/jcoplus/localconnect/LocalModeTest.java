package com.evderix.jcoplus.localconnect;

import static com.evderix.jcoplus.localconnect.LocalModeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.danale.sdk.device.StandInLan;
import com.evderix.jcoplus.account.activity.LoginActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.localconnect.activity.LocalDeviceSettingActivity;
import com.evderix.jcoplus.localconnect.activity.LocalMainActivity;
import com.evderix.jcoplus.localconnect.activity.LocalVideoActivity;
import com.evderix.jcoplus.localconnect.activity.LocalWlanActivity;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.qkview.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/**
 * Local mode from its home screen: the camera's picture, the password it asks for, live video
 * with a snapshot, joining the camera to a home Wi-Fi and leaving local mode.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalModeTest {

    /** Idles the main looper until the condition holds, at most 8 s. */
    private static boolean waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }

    private static LocalMainActivity enterLocalMode() {
        JcoApplication.get().setLocalLogin(true);
        Intent intent = new Intent().putExtra("wifi_ip", "192.168.1.1");
        return Robolectric.buildActivity(LocalMainActivity.class, intent).setup().get();
    }

    @Test
    public void homeScreenPlaysCameraPicture() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        final LocalMainActivity home = enterLocalMode();
        assertTrue(waitFor(() -> home.findViewById(R.id.pb_local).getVisibility() == View.GONE));
        assertEquals(View.GONE, home.findViewById(R.id.view_bg).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_refresh).getVisibility());
    }

    @Test
    public void cameraWithOtherPasswordAsksForItAndKeepsIt() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        StandInLan.jcpCmd(CAMERA_PATH, "userpasswd -act set -user admin -password garden42 -group 0");
        final LocalMainActivity home = enterLocalMode();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_local_password)).setText("garden42");
        ask.findViewById(R.id.btn_sure_ok).performClick();
        assertTrue(waitFor(() -> home.findViewById(R.id.view_bg).getVisibility() == View.GONE
                && home.findViewById(R.id.pb_local).getVisibility() == View.GONE));
        assertEquals("garden42", LocalFileUtils.getDevicePassword(CAMERA));
    }

    @Test
    public void liveVideoSnapshotLandsAsFile() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        openSession();
        final LocalVideoActivity live = Robolectric.buildActivity(LocalVideoActivity.class).setup().get();
        assertTrue(waitFor(() -> live.findViewById(R.id.pb_local).getVisibility() == View.GONE));
        File dir = new File(LocalFileUtils.getSnapshotPath());
        live.findViewById(R.id.iv_capture).performClick();
        assertTrue(waitFor(() -> dir.list() != null && dir.list().length == 1));
        assertTrue(new File(dir, dir.list()[0]).length() > 0);
    }

    private static String remoteAccessText(LocalDeviceSettingActivity settings) {
        View row = settings.findViewById(R.id.view_remote_access);
        return ((TextView) row.findViewById(R.id.right_txt_view)).getText().toString();
    }

    @Test
    public void cameraJoinsHomeWifiShowsItAgainAndLocalModeEnds() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        openSession();
        enterLocalMode();
        LocalDeviceSettingActivity settings = Robolectric.buildActivity(LocalDeviceSettingActivity.class).setup().get();
        assertTrue(waitFor(() -> "Home".equals(remoteAccessText(settings))));
        settings.findViewById(R.id.view_remote_access).performClick();
        final LocalWlanActivity wlan = Robolectric.buildActivity(LocalWlanActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) wlan.findViewById(R.id.setting_wlan_lv);
        assertTrue(waitFor(() -> list.getAdapter().getCount() == 3));
        int garden = -1;
        for (int i = 0; i < 3; i++) {
            if ("Garden".equals(((String[]) list.getAdapter().getItem(i))[0])) {
                garden = i;
            }
        }
        list.performItemClick(null, garden, garden);
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.et_local_password)).setText("flowers1");
        ask.findViewById(R.id.btn_sure_ok).performClick();
        idle();
        assertTrue(StandInLan.jcpCmd(CAMERA_PATH, "wificfg -act list").contains("ssid=Garden;"));
        assertFalse(LocalSessionUtils.getInstance().getDeviceIsConnect());

        // the phone leaves the camera's Wi-Fi for the home one: local mode ends at the login page
        joinWifi("HomeNet", "192.168.0.23");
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
        openSession();
        LocalDeviceSettingActivity again = Robolectric.buildActivity(LocalDeviceSettingActivity.class).setup().get();
        assertTrue(waitFor(() -> "Garden".equals(remoteAccessText(again))));
    }
}
