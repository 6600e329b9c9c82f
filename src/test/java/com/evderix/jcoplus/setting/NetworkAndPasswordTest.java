/*
 * Tests the Wi-Fi, wired-network and password screens against the camera object. The Wi-Fi test
 * picks a listed network, enters its key in a dialog and checks that the joined network moves to
 * the top of the list on reopening. The password tests type into both fields, then check the
 * toast, the screen's finishing state and the camera's stored password.
 */
package com.evderix.jcoplus.setting;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.danale.sdk.device.StandInCamera;
import com.danale.sdk.device.bean.ApWifiInfo;
import com.evderix.jcoplus.setting.activity.DeviceModifyPasswordActivity;
import com.evderix.jcoplus.setting.activity.LanNetworkSettingActivity;
import com.evderix.jcoplus.setting.activity.WlanNetworkSettingActivity;
import com.evderix.jcoplus.ui.PasswordItemView;
import com.qkview.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 4 and 5: the camera's Wi-Fi network, its wired address and its access password. */
@RunWith(RobolectricTestRunner.class)
public class NetworkAndPasswordTest {
    private StandInCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = SettingsTestSupport.aliceWithCamera();
    }

    @Test
    public void theCameraJoinsAListedNetworkWhichComesFirstOnReopening() {
        WlanNetworkSettingActivity wlan = SettingsTestSupport.open(WlanNetworkSettingActivity.class);
        ListView list = wlan.findViewById(R.id.setting_wlan_lv);
        // The list shows the networks in this order before any change; names() joins them with
        // spaces.
        assertEquals("Home Garden Cafe", names(list));

        // Position 1 is Garden; the click opens the key dialog used on the following lines.
        list.performItemClick(null, 1, 1);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_local_password)).setText("garden-key");
        password.findViewById(R.id.btn_sure_ok).performClick();
        // Lets the OK click's work finish before the toast and the camera are checked.
        SettingsTestSupport.idle();

        assertEquals(wlan.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        // Joining a network successfully closes the Wi-Fi screen.
        assertTrue(wlan.isFinishing());
        assertEquals("Garden", camera.getEssid());
        ListView again = SettingsTestSupport.open(WlanNetworkSettingActivity.class).findViewById(R.id.setting_wlan_lv);
        // Once the camera has joined it, Garden comes first and the others keep their relative
        // order.
        assertEquals("Garden Home Cafe", names(again));
    }

    @Test
    public void theWiredScreenShowsTheCamerasAddress() {
        LanNetworkSettingActivity lan = SettingsTestSupport.open(LanNetworkSettingActivity.class);
        assertEquals(camera.getIp(), ((EditText) lan.findViewById(R.id.et_lan_ip)).getText().toString());
        // The wired address is shown read-only, as the disabled field reports.
        assertFalse(lan.findViewById(R.id.et_lan_ip).isEnabled());
    }

    @Test
    public void mismatchedPasswordsAreRefusedAndMatchingOnesChangeTheCamera() {
        String before = camera.getPassword();
        DeviceModifyPasswordActivity screen = SettingsTestSupport.open(DeviceModifyPasswordActivity.class);
        type(screen, "secret12", "secret13");
        SettingsTestSupport.tap(screen, R.id.btn_save);
        assertEquals(screen.getString(R.string.password_not_match), ShadowToast.getTextOfLatestToast());
        // A mismatch leaves the camera's password as it was before the attempt.
        assertEquals(before, camera.getPassword());

        type(screen, "secret12", "secret12");
        SettingsTestSupport.tap(screen, R.id.btn_save);
        assertEquals(screen.getString(R.string.change_pwd_success), ShadowToast.getTextOfLatestToast());
        // The matching save closes the screen and stores the new password on the camera.
        assertTrue(screen.isFinishing());
        assertEquals("secret12", camera.getPassword());
    }

    @Test
    public void aTooShortPasswordCannotBeSaved() {
        DeviceModifyPasswordActivity screen = SettingsTestSupport.open(DeviceModifyPasswordActivity.class);
        type(screen, "abc", "abc");
        // A three-character password keeps Save disabled, so no attempt can even be made.
        assertFalse(screen.findViewById(R.id.btn_save).isEnabled());
    }

    private static void type(DeviceModifyPasswordActivity screen, String password, String again) {
        ((PasswordItemView) screen.findViewById(R.id.piv_pwd)).getEtPwd().setText(password);
        ((PasswordItemView) screen.findViewById(R.id.piv_pwd_ok)).getEtPwd().setText(again);
    }

    private static String names(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is an ApWifiInfo; its ESSIDs are joined with single spaces, and
            // the empty prefix on the first one avoids a leading space.
            sb.append(i == 0 ? "" : " ").append(((ApWifiInfo) list.getAdapter().getItem(i)).getEssid());
        }
        return sb.toString();
    }
}
