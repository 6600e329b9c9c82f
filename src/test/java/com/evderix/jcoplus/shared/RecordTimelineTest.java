/*
 * Puts a TimeLineView into a bare BaseActivity, gives it two recordings of one day, scrolls it to
 * a time and collects the start times its listener is asked to play. playAt is the shared driver
 * for both tests. One test picks a time inside the 8:00 recording and the other a time in the gap
 * before the 14:00 one.
 */
package com.evderix.jcoplus.shared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.CloudRecordInfo;
import com.evderix.jcoplus.device.listener.OnControlListener;
import com.evderix.jcoplus.ui.timeline.TimeLineView;
import com.evderix.jcoplus.util.DateTimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The record timeline of the playback screens: jumping to a time inside a recording plays from
 * that time; a time between two recordings plays the next one from its start.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTimelineTest {

    /**
     * One hour in milliseconds; record starts and the times passed to playAt are offsets in this
     * unit.
     */
    private static final long HOUR = 3600_000L;

    /**
     * Starts at midnight plus startHour hours and lasts the given number of hours, so
     * record(midnight, 14, 2) covers 14:00 to 16:00.
     */
    private static CloudRecordInfo record(long midnight, long startHour, long hours) {
        CloudRecordInfo info = new CloudRecordInfo();
        info.setStartTime(midnight + startHour * HOUR);
        info.setTimeLen(hours * HOUR);
        return info;
    }

    private List<Long> playAt(long timeOfDay) throws InterruptedException {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        TimeLineView timeLine = new TimeLineView(activity);
        activity.setContentView(timeLine);
        // Advances the main looper by a second so that work the view posted on attach has run
        // before it is used.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        final List<Long> played = new ArrayList<>();
        timeLine.setOnControlListener(new OnControlListener() {
            @Override
            public void onPlayVideo(long startTime) {
                played.add(startTime);
            }

            @Override
            public void onLocalPlayNextVideo(long startTime) {
            }

            @Override
            public void onStopVideo() {
            }
        });
        long midnight = DateTimeUtil.formatDate(2026, 3, 12);
        ArrayList<CloudRecordInfo> records = new ArrayList<>();
        records.add(record(midnight, 14, 2));
        // The records are handed over out of time order, with 14:00 before 8:00.
        records.add(record(midnight, 8, 1));
        timeLine.setDate(2026, 3, 12);
        timeLine.setRecordInfoList(records);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        timeLine.scrollToTime(timeOfDay);
        // The timeline counts a scroll as stopped by the wall clock (300 ms without movement), so
        // real time passes along with the looper's.
        for (int i = 0; i < 12 && played.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return played;
    }

    @Test
    public void insideARecordingPlaysFromThatTime() throws Exception {
        // 8:30 falls inside the 8:00 to 9:00 recording, so play starts at 8:30 itself.
        List<Long> played = playAt(8 * HOUR + 30 * 60_000L);
        assertEquals(1, played.size());
        assertEquals(8 * HOUR + 30 * 60_000L, (long) played.get(0));
    }

    @Test
    public void betweenRecordingsPlaysTheNextFromItsStart() throws Exception {
        // 11:00 falls after the 8:00 recording ends at 9:00 and before 14:00, so the next
        // recording plays from its start, 14 * HOUR.
        List<Long> played = playAt(11 * HOUR);
        assertEquals(1, played.size());
        assertEquals(14 * HOUR, (long) played.get(0));
    }
}
