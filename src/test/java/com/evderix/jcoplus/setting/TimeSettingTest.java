package com.evderix.jcoplus.setting;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.danale.sdk.device.StandInCamera;
import com.evderix.jcoplus.setting.activity.DeviceTimeActivity;
import com.evderix.jcoplus.setting.activity.DeviceZoneActivity;
import com.evderix.jcoplus.setting.activity.TimeSettingActivity;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.qkview.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The device's date, time and zone are set from the time screen. */
@RunWith(RobolectricTestRunner.class)
public class TimeSettingTest {
    private StandInCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = SettingsTestSupport.aliceWithCamera();
    }

    @Test
    public void aNewDateAndZoneAreKeptByTheCameraAndShownAgain() {
        TimeSettingActivity screen = SettingsTestSupport.open(TimeSettingActivity.class);
        // Before any change, the zone row shows the camera's current zone.
        assertEquals(camera.getTimeZone(), right(screen, R.id.timesetting_zone));

        // Date: 15 January 2030, picked in the date dialog of the device time screen.
        SettingsTestSupport.tap(screen, R.id.timesetting_time);
        Intent timeIntent = shadowOf(screen).getNextStartedActivity();
        DeviceTimeActivity time = SettingsTestSupport.open(DeviceTimeActivity.class, timeIntent);
        SettingsTestSupport.tap(time, R.id.setting_device_time_date_rl);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so 0 is January.
        picker.updateDate(2030, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SettingsTestSupport.idle();
        // The result is read only after back has closed the time screen.
        time.onBackPressed();
        // Delivered with RESULT_OK whatever code the time screen set.
        shadowOf(screen).receiveResult(timeIntent, Activity.RESULT_OK, shadowOf(time).getResultIntent());

        // Zone: GMT+09:00 from the zone list.
        SettingsTestSupport.tap(screen, R.id.timesetting_zone);
        Intent zoneIntent = shadowOf(screen).getNextStartedActivity();
        DeviceZoneActivity zone = SettingsTestSupport.open(DeviceZoneActivity.class, zoneIntent);
        SettingsTestSupport.tapRow((ListView) zone.findViewById(R.id.setting_device_time_zone_lv), "GMT+09:00");
        zone.onBackPressed();
        shadowOf(screen).receiveResult(zoneIntent, Activity.RESULT_OK, shadowOf(zone).getResultIntent());

        SettingsTestSupport.tap(screen, R.id.btn_save);
        assertEquals(screen.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        assertEquals("GMT+09:00", camera.getTimeZone());
        // getNowTime is in seconds, so it is scaled to milliseconds before the year is taken.
        assertEquals(2030, DateTimeUtil.getYear(camera.getNowTime() * 1000));

        TimeSettingActivity again = SettingsTestSupport.open(TimeSettingActivity.class);
        assertEquals("GMT+09:00", right(again, R.id.timesetting_zone));
        // The time row begins with the picked date in year-month-day form.
        assertTrue(right(again, R.id.timesetting_time).startsWith("2030-01-15"));
    }

    private static String right(Activity activity, int id) {
        return ((SettingsItemView) activity.findViewById(id)).getRightTextView().getText().toString();
    }
}
