package com.evderix.jcoplus.setting;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.danale.sdk.device.StandInCamera;
import com.danale.sdk.device.StandInCameras;
import com.danale.sdk.platform.PlatformStore;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.setting.activity.NewRecordPlanActivity;
import com.evderix.jcoplus.setting.activity.NewRecordPlanTimeActivity;
import com.evderix.jcoplus.setting.activity.RecordAndStorageActivity;
import com.evderix.jcoplus.setting.activity.SDInfoActivity;
import com.qkview.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recording and storage on the new firmware's screen: timed recording and the SD card. */
@RunWith(RobolectricTestRunner.class)
public class RecordAndStorageTest {
    private StandInCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = SettingsTestSupport.aliceWithCamera();
    }

    @Test
    public void timedRecordingWithANightPlanEndingBeforeItsStartIsKept() {
        RecordAndStorageActivity record = AlarmsTestSupport.recordingFromHub();
        // Turning on alarm recording sets recplan event_en to "1".
        AlarmsTestSupport.toggle(record, R.id.multi_view_alarm_record);
        assertEquals("1", camera.jcpValue("recplan", "event_en"));
        record = SettingsTestSupport.open(RecordAndStorageActivity.class);
        assertTrue(AlarmsTestSupport.checked(record, R.id.multi_view_alarm_record));
        // Switching to timed recording, once confirmed, sets enable to "1" and clears event_en, so
        // the asserts show the two modes excluding each other.
        AlarmsTestSupport.toggle(record, R.id.multi_view_plan_record);
        AlarmsTestSupport.sure();
        assertEquals("1", camera.jcpValue("recplan", "enable"));
        assertEquals("0", camera.jcpValue("recplan", "event_en"));

        SettingsTestSupport.tap(record, R.id.item_plan_record_time);
        NewRecordPlanActivity plan = AlarmsTestSupport.follow(record, NewRecordPlanActivity.class);
        plan.findViewById(R.id.plan_custom).performClick();
        SettingsTestSupport.idle();
        // The custom choice starts the time screen for a result; the intent is taken from the
        // shadow, and the screen is opened with it.
        Intent asked = shadowOf(plan).getNextStartedActivityForResult().intent;
        NewRecordPlanTimeActivity time = SettingsTestSupport.open(NewRecordPlanTimeActivity.class, asked);
        SettingsTestSupport.tap(time, R.id.setting_sd_plan_start_time_rl);
        AlarmsTestSupport.choose(22);
        SettingsTestSupport.tap(time, R.id.setting_sd_plan_end_time_rl);
        // End hour 4 is kept inclusive: the camera gets end_time 04:59:59, and the plan screen
        // later shows 22:00-5:00, the window running from the evening into the next morning.
        AlarmsTestSupport.choose(4);
        SettingsTestSupport.tap(time, R.id.tv_right);
        AlarmsTestSupport.answer(plan, asked, time);

        assertEquals(plan.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        assertEquals("22:00:00", camera.jcpValue("recplan", "start_time"));
        assertEquals("04:59:59", camera.jcpValue("recplan", "end_time"));

        RecordAndStorageActivity again = SettingsTestSupport.open(RecordAndStorageActivity.class);
        assertTrue(AlarmsTestSupport.checked(again, R.id.multi_view_plan_record));
        SettingsTestSupport.tap(again, R.id.item_plan_record_time);
        NewRecordPlanActivity planAgain = AlarmsTestSupport.follow(again, NewRecordPlanActivity.class);
        assertTrue(planAgain.findViewById(R.id.plan_custom).isSelected());
        assertTrue(AlarmsTestSupport.texts(planAgain.findViewById(R.id.plan_custom)).contains("(22:00-5:00)"));
    }

    @Test
    public void theCardShowsItsCapacityAndAFormatEmptiesIt() {
        camera.addSdRecord(System.currentTimeMillis() - 36_000_000L, 36_000); // ten hours, 30 % of the card
        RecordAndStorageActivity record = AlarmsTestSupport.recordingFromHub();
        SettingsTestSupport.tap(record, R.id.item_storage);
        SDInfoActivity sd = AlarmsTestSupport.follow(record, SDInfoActivity.class);
        assertEquals("29.72G", text(sd, R.id.tv_capacity));
        assertEquals(sd.getString(R.string.normal), text(sd, R.id.tv_status));
        assertEquals("30%", text(sd, R.id.tv_recorded));
        assertEquals("70%", text(sd, R.id.tv_remaining));

        SettingsTestSupport.tap(sd, R.id.tv_right);
        AlarmsTestSupport.sure();
        // Advances the main looper's clock by 16 seconds so that delayed steps of the format run
        // before the toast is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        SettingsTestSupport.idle();
        assertEquals(sd.getString(R.string.format_sd_card_success), ShadowToast.getTextOfLatestToast());
        // After formatting, the free space equals the card size, so a reopened screen reports 0%
        // recorded.
        assertEquals(camera.getSdSize(), camera.getSdFree());

        SDInfoActivity again = SettingsTestSupport.open(SDInfoActivity.class);
        assertEquals("0%", text(again, R.id.tv_recorded));
        assertEquals("100%", text(again, R.id.tv_remaining));
    }

    @Test
    public void aCameraWithoutCardShowsNoCardAndRefusesTheFormat() throws Exception {
        // A second device added to alice; it has no SD card, as the size assertion below confirms.
        String bare = "STUBCAM00000002";
        PlatformStore.get().addDevice(SettingsTestSupport.USER, bare);
        // The device cache is refreshed so that the screen can find the newly added device by its
        // id.
        DeviceCache.getInstance().setDeviceCacheList(PlatformStore.get().myDevices());
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RecordAndStorageActivity.class);
        intent.putExtra("device_id", bare);
        RecordAndStorageActivity record = SettingsTestSupport.open(RecordAndStorageActivity.class, intent);
        // Asking to format without a card only shows the no-card toast; the card size stays 0.
        SettingsTestSupport.tap(record, R.id.btn_save);
        AlarmsTestSupport.sure();
        assertEquals(record.getString(R.string.your_device_have_no_sdcard), ShadowToast.getTextOfLatestToast());
        assertEquals(0, StandInCameras.get(bare).getSdSize());

        SettingsTestSupport.tap(record, R.id.item_storage);
        SDInfoActivity sd = AlarmsTestSupport.follow(record, SDInfoActivity.class);
        // With no card, both the content block and the format action are hidden.
        assertEquals(View.GONE, sd.findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, sd.findViewById(R.id.tv_right).getVisibility());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((android.widget.TextView) screen.findViewById(id)).getText().toString();
    }
}
