package com.evderix.jcoplus.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.PopupWindow;

import com.danale.sdk.device.StandInCameras;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.activity.VideoActivity;
import com.evderix.jcoplus.util.FileUtil;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Jobs 1 and 3: live video from a camera reaches "playing"; sound, quality and talk follow the player and the camera. */
@RunWith(RobolectricTestRunner.class)
public class VideoLiveTest {

    @Before
    public void setUp() throws Exception {
        VideoTestSupport.alice();
        // The microphone permission is granted to the app before any screen opens, for the talk
        // test.
        shadowOf(JcoApplication.get()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void closeScreens() {
        VideoTestSupport.closeScreens();
    }

    static VideoActivity openLive(String deviceId) {
        return live(deviceId).get();
    }

    static ActivityController<VideoActivity> live(String deviceId) {
        Intent intent = new Intent(JcoApplication.get(), VideoActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("msgHasRead", true);
        return VideoTestSupport.open(VideoActivity.class, intent);
    }

    static int background(View view) {
        // The id of the drawable resource the current background was loaded from, so a changed
        // icon shows up as a different id.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void liveVideoPlaysEnablesTheControlsAndSavesTheCardImage() {
        ActivityController<VideoActivity> controller = live(VideoTestSupport.CAMERA);
        VideoActivity screen = controller.get();

        assertTrue(screen.findViewById(R.id.iv_record).isEnabled());
        assertTrue(screen.findViewById(R.id.iv_capture).isEnabled());
        // Playing saves an image of the camera into the user's device capture folder, named by the
        // device id with .png.
        assertTrue(new File(FileUtil.getDeviceCaptureDir(VideoTestSupport.USER), VideoTestSupport.CAMERA + ".png").isFile());

        // leaving the screen stops the video: the controls go off again
        controller.pause();
        VideoTestSupport.idle();
        assertFalse(screen.findViewById(R.id.iv_record).isEnabled());
    }

    @Test
    public void soundTurnsOnAndOffWithTheVoiceButton() {
        VideoActivity screen = openLive(VideoTestSupport.CAMERA);
        VideoTestSupport.tap(screen, R.id.iv_voice);
        // Each tap flips the sound, on first and then off, as the button's icon shows.
        assertEquals(R.drawable.icon_voice_yes1, background(screen.findViewById(R.id.iv_voice)));
        VideoTestSupport.tap(screen, R.id.iv_voice);
        assertEquals(R.drawable.icon_voice_no1, background(screen.findViewById(R.id.iv_voice)));
    }

    @Test
    public void aQualityChosenIsSentToTheCameraAndShown() {
        VideoActivity screen = openLive(VideoTestSupport.CAMERA);
        VideoTestSupport.tap(screen, R.id.iv_quality);
        // The quality popup is not part of the screen's view tree, so it is found as the app's
        // latest popup window.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        VideoTestSupport.tap(popup.getContentView().findViewById(R.id.btn_hd));

        // Choosing HD writes "100" to the camera's devvecfg setting nr, and the button switches to
        // the high-resolution icon.
        assertEquals("100", StandInCameras.get(VideoTestSupport.CAMERA).jcpValue("devvecfg", "nr"));
        assertEquals(R.drawable.icon_hires, background(screen.findViewById(R.id.iv_quality)));
    }

    @Test
    public void fullScreenTurnsToLandscapeAndBack() {
        VideoActivity screen = openLive(VideoTestSupport.CAMERA);
        VideoTestSupport.tap(screen, R.id.iv_full);
        // Full screen asks for user landscape, and the back button asks for user portrait again.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE, screen.getRequestedOrientation());
        VideoTestSupport.tap(screen, R.id.iv_full_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, screen.getRequestedOrientation());
    }

    @Test
    public void talkStartsOnTheLiveVideo() {
        VideoActivity screen = openLive(VideoTestSupport.CAMERA);
        VideoTestSupport.tap(screen, R.id.iv_talk);
        // The talk icon turns on and the button stays enabled.
        assertEquals(R.drawable.icon_talk_yes1, background(screen.findViewById(R.id.iv_talk)));
        assertTrue(screen.findViewById(R.id.iv_talk).isEnabled());
    }

    @Test
    public void anOfflineCameraDoesNotPlay() {
        // The camera is set offline before the screen opens, so the controls stay off and no
        // device image file is written.
        StandInCameras.get(VideoTestSupport.CAMERA).setOnline(false);
        VideoActivity screen = openLive(VideoTestSupport.CAMERA);
        assertFalse(screen.findViewById(R.id.iv_record).isEnabled());
        assertFalse(new File(FileUtil.getDeviceCaptureDir(VideoTestSupport.USER), VideoTestSupport.CAMERA + ".png").isFile());
    }
}
