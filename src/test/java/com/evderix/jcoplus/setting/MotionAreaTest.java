/*
 * Draws a motion-detection area on the grid over the live picture, saves it, and checks both the
 * row masks stored on the camera and the area indices passed to the reopened screen. The grid is
 * assumed to fill the screen width at a 16:9 aspect, so drag points are computed from the screen
 * width.
 */
package com.evderix.jcoplus.setting;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.danale.sdk.device.StandInCamera;
import com.evderix.jcoplus.setting.alarmsetting.AlarmSettingActivity;
import com.evderix.jcoplus.setting.alarmsetting.DeviceMotionVideoActivity;
import com.evderix.jcoplus.util.ScreenUtil;
import com.qkview.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The motion area drawn on the live picture is sent and comes back on reopening. */
@RunWith(RobolectricTestRunner.class)
public class MotionAreaTest {
    private StandInCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = SettingsTestSupport.aliceWithCamera();
    }

    @Test
    public void theUpperLeftQuarterIsSentAndShownAgain() {
        AlarmSettingActivity alarms = AlarmsTestSupport.alarmsFromHub();
        SettingsTestSupport.tap(alarms, R.id.multi_view_motion_detect);
        SettingsTestSupport.tap(alarms, R.id.item_motion_detect_zone);
        DeviceMotionVideoActivity area = AlarmsTestSupport.follow(alarms, DeviceMotionVideoActivity.class);
        View grid = area.findViewById(R.id.motionareaview);
        // The grid must be visible and Save enabled before anything is drawn.
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertTrue(area.findViewById(R.id.btn_save).isEnabled());

        // drag the lower right corner half way up and left: columns 0..10, rows 0..8
        int w = ScreenUtil.getScreenWidth(area);
        // Grid height follows 16:9; for example, a width of 1080 gives a height of 607 under
        // integer division.
        int h = w * 9 / 16;
        drag(grid, w, h, w / 2f, h / 2f);
        SettingsTestSupport.tap(area, R.id.btn_save);

        assertEquals(area.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        String rows = camera.jcpValue("mdmbcfg", "mbdesc");
        // The first row has 22 cells and only columns 0 to 10 set, eleven ones followed by eleven
        // zeros.
        assertTrue(rows, rows.startsWith("1111111111100000000000,"));
        // Some row that is neither first nor last is fully clear, meaning rows below 8 are unset.
        assertTrue(rows, rows.contains(",0000000000000000000000,"));

        AlarmSettingActivity again = SettingsTestSupport.open(AlarmSettingActivity.class);
        SettingsTestSupport.tap(again, R.id.multi_view_motion_detect);
        SettingsTestSupport.tap(again, R.id.item_motion_detect_zone);
        DeviceMotionVideoActivity areaAgain = AlarmsTestSupport.follow(again, DeviceMotionVideoActivity.class);
        // The reopened screen gets the kept area as cell indices: right edge column 10 and bottom
        // edge row 8.
        assertEquals(10, areaAgain.getIntent().getIntExtra("rightIndex", -1));
        assertEquals(8, areaAgain.getIntent().getIntExtra("bottomIndex", -1));
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long t = SystemClock.uptimeMillis();
        // The drag starts 2 px inside the lower right corner so the down event lands within the
        // grid, then moves and lifts at the target point.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX - 2, fromY - 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
