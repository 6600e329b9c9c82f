/*
 * Tests the initialise screen's reboot, factory reset and SD-card format, and the door log's empty
 * state. Each action is started by a tap, answered in a dialog, and judged by the toast it shows
 * and by state read back from the camera. A second camera without an SD card is added to the
 * account so that a failed format can be seen.
 */
package com.evderix.jcoplus.setting;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.danale.sdk.device.StandInCamera;
import com.danale.sdk.device.constant.PowerFrequency;
import com.danale.sdk.platform.PlatformStore;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.setting.activity.DoorLogActivity;
import com.evderix.jcoplus.setting.activity.SettingInitializeActivity;
import com.qkview.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Reboot, factory reset and SD format of the initialise screen; the door log. */
@RunWith(RobolectricTestRunner.class)
public class InitializeAndDoorLogTest {
    private StandInCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = SettingsTestSupport.aliceWithCamera();
    }

    @Test
    public void rebootAndFactoryResetReachTheCameraOnlyWhenConfirmed() {
        SettingInitializeActivity screen = SettingsTestSupport.open(SettingInitializeActivity.class);
        // Reboots are counted relative to this value.
        int reboots = camera.getRebootCount();

        SettingsTestSupport.tap(screen, R.id.init_device_reboot);
        // Cancelling the dialog has to leave the reboot count unchanged, so the reboot is sent
        // only after confirmation.
        SettingsTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_sure_cancel);
        assertEquals(reboots, camera.getRebootCount());

        SettingsTestSupport.tap(screen, R.id.init_device_reboot);
        confirm();
        assertEquals(screen.getString(R.string.restart_device_success), ShadowToast.getTextOfLatestToast());
        assertEquals(reboots + 1, camera.getRebootCount());

        // Sets 60 Hz first so the reset's return to 50 Hz can be observed.
        camera.jcp("vicfg -act set -lampfrequency 60");
        SettingsTestSupport.tap(screen, R.id.init_factory);
        confirm();
        assertEquals(screen.getString(R.string.reset_device_success), ShadowToast.getTextOfLatestToast());
        assertEquals(PowerFrequency._50HZ, camera.getPowerFrequency());
        // The factory reset raises the count by one more on top of the confirmed reboot, so it
        // reboots the camera too.
        assertEquals(reboots + 2, camera.getRebootCount());
    }

    @Test
    public void formattingSucceedsWithACardAndFailsWithout() throws Exception {
        SettingInitializeActivity screen = SettingsTestSupport.open(SettingInitializeActivity.class);
        SettingsTestSupport.tap(screen, R.id.init_format_sd);
        confirm();
        // The default camera has a card, so formatting succeeds.
        assertEquals(screen.getString(R.string.format_sd_card_success), ShadowToast.getTextOfLatestToast());

        // The living room camera has no card.
        PlatformStore.get().addDevice(SettingsTestSupport.USER, "STUBCAM00000002");
        // The cache is refreshed so the screen can find the added camera by its device_id.
        DeviceCache.getInstance().setDeviceCacheList(PlatformStore.get().myDevices());
        Intent intent = new Intent(screen, SettingInitializeActivity.class);
        intent.putExtra("device_id", "STUBCAM00000002");
        SettingInitializeActivity noCard = SettingsTestSupport.open(SettingInitializeActivity.class, intent);
        SettingsTestSupport.tap(noCard, R.id.init_format_sd);
        confirm();
        // The same steps on the camera without a card end with the failure toast.
        assertEquals(screen.getString(R.string.format_sd_card_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyDoorLogShowsTheEmptyView() {
        DoorLogActivity log = SettingsTestSupport.open(DoorLogActivity.class);
        // With no door-lock entries on the camera, the empty layout is shown and the list is
        // hidden.
        assertEquals(View.VISIBLE, log.findViewById(R.id.rl_empty).getVisibility());
        assertEquals(View.GONE, log.findViewById(R.id.recycler_view).getVisibility());
    }

    private static void confirm() {
        // Taps OK in the newest dialog, the one the preceding tap opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        SettingsTestSupport.tap(dialog.getWindow().getDecorView(), R.id.btn_sure_ok);
    }
}
