/*
 * Checks the device information screen against the camera from SettingsTestSupport, then renames
 * the camera through the nickname screen. The new name is looked for in the store, the device
 * cache, the info screen both as handed back and reopened, the settings hub and the first home
 * card. A second test checks that an empty name is refused and nothing changes.
 */
package com.evderix.jcoplus.setting;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.danale.sdk.platform.PlatformStore;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.setting.activity.DeviceDetailInfoActivity;
import com.evderix.jcoplus.setting.activity.DeviceNickActivity;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.qkview.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.evderix.jcoplus.setting.SettingsTestSupport.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device information screen of the hub, and renaming. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoAndNameTest {

    @Before
    public void setUp() throws Exception {
        SettingsTestSupport.aliceWithCamera();
    }

    @Test
    public void informationShowsTheCameraAndARenameShowsAgainEverywhere() {
        DeviceDetailInfoActivity info = SettingsTestSupport.open(DeviceDetailInfoActivity.class);
        assertEquals(CAMERA, text(info, R.id.setting_device_id));
        assertEquals("Front Door", text(info, R.id.setting_device_nick));
        assertEquals("IPC", text(info, R.id.setting_product_type));

        info.findViewById(R.id.iv_device_nick_edit).performClick();
        // The edit icon starts the nickname screen; the test opens it itself with that intent.
        Intent rename = shadowOf(info).getNextStartedActivity();
        assertEquals(DeviceNickActivity.class.getName(), rename.getComponent().getClassName());
        DeviceNickActivity nick = SettingsTestSupport.open(DeviceNickActivity.class, rename);
        ((EditText) nick.findViewById(R.id.et_nick_name)).setText("Back Door");
        nick.findViewById(R.id.btn_nick_save).performClick();
        // Idling lets the save finish before the store and cache are read.
        SettingsTestSupport.idle();

        assertTrue(nick.isFinishing());
        assertEquals("Back Door", PlatformStore.get().findDevice(CAMERA).getAlias());
        // Both the store and the in-memory device cache must hold the new alias.
        assertEquals("Back Door", DeviceCache.getInstance().getDevice(CAMERA).getAlias());
        // The info screen shows the name handed back; reopened, it reads the new name.
        shadowOf(info).receiveResult(rename, Activity.RESULT_OK, shadowOf(nick).getResultIntent());
        assertEquals("Back Door", text(info, R.id.setting_device_nick));
        assertEquals("Back Door", text(SettingsTestSupport.open(DeviceDetailInfoActivity.class),
                R.id.setting_device_nick));
        // The hub and the card on the home screen show it too.
        assertEquals("Back Door", text(SettingsTestSupport.open(DeviceSettingActivity.class), R.id.tv_nick));
        MainActivity home = SettingsTestSupport.open(MainActivity.class, new Intent());
        // Child 0 of the home cards is expected to be this camera's card.
        assertEquals("Back Door", ((TextView) SettingsTestSupport.homeCards(home).getChildAt(0)
                .findViewById(R.id.tv_device_name)).getText().toString());
    }

    @Test
    public void anEmptyNameIsRefused() {
        DeviceNickActivity nick = SettingsTestSupport.open(DeviceNickActivity.class);
        ((EditText) nick.findViewById(R.id.et_nick_name)).setText("");
        Button save = nick.findViewById(R.id.btn_nick_save);
        assertFalse(save.isEnabled());
        // performClick calls the click listener even on a disabled button, so this also checks
        // that the save handler itself refuses an empty name, with a toast and without finishing.
        save.performClick();
        SettingsTestSupport.idle();

        assertEquals(nick.getString(R.string.input_device_alias), ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        assertEquals("Front Door", PlatformStore.get().findDevice(CAMERA).getAlias());
    }

    /**
     * Casts without a check, so the id must point at a TextView or the test fails with a
     * ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
