/*
 * Drives local mode against the cameras on the LAN. It covers the home screen's picture and the
 * password dialog when the camera's password differs. It also covers snapshot and recording files
 * from live video, stopping the audio thread on leaving, and pan controls by camera. Players
 * answer from their own threads, so tests poll with waitFor, which idles the main looper in 100 ms
 * steps for up to 8 s. closeScreens after each test closes every screen opened with open.
 */
package com.evderix.jcoplus.localconnect;

import static com.evderix.jcoplus.account.AccountTestSupport.blankButtons;
import static com.evderix.jcoplus.localconnect.LocalModeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.danale.sdk.device.StandInLan;
import com.evderix.jcoplus.localconnect.activity.LocalMainActivity;
import com.evderix.jcoplus.localconnect.activity.LocalVideoActivity;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Collections;

/**
 * Local mode from its home screen: the camera's picture, the password it asks for, live video
 * with a snapshot.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalModeTest {

    @After
    public void closeTheScreens() throws Exception {
        closeScreens();
    }

    @Test
    public void homeScreenPlaysCameraPicture() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        final LocalMainActivity home = enterLocalMode();
        // The spinner going away means the player answered; the cover and the retry icon must then
        // be hidden as well.
        assertTrue(waitFor(() -> home.findViewById(R.id.pb_local).getVisibility() == View.GONE));
        assertEquals(View.GONE, home.findViewById(R.id.view_bg).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.iv_refresh).getVisibility());
    }

    @Test
    public void cameraWithOtherPasswordAsksForItAndKeepsIt() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        // Changes the admin password on the camera itself, so the password the app holds no longer
        // matches.
        StandInLan.jcpCmd(CAMERA_PATH, "userpasswd -act set -user admin -password garden42 -group 0");
        final LocalMainActivity home = enterLocalMode();
        // The dialog comes only after the camera's answer, so the test waits for it instead of
        // checking at once.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog ask = ShadowDialog.getLatestDialog();
        // blankButtons finds nothing to report in the dialog's view tree.
        assertEquals(Collections.emptyList(), blankButtons(ask.getWindow().getDecorView()));
        ((EditText) ask.findViewById(R.id.et_local_password)).setText("garden42");
        ask.findViewById(R.id.btn_sure_ok).performClick();
        assertTrue(waitFor(() -> home.findViewById(R.id.view_bg).getVisibility() == View.GONE
                && home.findViewById(R.id.pb_local).getVisibility() == View.GONE));
        // The entered password is kept under the camera id, the last six characters of the SSID:
        // HSIPC1A2B3C4 gives A2B3C4.
        assertEquals("garden42", LocalFileUtils.getDevicePassword(CAMERA));
    }

    @Test
    public void liveVideoSnapshotAndRecordingLandAsFiles() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        openSession();
        final LocalVideoActivity live = open(LocalVideoActivity.class, null);
        assertTrue(waitFor(() -> live.findViewById(R.id.pb_local).getVisibility() == View.GONE));
        // Exactly one file is expected afterwards, so anything already in this directory would
        // make the count check fail.
        File dir = new File(LocalFileUtils.getSnapshotPath());
        live.findViewById(R.id.iv_capture).performClick();
        assertTrue(waitFor(() -> dir.list() != null && dir.list().length == 1));
        assertTrue(new File(dir, dir.list()[0]).length() > 0);

        // Starts recording, lets about a second of real and looper time pass, then stops it.
        live.findViewById(R.id.iv_record).performClick();
        letTimePass(1000);
        live.findViewById(R.id.iv_record).performClick();
        File records = new File(LocalFileUtils.getRecordPath());
        // Waits for both the file and a non-zero length, since it may still be written after the
        // stop click returns.
        assertTrue(waitFor(() -> records.list() != null && records.list().length == 1
                && new File(records, records.list()[0]).length() > 0));
    }

    @Test
    public void leavingLiveVideoEndsItsSoundThread() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        openSession();
        final LocalVideoActivity live = open(LocalVideoActivity.class, null);
        assertTrue(waitFor(() -> live.findViewById(R.id.pb_local).getVisibility() == View.GONE));
        // Reaches the player's private audio thread by field name, so renaming mScreenPlayer or
        // mAudioThread breaks this test.
        Thread sound = ReflectionHelpers.getField(ReflectionHelpers.getField(live, "mScreenPlayer"), "mAudioThread");
        assertTrue(sound.isAlive());
        live.onBackPressed();
        // Gives the thread up to 2 s to end after back.
        sound.join(2000);
        assertFalse(sound.isAlive());
    }

    @Test
    public void panControlsShowOnlyForPanTiltCamera() throws Exception {
        // stubs/cameras.properties: the camera at 192.168.1.1 pans and tilts, the one at 192.168.2.1 does not
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        openSession();
        LocalVideoActivity ptz = open(LocalVideoActivity.class, null);
        // The pan buttons share one parent, and the check reads that parent's visibility.
        View panButtons = (View) ptz.findViewById(R.id.iv_pan).getParent();
        assertTrue(waitFor(() -> panButtons.getVisibility() == View.VISIBLE));

        joinCameraWifi(CAMERA_SSID, "192.168.2.23");
        openSession();
        LocalVideoActivity fixed = open(LocalVideoActivity.class, null);
        assertTrue(waitFor(() -> fixed.findViewById(R.id.pb_local).getVisibility() == View.GONE));
        // Lets 500 ms more pass, so a late reveal of the pan controls would show before GONE is
        // checked.
        letTimePass(500);
        assertEquals(View.GONE, ((View) fixed.findViewById(R.id.iv_pan).getParent()).getVisibility());
    }
}
