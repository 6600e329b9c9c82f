/*
 * Puts recordings on the camera's card, opens SD playback for /mnt/sd0 and checks the time line.
 * In the first test, 35 of today's recordings load over two pages and yesterday's is left out. In
 * the second, two short recordings play in turn, and a replay after a format fails. Times count
 * from today at 00:05 local time, so the recordings fall on the day the screen opens on.
 */
package com.evderix.jcoplus.localconnect;

import static com.evderix.jcoplus.localconnect.LocalModeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.danale.sdk.device.StandInCamera;
import com.danale.sdk.device.StandInCameras;
import com.danale.sdk.device.StandInLan;
import com.evderix.jcoplus.localconnect.activity.LocalSDRecordActivity;
import com.evderix.jcoplus.localconnect.constant.VideoState;
import com.evderix.jcoplus.localconnect.player.ScreenPlayer;
import com.evderix.jcoplus.ui.timeline.TimeLineView;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/** SD playback over the LAN: the day's recordings on the camera's card, read page by page, fill the time line. */
@RunWith(RobolectricTestRunner.class)
public class LocalSdRecordTest {

    /**
     * Today at 00:05 local time. In the first test, recording i starts i times 10 min later, so
     * the 35th starts at 00:05 + 340 min = 05:45, still today.
     */
    private static long todayAtFivePastMidnight() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 5);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day.getTimeInMillis();
    }

    @After
    public void closeTheScreen() throws Exception {
        closeScreens();
    }

    @Test
    public void recordingsOfTodayFillTheTimeLineOverTwoPages() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        openSession();
        // The camera whose card addSdRecord fills.
        StandInCamera camera = StandInCameras.get("STUBCAM00000001");
        long start = todayAtFivePastMidnight();
        // 35 recordings: one page of 30, then the last page of 5
        for (int i = 0; i < 35; i++) {
            // Starts are 600 000 ms, or 10 min, apart, and each has length 60.
            camera.addSdRecord(start + i * 600_000L, 60);
        }
        // Exactly one day before the first, so it falls outside today and the expected count stays
        // 35.
        camera.addSdRecord(start - 86_400_000L, 60);
        Intent intent = new Intent().putExtra("hasSDCard", true).putExtra("diskName", "/mnt/sd0");
        LocalSDRecordActivity screen = open(LocalSDRecordActivity.class, intent);
        TimeLineView timeLine = (TimeLineView) screen.findViewById(R.id.time_line);
        // Passes only once both pages are read: 30 + 5 = 35 entries.
        assertTrue(waitFor(() -> timeLine.getScrollView().getRecordInfoList().size() == 35));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_sd_no_record).getVisibility());
    }

    @Test
    public void aRecordingEndsAndTheNextPlaysThenOneTheCardLostFails() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        openSession();
        StandInCamera camera = StandInCameras.get("STUBCAM00000001");
        long start = todayAtFivePastMidnight();
        // Two recordings of length 1, ten minutes apart: 00:05 and 00:15.
        camera.addSdRecord(start, 1);
        camera.addSdRecord(start + 600_000L, 1);
        Intent intent = new Intent().putExtra("hasSDCard", true).putExtra("diskName", "/mnt/sd0");
        LocalSDRecordActivity screen = open(LocalSDRecordActivity.class, intent);
        // the day's first recording (00:05) plays by itself for its one second, then the next (00:15)
        TimeLineView timeLine = (TimeLineView) screen.findViewById(R.id.time_line);
        // Reads the private player by field name, to check its state.
        ScreenPlayer player = ReflectionHelpers.getField(screen, "mScreenPlayer");
        assertTrue(waitFor(() -> timeLine.getTime().toString().contains(" 00:05:")
                && player.getVideoState() == VideoState.PLAY));
        assertTrue(waitFor(() -> timeLine.getTime().toString().contains(" 00:15:")
                && player.getVideoState() == VideoState.PLAY));

        // the card is formatted meanwhile: once the recording has ended (a tap while it plays is
        // ignored), a tap plays it again, which fails, as the screen shows
        StandInLan.jcpCmd(CAMERA_PATH, "format");
        // Waits out the rest of the 00:15 recording before tapping.
        assertTrue(waitFor(() -> player.getVideoState() == VideoState.NO_VIDEO));
        View retry = screen.findViewById(R.id.iv_refresh);
        retry.performClick();
        // The replay of a recording the format removed brings back the retry icon and shows the
        // load-error toast.
        assertTrue(waitFor(() -> retry.getVisibility() == View.VISIBLE
                && getString(R.string.video_load_error).equals(ShadowToast.getTextOfLatestToast())));
    }
}
