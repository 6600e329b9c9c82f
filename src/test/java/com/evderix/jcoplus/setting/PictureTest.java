package com.evderix.jcoplus.setting;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.danale.sdk.device.StandInCamera;
import com.danale.sdk.device.constant.FlipType;
import com.danale.sdk.device.constant.PowerFrequency;
import com.evderix.jcoplus.setting.activity.DeviceInfraredNightModeActivity;
import com.evderix.jcoplus.setting.activity.JcpTestActivity;
import com.evderix.jcoplus.setting.activity.PowerFrequencyActivity;
import com.qkview.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picture flip, night vision and mains frequency, sent to the camera as JCP commands. */
@RunWith(RobolectricTestRunner.class)
public class PictureTest {
    private StandInCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = SettingsTestSupport.aliceWithCamera();
    }

    @Test
    public void aFlipSentFromTheJcpScreenIsKeptAndReadBack() {
        JcpTestActivity jcp = SettingsTestSupport.open(JcpTestActivity.class);
        // A reverse value of 3 is kept as FlipType.TURN180, as the next assertion checks.
        send(jcp, "vicfg -act set -reverse 3");
        assertEquals(FlipType.TURN180, camera.getFlip());

        // A second JCP screen, so the list reply has to come from the camera and not from the
        // first screen's fields.
        JcpTestActivity again = SettingsTestSupport.open(JcpTestActivity.class);
        send(again, "vicfg -act list");
        assertTrue(((TextView) again.findViewById(R.id.tv_result)).getText().toString().contains("reverse=3"));
    }

    @Test
    public void nightVisionAlwaysOffIsKeptAndSelectedOnReopening() {
        DeviceInfraredNightModeActivity screen = SettingsTestSupport.open(DeviceInfraredNightModeActivity.class);
        // Before any change the view_switch row carries the selected icon.
        assertTrue(selected(screen, R.id.view_switch));
        SettingsTestSupport.tap(screen.findViewById(R.id.view_off), R.id.rel_settings_item_view_bg);

        assertEquals(screen.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        // Choosing off stores turnonlux in the ircfg section as the string "1".
        assertEquals("1", camera.jcpValue("ircfg", "turnonlux"));
        DeviceInfraredNightModeActivity again = SettingsTestSupport.open(DeviceInfraredNightModeActivity.class);
        assertTrue(selected(again, R.id.view_off));
    }

    @Test
    public void sixtyHertzIsKeptAndCheckedOnReopening() {
        PowerFrequencyActivity screen = SettingsTestSupport.open(PowerFrequencyActivity.class);
        SettingsTestSupport.tapRow((ListView) screen.findViewById(R.id.setting_device_power_freq_lv), "60Hz");

        assertEquals(screen.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        assertEquals(PowerFrequency._60HZ, camera.getPowerFrequency());
        ListView again = SettingsTestSupport.open(PowerFrequencyActivity.class).findViewById(R.id.setting_device_power_freq_lv);
        // Position 1 is the 60Hz row tapped above; its check image must be visible after
        // reopening.
        View row = again.getAdapter().getView(1, null, again);
        assertEquals(View.VISIBLE, row.findViewById(R.id.time_zone_list_iv).getVisibility());
    }

    private static void send(JcpTestActivity jcp, String command) {
        ((EditText) jcp.findViewById(R.id.et_jcp)).setText(command);
        SettingsTestSupport.tap(jcp, R.id.btn_save);
    }

    /**
     * A row counts as selected only when its iv_select background was inflated from
     * ico_select1_yes; any other drawable counts as unselected.
     */
    private static boolean selected(Activity screen, int row) {
        ImageView check = screen.findViewById(row).findViewById(R.id.iv_select);
        return shadowOf(check.getBackground()).getCreatedFromResId() == R.drawable.ico_select1_yes;
    }
}
