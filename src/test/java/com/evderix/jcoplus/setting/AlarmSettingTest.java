/*
 * Taps through the camera's alarm screens as a user would and checks what the camera keeps:
 * switch, level and time strategy read back with jcpValue under mdmbcfg, or the alarm level on the
 * motion-only screen. Each test writes a value, then opens the screen again as a new activity, so
 * what it shows has to come from the camera and not from the screen that set it.
 * SettingsTestSupport opens screens and taps rows; AlarmsTestSupport follows started intents,
 * picks dialog rows and hands back results.
 */
package com.evderix.jcoplus.setting;

import com.danale.sdk.device.StandInCamera;
import com.evderix.jcoplus.setting.alarmsetting.AlarmSettingActivity;
import android.content.Intent;

import com.danale.sdk.device.constant.AlarmLevel;
import com.evderix.jcoplus.setting.activity.DeviceMotionDetectActivity;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.setting.activity.RecordAndStorageActivity;
import com.evderix.jcoplus.setting.activity.SDInfoActivity;
import com.evderix.jcoplus.setting.activity.SelectWeekActivity;
import com.evderix.jcoplus.setting.alarmsetting.DetectTimeTypeActivity;
import com.evderix.jcoplus.setting.alarmsetting.DeviceMotionTimeActivity;
import com.qkview.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Alarm switch, level and schedule, kept by the camera. */
@RunWith(RobolectricTestRunner.class)
public class AlarmSettingTest {
    /**
     * The camera from the setup helper; assertions read its stored values directly instead of
     * through the screens.
     */
    private StandInCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = SettingsTestSupport.aliceWithCamera();
    }

    @Test
    public void switchLevelAndNightScheduleAreKeptAndShownOnReopening() {
        // Reached through the hub, so the intent the hub builds is the one used.
        AlarmSettingActivity alarms = AlarmsTestSupport.alarmsFromHub();
        assertTrue(AlarmsTestSupport.checked(alarms, R.id.multi_view_motion_detect));
        AlarmsTestSupport.toggle(alarms, R.id.multi_view_motion_detect);
        assertEquals("0", camera.jcpValue("mdmbcfg", "enable"));

        // Opened fresh, it must show the switch off, which it can only learn from the camera.
        alarms = SettingsTestSupport.open(AlarmSettingActivity.class);
        assertFalse(AlarmsTestSupport.checked(alarms, R.id.multi_view_motion_detect));
        AlarmsTestSupport.toggle(alarms, R.id.multi_view_motion_detect);
        assertEquals("1", camera.jcpValue("mdmbcfg", "enable"));
        // the row opens its details: sensitivity High, then the night schedule
        SettingsTestSupport.tap(alarms, R.id.multi_view_motion_detect);
        SettingsTestSupport.tap(alarms, R.id.item_motion_detect_sensitivity);
        // Position 2 is the third row of the sensitivity dialog; it is stored as level "3" and
        // shown as level_high on reopening.
        AlarmsTestSupport.choose(2);
        assertEquals("3", camera.jcpValue("mdmbcfg", "level"));
        SettingsTestSupport.tap(alarms, R.id.item_motion_detect_time);
        DetectTimeTypeActivity time = AlarmsTestSupport.follow(alarms, DetectTimeTypeActivity.class);
        SettingsTestSupport.tap(time, R.id.item_nighttime);
        // The night choice saves at once, with no further confirm, as the success toast shows.
        assertEquals(time.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        String nightly = camera.jcpValue("mdmbcfg", "timestrategy");
        // Only asserts that the stored strategy does not begin with this prefix; its full content
        // is left unchecked.
        assertFalse(nightly.startsWith("0:2164260863"));

        AlarmSettingActivity again = SettingsTestSupport.open(AlarmSettingActivity.class);
        assertTrue(AlarmsTestSupport.checked(again, R.id.multi_view_motion_detect));
        SettingsTestSupport.tap(again, R.id.multi_view_motion_detect);
        assertTrue(AlarmsTestSupport.texts(again.findViewById(R.id.item_motion_detect_sensitivity))
                .contains(again.getString(R.string.level_high)));
        SettingsTestSupport.tap(again, R.id.item_motion_detect_time);
        DetectTimeTypeActivity timeAgain = AlarmsTestSupport.follow(again, DetectTimeTypeActivity.class);
        // The row selection comes from the strategy the camera holds, so only the night row is
        // selected.
        assertTrue(timeAgain.findViewById(R.id.item_nighttime).isSelected());
        assertFalse(timeAgain.findViewById(R.id.item_fulltime).isSelected());
    }

    @Test
    public void aCustomWorkingDayScheduleIsKeptAndShownOnReopening() {
        AlarmSettingActivity alarms = AlarmsTestSupport.alarmsFromHub();
        SettingsTestSupport.tap(alarms, R.id.multi_view_motion_detect);
        SettingsTestSupport.tap(alarms, R.id.item_motion_detect_time);
        DetectTimeTypeActivity type = AlarmsTestSupport.follow(alarms, DetectTimeTypeActivity.class);
        SettingsTestSupport.tap(type, R.id.item_custom);
        // Custom starts DeviceMotionTimeActivity for a result; the test opens it with that intent
        // and later uses answer to hand its result back, in place of the system.
        Intent asked = shadowOf(type).getNextStartedActivityForResult().intent;
        DeviceMotionTimeActivity time = SettingsTestSupport.open(DeviceMotionTimeActivity.class, asked);
        SettingsTestSupport.tap(time, R.id.setting_sd_plan_start_time_rl);
        // Start row 9 and end row 16; the reopened type screen must later show them as 9:00-17:00.
        AlarmsTestSupport.choose(9);
        SettingsTestSupport.tap(time, R.id.setting_sd_plan_end_time_rl);
        AlarmsTestSupport.choose(16);
        SettingsTestSupport.tap(time, R.id.setting_sd_plan_repeat_rl);
        Intent week = shadowOf(time).getNextStartedActivityForResult().intent;
        SelectWeekActivity days = SettingsTestSupport.open(SelectWeekActivity.class, week);
        // The Saturday and Sunday boxes are clicked before confirming with tv_right; the strategy
        // checks below depend on this day choice.
        days.findViewById(R.id.cb_week_saturday).performClick();
        days.findViewById(R.id.cb_week_sunday).performClick();
        SettingsTestSupport.tap(days, R.id.tv_right);
        // Results go back in reverse order of opening: the week to the time screen, then the time
        // screen's result to the type screen.
        AlarmsTestSupport.answer(time, week, days);
        SettingsTestSupport.tap(time, R.id.tv_right);
        AlarmsTestSupport.answer(type, asked, time);

        assertEquals(type.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        String strategy = camera.jcpValue("mdmbcfg", "timestrategy");
        // Only the prefix and the absence of one segment are checked, not the whole strategy
        // string.
        assertTrue(strategy, strategy.startsWith("0:0,"));
        assertFalse(strategy, strategy.contains("1:0,"));

        AlarmSettingActivity again = SettingsTestSupport.open(AlarmSettingActivity.class);
        SettingsTestSupport.tap(again, R.id.multi_view_motion_detect);
        SettingsTestSupport.tap(again, R.id.item_motion_detect_time);
        DetectTimeTypeActivity typeAgain = AlarmsTestSupport.follow(again, DetectTimeTypeActivity.class);
        assertTrue(typeAgain.findViewById(R.id.item_custom).isSelected());
        String custom = AlarmsTestSupport.texts(typeAgain.findViewById(R.id.item_custom));
        // The custom row's text carries the saved hours, showing the schedule was read back from
        // the camera.
        assertTrue(custom, custom.contains("(9:00-17:00)"));
    }

    /** The motion-only screen of older firmware: switch and level through Get/SetAlarm. */
    @Test
    public void motionOnlyScreenSwitchesOffThenOnAtHighLevel() {
        // This screen works through the alarm level instead of mdmbcfg: switching off stores
        // Close, and switching on and picking row 2 stores High.
        DeviceMotionDetectActivity motion = SettingsTestSupport.open(DeviceMotionDetectActivity.class);
        assertTrue(AlarmsTestSupport.checked(motion, R.id.motion_enable));
        AlarmsTestSupport.toggle(motion, R.id.motion_enable);
        assertEquals(AlarmLevel.Close, camera.getAlarmLevel());

        DeviceMotionDetectActivity again = SettingsTestSupport.open(DeviceMotionDetectActivity.class);
        assertFalse(AlarmsTestSupport.checked(again, R.id.motion_enable));
        AlarmsTestSupport.toggle(again, R.id.motion_enable);
        SettingsTestSupport.tap(again, R.id.motion_level);
        AlarmsTestSupport.choose(2);
        assertEquals(AlarmLevel.High, camera.getAlarmLevel());

        DeviceMotionDetectActivity third = SettingsTestSupport.open(DeviceMotionDetectActivity.class);
        assertTrue(AlarmsTestSupport.checked(third, R.id.motion_enable));
        assertTrue(AlarmsTestSupport.texts(third.findViewById(R.id.motion_level)).contains(third.getString(R.string.level_high)));
    }

    /** The hub's alarm and recording entries lead to these screens for a camera with full alarms. */
    @Test
    public void theHubOpensTheAlarmRecordAndCardScreens() {
        DeviceSettingActivity hub = SettingsTestSupport.open(DeviceSettingActivity.class);
        SettingsTestSupport.tap(hub, R.id.view_motion);
        AlarmSettingActivity alarms = AlarmsTestSupport.follow(hub, AlarmSettingActivity.class);
        assertTrue(AlarmsTestSupport.checked(alarms, R.id.multi_view_motion_detect));
        assertEquals(android.view.View.VISIBLE, alarms.findViewById(R.id.multi_view_human_detect).getVisibility());
        // The same hub is tapped again; follow reads the next started intent, and the alarm
        // screen's intent was already taken above.
        SettingsTestSupport.tap(hub, R.id.view_record_plan);
        RecordAndStorageActivity record = AlarmsTestSupport.follow(hub, RecordAndStorageActivity.class);
        SettingsTestSupport.tap(record, R.id.item_storage);
        SDInfoActivity sd = AlarmsTestSupport.follow(record, SDInfoActivity.class);
        // The SD screen is checked only for this capacity text.
        assertTrue(AlarmsTestSupport.texts(sd).contains("29.72G"));
    }
}
