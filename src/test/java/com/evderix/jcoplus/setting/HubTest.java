/*
 * Drives the device settings hub through its screens under Robolectric and checks the outcome on
 * the camera object, the device cache and the platform's device store. Each test starts from
 * SettingsTestSupport.aliceWithCamera() and opens the hub either from the home screen's card or
 * directly. Entries are exercised through assertOpens, which taps an entry and returns the intent
 * it started. That intent is then reused to open the target screen, so the screen gets the same
 * extras the hub gave it. Dialog answers go through confirm(), which taps OK on the most recently
 * shown dialog.
 */
package com.evderix.jcoplus.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.danale.sdk.device.StandInCamera;
import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.cloud.activity.CloudServiceActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.activity.SDAndCloudRecordActivity;
import com.evderix.jcoplus.setting.activity.DeviceDetailInfoActivity;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.setting.activity.DeviceUpgradeActivity;
import com.evderix.jcoplus.setting.activity.DoorLogActivity;
import com.evderix.jcoplus.setting.activity.LanNetworkSettingActivity;
import com.evderix.jcoplus.setting.activity.LensSettingActivity;
import com.evderix.jcoplus.setting.activity.TimeSettingActivity;
import com.evderix.jcoplus.setting.activity.WlanNetworkSettingActivity;
import com.evderix.jcoplus.setting.alarmsetting.AlarmSettingActivity;
import com.evderix.jcoplus.setting.recordplan.RecordPlanListActivity;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.evderix.jcoplus.setting.SettingsTestSupport.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1, 7 and 8 from the settings hub, reached as a user does: the settings action of the
 * camera's card on the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HubTest {
    /**
     * The camera returned by the shared setup; tests read its state after acting through the UI,
     * for example the reboot count, ROM version or jcp output.
     */
    private StandInCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = SettingsTestSupport.aliceWithCamera();
        // Sets the upgrade-delay system property to zero before each test so the firmware test
        // does not wait on a timed install.
        System.setProperty("danale.stub.upgradeMillis", "0");
    }

    @After
    public void tearDown() {
        // Clears the property again because system properties live for the whole JVM and would
        // otherwise carry over into later test classes.
        System.clearProperty("danale.stub.upgradeMillis");
    }

    @Test
    public void theCardsSettingsActionOpensTheHubAndItsEntriesOpenTheirScreens() {
        // Writes one door-lock entry to the camera before the hub opens, so the door log screen
        // reached at the end lists exactly that one entry.
        camera.jcp("doorlockcfg -act set -time0 '2026-12-01 08:15:00'");
        DeviceSettingActivity hub = openHubFromTheCard();
        assertEquals("Front Door", ((TextView) hub.findViewById(R.id.tv_nick)).getText().toString());
        // right() reads the value column of a SettingsItemView; the wireless row shows the
        // camera's current network name.
        assertEquals("Home", right(hub, R.id.view_wireless));

        // Each assertOpens call consumes one started intent from the same hub, so the order of
        // these calls does not matter, but every tap must start exactly one activity.
        assertOpens(hub, R.id.iv_info, DeviceDetailInfoActivity.class);
        assertOpens(hub, R.id.view_time, TimeSettingActivity.class);
        assertOpens(hub, R.id.view_wireless, WlanNetworkSettingActivity.class);
        assertOpens(hub, R.id.view_lan_set, LanNetworkSettingActivity.class);
        assertOpens(hub, R.id.view_cloud, CloudServiceActivity.class);
        assertOpens(hub, R.id.view_update, DeviceUpgradeActivity.class);
        // Front Door has full alarm (md, hd, line, region): its alarm screen, not the motion-only one
        assertOpens(hub, R.id.view_motion, AlarmSettingActivity.class);
        assertOpens(hub, R.id.view_record_playback, SDAndCloudRecordActivity.class);
        // Opens the door log with the intent the hub started, so it receives the hub's extras
        // rather than the defaults of a bare open.
        DoorLogActivity log = SettingsTestSupport.open(DoorLogActivity.class,
                assertOpens(hub, R.id.view_door_log, DoorLogActivity.class));
        ListView entries = (ListView) log.findViewById(R.id.recycler_view);
        // One adapter row matches the single entry seeded at the start of this test.
        assertEquals(1, entries.getAdapter().getCount());
        // Builds row 0 with a null convertView so the adapter inflates a fresh row whose text can
        // be read.
        TextView entry = (TextView) entries.getAdapter().getView(0, null, entries).findViewById(R.id.tv_door_log);
        assertEquals("2026-12-01 08:15:00", entry.getText().toString());
    }

    @Test
    public void theOfferedFirmwareIsInstalledAndTheHubShowsTheNewVersion() {
        // Opened without an intent, so the hub relies on whatever default device
        // SettingsTestSupport.open supplies.
        DeviceSettingActivity hub = SettingsTestSupport.open(DeviceSettingActivity.class);
        Intent upgradeIntent = assertOpens(hub, R.id.view_update, DeviceUpgradeActivity.class);
        DeviceUpgradeActivity upgrade = SettingsTestSupport.open(DeviceUpgradeActivity.class, upgradeIntent);
        // The upgrade screen names the offered version before anything is installed.
        assertTrue(((TextView) upgrade.findViewById(R.id.tv_update_info)).getText().toString().contains("5.56.2"));

        SettingsTestSupport.tap(upgrade, R.id.btn_update);
        // Runs main-looper tasks posted up to three seconds ahead, then drains the remaining work
        // with idle(), so the install and its result toast both complete.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        SettingsTestSupport.idle();

        assertEquals(upgrade.getString(R.string.firmware_update_success), ShadowToast.getTextOfLatestToast());
        // A successful install closes the upgrade screen.
        assertTrue(upgrade.isFinishing());
        assertEquals("5.56.2", camera.getRomVersion());
        // The hub is still running and its update row now shows the installed version, so the
        // result reaches the open hub and not only the camera.
        assertEquals("5.56.2", right(hub, R.id.view_update));

        // up to date now: the button returns
        DeviceUpgradeActivity latest = SettingsTestSupport.open(DeviceUpgradeActivity.class, upgradeIntent);
        // With no newer version on offer, tapping the button closes this second upgrade screen as
        // well.
        SettingsTestSupport.tap(latest, R.id.btn_update);
        assertTrue(latest.isFinishing());
    }

    @Test
    public void restartAndFactoryResetFromTheHub() {
        DeviceSettingActivity hub = SettingsTestSupport.open(DeviceSettingActivity.class);
        // Compared relative to this starting count, so any reboots made during setup do not
        // matter.
        int reboots = camera.getRebootCount();
        SettingsTestSupport.tap(hub, R.id.view_reset_device);
        confirm();
        assertEquals(hub.getString(R.string.restart_device_success), ShadowToast.getTextOfLatestToast());
        assertEquals(reboots + 1, camera.getRebootCount());

        // Sets a non-default mirror value so that the factory reset has something visible to undo.
        camera.jcp("vicfg -act set -reverse 3");
        SettingsTestSupport.tap(hub, R.id.view_default_factory);
        confirm();
        assertEquals(hub.getString(R.string.reset_device_success), ShadowToast.getTextOfLatestToast());
        // The regex keeps only the reverse=N token of the listing; if the token is missing,
        // replaceAll returns the whole text unchanged and the assertion fails.
        assertEquals("reverse=0", camera.jcp("vicfg -act list").replaceAll(".*(reverse=\\d).*", "$1"));
    }

    @Test
    public void aDeletedCameraLeavesTheAccountAndTheHomeList() throws Exception {
        DeviceSettingActivity hub = openHubFromTheCard();
        SettingsTestSupport.tap(hub, R.id.view_delete_device);
        confirm();

        assertEquals(hub.getString(R.string.delete_dev_succ), ShadowToast.getTextOfLatestToast());
        // Deleting the camera sends the user back to the home screen.
        Intent home = shadowOf(hub).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The camera has to be gone from both the local cache and the account's device list.
        assertNull(DeviceCache.getInstance().getDevice(CAMERA));
        for (Device device : PlatformStore.get().myDevices()) {
            assertFalse(CAMERA.equals(device.getDeviceId()));
        }
        // Alice's only camera is gone: the home screen shows its empty page.
        MainActivity main = SettingsTestSupport.open(MainActivity.class, home);
        // With no cards left, the list view is hidden and the empty layout is shown in its place.
        assertEquals(View.GONE, cards(main).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_empty).getVisibility());
    }

    @Test
    public void anOfflineCameraKeepsOnlyDeleteAndAnUpToDateOneIsNotUpgraded() throws Exception {
        // Garage is offline; Living Room runs the firmware on offer.
        PlatformStore.get().addDevice(SettingsTestSupport.USER, "STUBCAM00000003");
        PlatformStore.get().addDevice(SettingsTestSupport.USER, "STUBCAM00000002");
        DeviceCache.getInstance().setDeviceCacheList(PlatformStore.get().myDevices());

        DeviceSettingActivity offline = SettingsTestSupport.open(DeviceSettingActivity.class,
                new Intent().putExtra("device_id", "STUBCAM00000003"));
        // Time and restart rows are hidden for the offline camera, while delete stays available.
        assertEquals(View.GONE, offline.findViewById(R.id.view_time).getVisibility());
        assertEquals(View.GONE, offline.findViewById(R.id.view_reset_device).getVisibility());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.view_delete_device).getVisibility());

        DeviceSettingActivity latest = SettingsTestSupport.open(DeviceSettingActivity.class,
                new Intent().putExtra("device_id", "STUBCAM00000002"));
        SettingsTestSupport.tap(latest, R.id.view_update);
        // A null here means tapping update started no screen; instead, a toast reports that the
        // firmware is already the latest.
        assertNull(shadowOf(latest).getNextStartedActivity());
        assertEquals(latest.getString(R.string.rom_ver_is_lastest), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theLensEntryOfAZoomCameraSavesZoomAndReopensAsSaved() throws Exception {
        // "Hall" of the stand-in cameras file has lens zoom.
        DeviceSettingActivity hub = hubOf("ADDCAM00000000000000000000000001");
        assertEquals(View.VISIBLE, hub.findViewById(R.id.view_digit_zoom).getVisibility());
        Intent lensIntent = assertOpens(hub, R.id.view_digit_zoom, LensSettingActivity.class);
        LensSettingActivity lens = SettingsTestSupport.open(LensSettingActivity.class, lensIntent);
        // The zoom switch starts off; one toggle saves it and shows the set-success toast.
        assertFalse(AlarmsTestSupport.checked(lens, R.id.multi_view_lens));
        AlarmsTestSupport.toggle(lens, R.id.multi_view_lens);
        assertEquals(lens.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());

        // A fresh lens screen built from the same intent shows the switch on, so the value was
        // read back from the camera.
        LensSettingActivity again = SettingsTestSupport.open(LensSettingActivity.class, lensIntent);
        assertTrue(AlarmsTestSupport.checked(again, R.id.multi_view_lens));
    }

    @Test
    public void anOlderCamerasRecordEntryOpensThePlanList() throws Exception {
        // "Porch" of the stand-in cameras file runs firmware 5.5.9, older than the 5.51-5.56 line.
        assertOpens(hubOf("ADDCAM00000000000000000000000003"), R.id.view_record_plan, RecordPlanListActivity.class);
    }

    /** The hub of another camera of the stand-in cameras file, now alice's too. */
    private static DeviceSettingActivity hubOf(String deviceId) throws Exception {
        // Adds the camera to the account and refreshes the cache before opening its hub, because
        // the hub looks the device up by the device_id extra.
        PlatformStore.get().addDevice(SettingsTestSupport.USER, deviceId);
        DeviceCache.getInstance().setDeviceCacheList(PlatformStore.get().myDevices());
        return SettingsTestSupport.open(DeviceSettingActivity.class, new Intent().putExtra("device_id", deviceId));
    }

    /** The home screen's device tab: the settings action of the camera's card. */
    private DeviceSettingActivity openHubFromTheCard() {
        MainActivity main = SettingsTestSupport.open(MainActivity.class, new Intent());
        // The first card must be the original camera, checked by its name on the next line.
        View card = SettingsTestSupport.homeCards(main).getChildAt(0);
        assertEquals("Front Door", ((TextView) card.findViewById(R.id.tv_device_name)).getText().toString());
        card.findViewById(R.id.iv_device_setting).performClick();
        // Lets the click's posted work run before reading the started intent.
        SettingsTestSupport.idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(DeviceSettingActivity.class.getName(), settings.getComponent().getClassName());
        // The card passes the camera's id to the hub as the device_id extra.
        assertEquals(CAMERA, settings.getStringExtra("device_id"));
        return SettingsTestSupport.open(DeviceSettingActivity.class, settings);
    }

    private static ListView cards(MainActivity main) {
        return (ListView) main.findViewById(R.id.recycler_view);
    }

    private static Intent assertOpens(Activity hub, int entry, Class<?> screen) {
        // isShown() is true only when the view and all its ancestors are visible, so hidden rows
        // fail here before they are tapped.
        assertTrue(hub.findViewById(entry).isShown());
        SettingsTestSupport.tap(hub, entry);
        // getNextStartedActivity removes the intent it returns, so the next call sees only later
        // starts; if nothing was started it returns null and the next line throws.
        Intent intent = shadowOf(hub).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String right(Activity activity, int id) {
        return ((SettingsItemView) activity.findViewById(id)).getRightTextView().getText().toString();
    }

    private static void confirm() {
        // Taps OK inside the latest dialog's decor view, where the confirm button lives rather
        // than in the activity's layout.
        SettingsTestSupport.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.btn_sure_ok);
    }
}
