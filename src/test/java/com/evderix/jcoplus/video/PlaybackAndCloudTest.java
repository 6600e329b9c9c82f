package com.evderix.jcoplus.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.constant.v3.message.PushMsgType;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.danale.player.SPlayer;
import com.danale.player.entity.SdRecordDevice;
import com.danale.sdk.device.StandInCamera;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.cloud.activity.CloudServiceActivity;
import com.evderix.jcoplus.device.activity.SDAlarmActivity;
import com.evderix.jcoplus.device.activity.SDAndCloudRecordActivity;
import com.evderix.jcoplus.ui.timeline.CustomerScrollView;
import com.evderix.jcoplus.ui.timeline.TimeLineView;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Jobs 6 and 7: the record screen asks the cloud first and, without a plan, the camera's SD card
 * for the day; the cloud plan's state comes from the platform, where no plan is paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackAndCloudTest {

    private StandInCamera camera;

    @Before
    public void setUp() throws Exception {
        camera = VideoTestSupport.alice();
    }

    @After
    public void closeScreens() {
        VideoTestSupport.closeScreens();
    }

    private static SDAndCloudRecordActivity openRecords(String deviceId) {
        // The record screen reads a camelCase deviceId and a channel of 1, unlike the live
        // screen's device_id extra.
        Intent intent = new Intent(JcoApplication.get(), SDAndCloudRecordActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("channel", 1);
        return VideoTestSupport.open(SDAndCloudRecordActivity.class, intent).get();
    }

    private static int visibility(Activity screen, int id) {
        return screen.findViewById(id).getVisibility();
    }

    @Test
    public void aDayWithoutRecordingsOnTheCardShowsTheEmptyTimeline() {
        SDAndCloudRecordActivity screen = openRecords(VideoTestSupport.CAMERA);
        // With no recordings today, the timeline still shows, the no-record notice shows over it,
        // and the no-card notice stays hidden.
        assertEquals(View.VISIBLE, visibility(screen, R.id.time_line));
        assertEquals(View.VISIBLE, visibility(screen, R.id.rl_sd_no_record));
        assertEquals(View.GONE, visibility(screen, R.id.rl_sd_info));
    }

    @Test
    public void aTimeChosenOnTheTimelinePlaysTheCardsRecordingThere() {
        long eight = todayAt(8);
        // Two recordings today, at 08:00 for 60 and at 09:00 for 120. The later bound of one hour
        // plus 120_000 ms treats the lengths as seconds.
        camera.addSdRecord(eight, 60);
        camera.addSdRecord(eight + 3_600_000L, 120);
        SDAndCloudRecordActivity screen = openRecords(VideoTestSupport.CAMERA);
        assertEquals(View.GONE, visibility(screen, R.id.rl_sd_no_record));
        // Both recordings reach the timeline's list, one entry each.
        assertEquals(2, ((TimeLineView) screen.findViewById(R.id.time_line)).getScrollView().getRecordInfoList().size());
        SPlayer player = (SPlayer) screen.findViewById(R.id.splayer);
        // the first recording of the day starts by itself
        long played = playedTime(player);
        // playedTime reads the start from the source's id, so the automatic first playback equals
        // todayAt(8) exactly.
        assertEquals(eight, played);
        assertTrue(screen.findViewById(R.id.iv_capture).isEnabled());

        // the user drags the timeline to 09:01 and lets go
        CustomerScrollView timeLine = ((TimeLineView) screen.findViewById(R.id.time_line)).getScrollView();
        long downTime = SystemClock.uptimeMillis();
        // Down at x 200 and a move to x 100 a second later, both with the same down time, drag the
        // timeline by hand.
        timeLine.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 200, 10, 0));
        timeLine.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 1000, MotionEvent.ACTION_MOVE, 100, 10, 0));
        // the drag stops the playing recording (and its timeline clock) first
        VideoTestSupport.idle();
        // the day spans eight widths of the timeline
        timeLine.scrollTo((int) (541 / 1440f * 8 * timeLine.getWidth()), 0);
        // The release comes after the scroll to minute 541 of the day, 09:01. The scroll is
        // 541/1440 of eight widths, so with a width of 1000 px it is 3005.
        timeLine.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + 2000, MotionEvent.ACTION_UP, 100, 10, 0));
        played = playedTime(player);
        // 09:01 lies inside the recording that starts at 09:00 and ends at 09:02, so the played
        // start falls strictly between those two times.
        assertTrue(played > eight + 3_600_000L && played < eight + 3_720_000L);
    }

    @Test
    public void aDayWithMoreRecordingsThanOnePageShowsThemAll() {
        // 35 recordings: the camera answers a page of 30, then the last 5
        for (int i = 0; i < 35; i++) {
            // The recordings are ten minutes apart from midnight, the last at 05:40, so all 35
            // fall on today.
            camera.addSdRecord(todayAt(0) + i * 600_000L, 60);
        }
        SDAndCloudRecordActivity screen = openRecords(VideoTestSupport.CAMERA);
        // All 35 reach the timeline only if the screen also asked for the page after the first.
        assertEquals(35, ((TimeLineView) screen.findViewById(R.id.time_line)).getScrollView().getRecordInfoList().size());
    }

    /**
     * Local time today at the hour given, with minutes, seconds and milliseconds zeroed in the
     * default time zone.
     */
    private static long todayAt(int hour) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, hour);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    /** The time of the card recording the player was given, once the timeline has settled (it waits 300 ms of wall time). */
    private static long playedTime(SPlayer player) {
        // Wall time, not looper time, has to pass for the timeline. Each idle() also sleeps at
        // least 30 times 3 ms, so the loop runs a handful of rounds within the 1500 ms.
        long until = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < until) {
            VideoTestSupport.idle();
        }
        String id = ((SdRecordDevice) player.getSource()).getSdRecords().get(0).getId();
        // The id ends with an underscore followed by the start in milliseconds; an id "x_123"
        // gives 123.
        return Long.parseLong(id.substring(id.lastIndexOf('_') + 1));
    }

    @Test
    public void aDayPickedOnTheCalendarShowsTheCardsRecordingsOnTheTimeline() throws Exception {
        // "Porch" of the stand-in cameras file keeps recordings of 1 January 2025 on its card.
        String porch = "ADDCAM00000000000000000000000003";
        PlatformStore.get().addDevice(VideoTestSupport.USER, porch);
        // Refreshed because alice() filled the cache before this device was added.
        DeviceCache.getInstance().setDeviceCacheList(PlatformStore.get().myDevices());
        SDAndCloudRecordActivity screen = openRecords(porch);
        // Today has no recordings on this card, so the no-record notice shows before a day is
        // picked.
        assertEquals(View.VISIBLE, visibility(screen, R.id.rl_sd_no_record));

        VideoTestSupport.tap(screen, R.id.tv_date);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(2025, Calendar.JANUARY, 1);
        // updateDate only changes the picker; the positive button is what hands the picked day to
        // the screen.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        VideoTestSupport.idle();
        // The date label shows year, month and day, with month and day padded to two digits.
        assertEquals("2025-01-01", ((TextView) screen.findViewById(R.id.tv_date)).getText().toString());
        assertEquals(View.GONE, visibility(screen, R.id.rl_sd_no_record));
        assertEquals(2, ((TimeLineView) screen.findViewById(R.id.time_line)).getScrollView().getRecordInfoList().size());
        Calendar eight = Calendar.getInstance();
        // clear() resets every field, so the expected value is exactly 08:00 of that day in the
        // default zone, with no leftover seconds or milliseconds.
        eight.clear();
        eight.set(2025, Calendar.JANUARY, 1, 8, 0);
        assertEquals(eight.getTimeInMillis(), playedTime((SPlayer) screen.findViewById(R.id.splayer)));
    }

    @Test
    public void aCameraWithoutCardSaysSo() {
        SDAndCloudRecordActivity screen = openRecords(VideoTestSupport.FISHEYE);
        // The fisheye camera has no card, so the no-card notice shows and the timeline is gone.
        assertEquals(View.VISIBLE, visibility(screen, R.id.rl_sd_info));
        assertEquals(View.GONE, visibility(screen, R.id.time_line));
    }

    @Test
    public void anAlarmWithoutItsRecordingOnTheCardSaysSoAndCloses() {
        // A motion alarm stamped now, with no recording added on the card to cover it.
        PushMsg alarm = PlatformStore.addAlarmMessage(VideoTestSupport.CAMERA, PushMsgType.MOTION, System.currentTimeMillis());
        Intent intent = new Intent(JcoApplication.get(), SDAlarmActivity.class);
        intent.putExtra("deviceId", VideoTestSupport.CAMERA);
        intent.putExtra("push_msg", alarm);
        intent.putExtra("channel", 1);
        SDAlarmActivity screen = VideoTestSupport.open(SDAlarmActivity.class, intent).get();
        assertEquals(screen.getString(R.string.no_record), ShadowToast.getTextOfLatestToast());
        // The screen starts finishing by itself after its toast, with no tap.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anAlarmRecordingOnTheCardPlaysFromJustBeforeTheAlarm() {
        // Two hours back, with the milliseconds dropped: a clock reading of 9_205_678 ms gives
        // 2_005_678, then 2_005_000.
        long alarmMs = (System.currentTimeMillis() - 7_200_000L) / 1000 * 1000;
        // A 120 s recording that starts 30 s before the alarm, so it covers the alarm and the 10 s
        // before it.
        camera.addSdRecord(alarmMs - 30_000L, 120, true);
        PushMsg alarm = PlatformStore.addAlarmMessage(VideoTestSupport.CAMERA, PushMsgType.MOTION, alarmMs);
        Intent intent = new Intent(JcoApplication.get(), SDAlarmActivity.class);
        intent.putExtra("deviceId", VideoTestSupport.CAMERA);
        intent.putExtra("push_msg", alarm);
        intent.putExtra("channel", 1);
        SDAlarmActivity screen = VideoTestSupport.open(SDAlarmActivity.class, intent).get();
        assertFalse(screen.isFinishing());
        // Playback starts 10 s before the alarm, inside the recording that began 20 s earlier.
        assertEquals(alarmMs - 10_000L, playedTime((SPlayer) screen.findViewById(R.id.splayer)));
        assertTrue(screen.findViewById(R.id.iv_capture).isEnabled());
    }

    @Test
    public void theCloudHasNoPaidPlanAndItsServicePageSaysSo() {
        SDAndCloudRecordActivity screen = openRecords(VideoTestSupport.CAMERA);
        // The cloud tab's state comes from the platform, where no plan is paid, so the not-open
        // tip shows.
        VideoTestSupport.tap(screen, R.id.tag_cloud);
        assertEquals(View.VISIBLE, visibility(screen, R.id.rl_cloud_info));
        assertEquals(screen.getString(R.string.dev_not_yet_open_cloud),
                ((TextView) screen.findViewById(R.id.tv_cloud_tip)).getText().toString());

        VideoTestSupport.tap(screen, R.id.btn_cloud_service);
        // The service button starts CloudServiceActivity, which is then opened with that same
        // intent and shows the same not-open state.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CloudServiceActivity.class.getName(), next.getComponent().getClassName());
        CloudServiceActivity service = VideoTestSupport.open(CloudServiceActivity.class, next).get();
        assertEquals(service.getString(R.string.dev_not_yet_open_cloud),
                ((TextView) service.findViewById(R.id.tv_cloud_state)).getText().toString());
    }
}
