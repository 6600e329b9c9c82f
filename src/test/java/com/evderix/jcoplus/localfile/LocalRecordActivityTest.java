/*
 * Writes a recording into LocalFileUtils.getRecordPath with DecoderStandIn and finds its row in
 * LocalFileListActivity. Clicking the row must start an intent whose record_path extra is the
 * file's path. LocalRecordActivity is then built from that intent, and two polling helpers step
 * the main looper until the loading spinner goes and, at the end of playback, the replay button
 * shows.
 */
package com.evderix.jcoplus.localfile;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localfile.activity.LocalFileListActivity;
import com.evderix.jcoplus.localfile.activity.LocalRecordActivity;
import com.evderix.jcoplus.localfile.constant.ImageType;
import com.qkview.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import bbvideoplayer.DecoderStandIn;

import static com.evderix.jcoplus.localfile.LocalFilesTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A recording saved by local video opens in LocalRecordActivity and plays to its end. */
@RunWith(RobolectricTestRunner.class)
public class LocalRecordActivityTest {

    @Test
    public void recordingFromTheListPlaysThroughTheLocalPlayer() throws Exception {
        // Local login is on, so the list reads the local record path where the file is written.
        JcoApplication.get().setLocalLogin(true);
        File recording = new File(LocalFileUtils.getRecordPath(), "20240101120000.mp4");
        // One second of video, in the form the player stand-in records it.
        DecoderStandIn.writeRecording(recording.getAbsolutePath(), 64, 36, 25, 25);

        LocalFileListActivity list = Robolectric.buildActivity(LocalFileListActivity.class,
                new Intent().putExtra("IMAGE_TYPE", ImageType.BOTH)).setup().get();
        row((RecyclerView) list.findViewById(R.id.rv_local_file), recording.getName()).performClick();
        Intent opened = shadowOf(list).getNextStartedActivity();
        // The player learns which file to open only from this extra.
        assertEquals(recording.getAbsolutePath(), opened.getStringExtra("record_path"));

        ActivityController<LocalRecordActivity> screen = Robolectric.buildActivity(LocalRecordActivity.class, opened).setup();
        LocalRecordActivity player = screen.get();
        View loading = player.findViewById(R.id.pb_record_loading);
        View replay = player.findViewById(R.id.iv_record_replay);
        // Playing: the spinner goes with the first frame and no replay button shows (a file
        // that cannot be played shows it at once); at the end of the second the replay shows.
        waitUntilGone(loading);
        assertEquals(View.GONE, replay.getVisibility());
        waitUntilVisible(replay);
        // Takes the screen through pause, stop and destroy so it ends before the next test.
        screen.pause().stop().destroy();
    }

    /**
     * Polls up to 150 times at 20 ms, about 3 seconds, idling the main looper each pass so the
     * player's posted view changes run; the final assert fails if the view is still showing.
     */
    private static void waitUntilGone(View view) throws InterruptedException {
        for (int i = 0; i < 150 && view.getVisibility() != View.GONE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, view.getVisibility());
    }

    /**
     * Allows up to 250 passes, about 5 seconds, because it waits for the recording to play to its
     * end.
     */
    private static void waitUntilVisible(View view) throws InterruptedException {
        for (int i = 0; i < 250 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, view.getVisibility());
    }
}
