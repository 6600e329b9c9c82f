/*
 * Checks the human-detection screens end to end: settings are chosen through the UI, saved, read
 * back from the camera with jcpValue, and shown again when the screens are reopened.
 * AlarmsTestSupport.alarmsFromHub() opens the alarm screen, follow() opens the screen that the
 * last tap started, and choose(n) picks the nth option of the open chooser.
 */
package com.evderix.jcoplus.setting;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.danale.sdk.device.StandInCamera;
import com.evderix.jcoplus.setting.alarmsetting.AlarmSettingActivity;
import com.evderix.jcoplus.setting.alarmsetting.HumanDetectVideoActivity;
import com.evderix.jcoplus.setting.alarmsetting.HumanSensitivityVideoActivity;
import com.qkview.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Human detection (area, sensitivity, scene) and the person size, kept by the camera. */
@RunWith(RobolectricTestRunner.class)
public class HumanDetectTest {
    private StandInCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = SettingsTestSupport.aliceWithCamera();
    }

    @Test
    public void humanDetectionReplacesMotionAndKeepsAreaSensitivityAndScene() {
        AlarmSettingActivity alarms = AlarmsTestSupport.alarmsFromHub();
        AlarmsTestSupport.toggle(alarms, R.id.multi_view_human_detect);
        // Turning human detection on sets enable=1 in humandetectcfg and switches motion detection
        // off, so the two are mutually exclusive.
        assertEquals("1", camera.jcpValue("humandetectcfg", "enable"));
        assertFalse(AlarmsTestSupport.checked(alarms, R.id.multi_view_motion_detect));

        SettingsTestSupport.tap(alarms, R.id.multi_view_human_detect);
        SettingsTestSupport.tap(alarms, R.id.item_human_detect_zone);
        // The zone screen is taken from the intent the zone item started, so it carries that
        // intent's extras.
        HumanDetectVideoActivity human = AlarmsTestSupport.follow(alarms, HumanDetectVideoActivity.class);
        SettingsTestSupport.tap(human, R.id.view_human_distance);
        // Choice index 2 is saved as level 3 and shown as the high level when the screen reopens.
        AlarmsTestSupport.choose(2);
        SettingsTestSupport.tap(human, R.id.view_target_mark);
        // Choice index 1 is saved as outdoor=1.
        AlarmsTestSupport.choose(1);
        View area = human.findViewById(R.id.areaview);
        long t = SystemClock.uptimeMillis();
        // Drags from (1,1) to (60,40) in the area view; the saved mbdesc then begins with two set
        // cells, "11".
        area.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 60, 40, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(t, t + 99, MotionEvent.ACTION_UP, 60, 40, 0));
        SettingsTestSupport.tap(human, R.id.btn_save);

        assertEquals(human.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        assertEquals("3", camera.jcpValue("humandetectcfg", "level"));
        assertEquals("1", camera.jcpValue("humandetectcfg", "outdoor"));
        assertTrue(camera.jcpValue("humandetectcfg", "mbdesc").startsWith("11"));

        // A new alarm screen shows human detection still on, so the state came back from the
        // camera.
        AlarmSettingActivity again = SettingsTestSupport.open(AlarmSettingActivity.class);
        assertTrue(AlarmsTestSupport.checked(again, R.id.multi_view_human_detect));
        SettingsTestSupport.tap(again, R.id.multi_view_human_detect);
        SettingsTestSupport.tap(again, R.id.item_human_detect_zone);
        String shown = AlarmsTestSupport.texts(AlarmsTestSupport.follow(again, HumanDetectVideoActivity.class));
        // The reopened zone screen shows the saved level and scene as text, and the full text is
        // passed as the failure message.
        assertTrue(shown, shown.contains(again.getString(R.string.level_high)));
        assertTrue(shown, shown.contains(again.getString(R.string.outdoor_human)));
    }

    @Test
    public void thePersonSizeIsKeptAndShownOnReopening() {
        AlarmSettingActivity alarms = AlarmsTestSupport.alarmsFromHub();
        SettingsTestSupport.tap(alarms, R.id.item_human_detect_sensitivity);
        HumanSensitivityVideoActivity size = AlarmsTestSupport.follow(alarms, HumanSensitivityVideoActivity.class);
        SettingsTestSupport.tap(size, R.id.view_human_size);
        // Choice index 6 is stored as humandistance 70, and the reopened size row contains "7".
        AlarmsTestSupport.choose(6);
        SettingsTestSupport.tap(size, R.id.btn_save);
        assertEquals(size.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        assertEquals("70", camera.jcpValue("humandetectcfg", "humandistance"));

        HumanSensitivityVideoActivity again = SettingsTestSupport.open(HumanSensitivityVideoActivity.class);
        assertTrue(AlarmsTestSupport.texts(again.findViewById(R.id.view_human_size)).contains("7"));
    }
}
