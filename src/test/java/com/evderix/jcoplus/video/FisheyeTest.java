/*
 * Opens the live screen for the fisheye camera and taps its mounting icon. It checks that the tap
 * flips the scene FishUtil stores for that device and changes the icon, and that the player is
 * square.
 */
package com.evderix.jcoplus.video;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evderix.jcoplus.device.activity.VideoActivity;
import com.evderix.jcoplus.util.FishUtil;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fisheye camera plays square with its mounting choice, which the user switches and the app keeps. */
@RunWith(RobolectricTestRunner.class)
public class FisheyeTest {

    @Before
    public void setUp() throws Exception {
        VideoTestSupport.alice();
    }

    @After
    public void closeScreens() {
        VideoTestSupport.closeScreens();
    }

    @Test
    public void theMountingSwitchesAndIsKept() {
        VideoActivity screen = VideoLiveTest.openLive(VideoTestSupport.FISHEYE);
        View display = screen.findViewById(R.id.iv_display);
        assertEquals(View.VISIBLE, display.getVisibility());
        int before = FishUtil.getFishDisplayScene(VideoTestSupport.FISHEYE);

        VideoTestSupport.tap(display);
        // The scene alternates between 0 and 1, so 1 - before is the flipped value: 0 becomes 1
        // and 1 becomes 0.
        assertEquals(1 - before, FishUtil.getFishDisplayScene(VideoTestSupport.FISHEYE));
        // The icon follows the new scene: a start of 0 means scene 1 and icon_f_inssid.
        assertEquals(before == 0 ? R.drawable.icon_f_inssid : R.drawable.icon_f_instop, VideoLiveTest.background(display));

        View player = screen.findViewById(R.id.splayer);
        // Equal width and height make the fisheye player square.
        assertEquals(player.getLayoutParams().width, player.getLayoutParams().height);
    }
}
