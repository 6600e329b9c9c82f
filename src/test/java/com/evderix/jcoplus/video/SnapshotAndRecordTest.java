/*
 * Takes a snapshot and makes a recording on the live screen, then checks the user's snapshot and
 * record folders. It also checks that a recording just made opens in PlaybackActivity from its
 * thumbnail. Files are counted by suffix before and after, so files left by earlier tests do not
 * change the result.
 */
package com.evderix.jcoplus.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evderix.jcoplus.device.activity.PlaybackActivity;
import com.evderix.jcoplus.device.activity.VideoActivity;
import com.evderix.jcoplus.util.FileUtil;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** A snapshot and a recording of the live video land as files where the local-files screen reads them. */
@RunWith(RobolectricTestRunner.class)
public class SnapshotAndRecordTest {

    @Before
    public void setUp() throws Exception {
        VideoTestSupport.alice();
    }

    @After
    public void closeScreens() {
        VideoTestSupport.closeScreens();
    }

    private static int count(File dir, String suffix) {
        // listFiles returns null when the folder does not exist or cannot be read, which counts as
        // zero files.
        File[] files = dir.listFiles();
        int n = 0;
        for (File f : files == null ? new File[0] : files) {
            if (f.getName().endsWith(suffix)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void snapshotAndRecordingAreWrittenAsFiles() {
        File pictures = FileUtil.getSnapshotDir(VideoTestSupport.USER);
        File records = FileUtil.getRecordDir(VideoTestSupport.USER);
        // Either image type counts toward the snapshot.
        int picturesBefore = count(pictures, ".png") + count(pictures, ".jpg");
        int recordsBefore = count(records, ".mp4");
        VideoActivity screen = VideoLiveTest.openLive(VideoTestSupport.CAMERA);

        // the player tells the screen of the written snapshot: its preview shows for 2 s
        screen.findViewById(R.id.iv_capture).performClick();
        // idle() would advance 3 s of looper time, past the 2 s preview. Steps of 100 ms, at most
        // 15, catch the preview while it is visible and stop as soon as it is.
        boolean preview = false;
        for (int i = 0; i < 15 && !preview; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            preview = screen.findViewById(R.id.ll_show_snap).getVisibility() == View.VISIBLE;
        }
        assertTrue(preview);
        VideoTestSupport.idle();
        assertEquals(picturesBefore + 1, count(pictures, ".png") + count(pictures, ".jpg"));

        VideoTestSupport.tap(screen, R.id.iv_record);
        // The record button shows the stop icon while recording and the record icon again once
        // stopped, by which point one more .mp4 exists.
        assertEquals(R.drawable.icon_stop_record1, VideoLiveTest.background(screen.findViewById(R.id.iv_record)));
        VideoTestSupport.tap(screen, R.id.iv_record);
        assertEquals(R.drawable.icon_record1, VideoLiveTest.background(screen.findViewById(R.id.iv_record)));
        assertEquals(recordsBefore + 1, count(records, ".mp4"));
    }

    @Test
    public void theRecordingJustMadePlaysFromItsThumbnail() {
        VideoActivity screen = VideoLiveTest.openLive(VideoTestSupport.CAMERA);
        VideoTestSupport.tap(screen, R.id.iv_record);
        // Stopped with a bare click instead of tap(), so the 3 s idle does not run past the two
        // seconds the thumbnail shows; the 500 ms below stays well inside them.
        screen.findViewById(R.id.iv_record).performClick();
        // the thumbnail shows for two seconds
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        screen.findViewById(R.id.iv_snap_show_play).performClick();

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), next.getComponent().getClassName());
        // The record_path extra names the recording just made, which exists as a file.
        assertTrue(new File(next.getStringExtra("record_path")).isFile());
        PlaybackActivity playback = VideoTestSupport.open(PlaybackActivity.class, next).get();
        // Both the loading spinner and the replay button are hidden once the playback screen has
        // opened the file.
        assertEquals(View.GONE, playback.findViewById(R.id.pb_loading).getVisibility());
        assertEquals(View.GONE, playback.findViewById(R.id.iv_replay).getVisibility());
    }
}
