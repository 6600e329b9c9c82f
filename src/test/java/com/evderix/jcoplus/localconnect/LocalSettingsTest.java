/*
 * Exercises the local settings screens against the camera that StandInLan answers for. @Before
 * joins the camera's Wi-Fi and requires a connected session before any test runs. typePassword
 * drives LocalUpdatePasswordActivity through both password fields and the save button. The tests
 * then open sessions straight on CAMERA_PATH to see which password the camera itself accepts. The
 * LAN screen test only reads the address the camera reports.
 */
package com.evderix.jcoplus.localconnect;

import static com.evderix.jcoplus.localconnect.LocalModeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.danale.sdk.device.StandInLan;
import com.evderix.jcoplus.localconnect.activity.LocalLanNetworkSettingActivity;
import com.evderix.jcoplus.localconnect.activity.LocalUpdatePasswordActivity;
import com.evderix.jcoplus.ui.PasswordItemView;
import com.qkview.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Local settings: what a screen saves changes the camera, and the camera's values show. */
@RunWith(RobolectricTestRunner.class)
public class LocalSettingsTest {

    /**
     * If the session does not connect, this assert fails the setup, and so every test in the class
     * fails.
     */
    @Before
    public void onCameraWifi() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        assertTrue(openSession().getDeviceIsConnect());
    }

    /**
     * Types the two fields, saves, then idles the main looper so the save's posted work and its
     * toast finish before the caller checks them.
     */
    private static LocalUpdatePasswordActivity typePassword(String pwd, String again) {
        LocalUpdatePasswordActivity screen = Robolectric.buildActivity(LocalUpdatePasswordActivity.class).setup().get();
        ((PasswordItemView) screen.findViewById(R.id.piv_pwd)).getEtPwd().setText(pwd);
        ((PasswordItemView) screen.findViewById(R.id.piv_pwd_ok)).getEtPwd().setText(again);
        screen.findViewById(R.id.btn_save).performClick();
        idle();
        return screen;
    }

    @Test
    public void newPasswordChangesCameraAndOpensNextSession() throws Exception {
        LocalUpdatePasswordActivity screen = typePassword("garden42", "garden42");
        assertEquals(getString(R.string.change_pwd_success), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        // The new password opens a session and the old one is refused, so the camera's password
        // changed, not just the value the phone keeps.
        assertEquals(StandInLan.OPEN_OK, StandInLan.openSession(CAMERA_PATH, "admin", "garden42"));
        assertEquals(StandInLan.OPEN_BAD_LOGIN, StandInLan.openSession(CAMERA_PATH, "admin", "admin"));
        // entering local mode again logs in with the password the phone kept
        assertTrue(openSession().getDeviceIsConnect());
    }

    @Test
    public void mismatchedPasswordsLeaveCameraAlone() {
        LocalUpdatePasswordActivity screen = typePassword("garden42", "garden43");
        assertEquals(getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // The camera still accepts the old login, so a mismatch sends nothing to it and the screen
        // stays open.
        assertEquals(StandInLan.OPEN_OK, StandInLan.openSession(CAMERA_PATH, "admin", "admin"));
    }

    @Test
    public void lanScreenShowsCameraAddress() {
        LocalLanNetworkSettingActivity screen = Robolectric.buildActivity(LocalLanNetworkSettingActivity.class).setup().get();
        // Idling lets the screen's load post the camera's address into the field before it is
        // read.
        idle();
        assertEquals("192.168.1.1", ((EditText) screen.findViewById(R.id.et_lan_ip)).getText().toString());
    }
}
