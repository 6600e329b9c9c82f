/*
 * Tests line-crossing and region-intrusion alarms: each is switched on, drawn on the picture with
 * taps, saved to the camera and checked again on reopening. Reopened screens are read through
 * their intent's serializable map, so a value the camera returns can be compared with what was
 * saved. The last test checks DeviceAlarmUtil's angle calculation directly against fixed points.
 */
package com.evderix.jcoplus.setting;

import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.danale.sdk.device.StandInCamera;
import com.evderix.jcoplus.setting.alarmsetting.AlarmSettingActivity;
import com.evderix.jcoplus.setting.alarmsetting.VGLineDetectVideoActivity;
import com.evderix.jcoplus.setting.alarmsetting.VGRectDetectVideoActivity;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.qkview.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Line crossing and region intrusion drawn on the picture, kept by the camera. */
@RunWith(RobolectricTestRunner.class)
public class LineAndRegionTest {
    private StandInCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = SettingsTestSupport.aliceWithCamera();
    }

    @Test
    public void aCrossingLineIsSentAndComesBack() {
        AlarmSettingActivity alarms = AlarmsTestSupport.alarmsFromHub();
        AlarmsTestSupport.toggle(alarms, R.id.multi_view_vg_line);
        // Toggling the switch writes enable=1 to the camera before any line is drawn.
        assertEquals("1", camera.jcpValue("vgline", "enable"));
        SettingsTestSupport.tap(alarms, R.id.multi_view_vg_line);
        SettingsTestSupport.tap(alarms, R.id.item_vg_line_zone);
        VGLineDetectVideoActivity line = AlarmsTestSupport.follow(alarms, VGLineDetectVideoActivity.class);
        View picture = line.findViewById(R.id.areaview);
        // Two taps set the two endpoints of the line.
        tap(picture, 40, 30);
        tap(picture, 250, 150);
        SettingsTestSupport.tap(line, R.id.btn_save);

        assertEquals(line.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        String x1 = camera.jcpValue("vgline", "x1");
        // Saving wrote a real endpoint: x1 is no longer zero.
        assertNotEquals("0", x1);

        AlarmSettingActivity again = SettingsTestSupport.open(AlarmSettingActivity.class);
        assertTrue(AlarmsTestSupport.checked(again, R.id.multi_view_vg_line));
        SettingsTestSupport.tap(again, R.id.multi_view_vg_line);
        SettingsTestSupport.tap(again, R.id.item_vg_line_zone);
        VGLineDetectVideoActivity lineAgain = AlarmsTestSupport.follow(again, VGLineDetectVideoActivity.class);
        // The reopened line screen receives the saved line as the vg_line map extra, and its x1
        // matches what the camera stored.
        assertEquals(x1, map(lineAgain, "vg_line").get("x1"));
    }

    @Test
    public void anIntrusionRegionWithItsTriggerIsSentAndComesBack() {
        AlarmSettingActivity alarms = AlarmsTestSupport.alarmsFromHub();
        AlarmsTestSupport.toggle(alarms, R.id.multi_view_vg_rect);
        assertEquals("1", camera.jcpValue("vgrect", "enable"));
        SettingsTestSupport.tap(alarms, R.id.multi_view_vg_rect);
        SettingsTestSupport.tap(alarms, R.id.item_vg_rect_zone);
        VGRectDetectVideoActivity region = AlarmsTestSupport.follow(alarms, VGRectDetectVideoActivity.class);
        View picture = region.findViewById(R.id.areaview);
        // Four taps trace the region's corners clockwise: upper left, upper right, lower right,
        // lower left.
        tap(picture, 40, 30);
        tap(picture, 240, 30);
        tap(picture, 240, 150);
        tap(picture, 40, 150);
        SettingsTestSupport.tap(region, R.id.view_trigger_mode);
        AlarmsTestSupport.choose(1);
        // The trigger direction reaches the camera as soon as it is chosen, before Save is tapped.
        assertEquals("1", camera.jcpValue("vgrect", "dir"));
        SettingsTestSupport.tap(region, R.id.btn_save);

        assertEquals(region.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        String x2 = camera.jcpValue("vgrect", "x2");
        assertNotEquals("0", x2);

        AlarmSettingActivity again = SettingsTestSupport.open(AlarmSettingActivity.class);
        assertTrue(AlarmsTestSupport.checked(again, R.id.multi_view_vg_rect));
        // Turning the region alarm on left line crossing off.
        assertFalse(AlarmsTestSupport.checked(again, R.id.multi_view_vg_line));
        SettingsTestSupport.tap(again, R.id.multi_view_vg_rect);
        SettingsTestSupport.tap(again, R.id.item_vg_rect_zone);
        VGRectDetectVideoActivity regionAgain = AlarmsTestSupport.follow(again, VGRectDetectVideoActivity.class);
        assertEquals(x2, map(regionAgain, "vg_rect").get("x2"));
        // The reopened region screen gets both the saved corner and the trigger direction through
        // its vg_rect map.
        assertEquals("1", map(regionAgain, "vg_rect").get("dir"));
    }

    @Test
    public void aLineAlongAnAxisHasItsAngleInDegreesLikeASlantedOne() {
        Point a = new Point(100, 100);
        // The expected values match atan2 of the negated y difference and the x difference, in
        // degrees, because screen y grows downward; for (200,200) that gives atan2(-100, 100) =
        // -45.
        assertEquals(-45, DeviceAlarmUtil.CalulateXYAnagle(a, new Point(200, 200)), 0.001);
        // Straight down gives atan2(-100, 0) = -90, straight up gives 90, and straight left gives
        // 180, the same formula as the slanted case.
        assertEquals(-90, DeviceAlarmUtil.CalulateXYAnagle(a, new Point(100, 200)), 0.001);
        assertEquals(90, DeviceAlarmUtil.CalulateXYAnagle(a, new Point(100, 0)), 0.001);
        assertEquals(180, DeviceAlarmUtil.CalulateXYAnagle(a, new Point(0, 100)), 0.001);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, String> map(android.app.Activity screen, String extra) {
        // The extra holds a map of string keys to string values; the unchecked cast relies on the
        // screen having been started with one.
        return (Map<String, String>) screen.getIntent().getSerializableExtra(extra);
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // A down and an up at the same point 40 ms apart make a single tap with no movement
        // between them.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, y, 0));
    }
}
