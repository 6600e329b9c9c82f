/*
 * Opens the motion-area screen with a rectangle given as four grid indexes and waits for its live
 * player. On a reachable camera, save is enabled and writes the area to the camera. With a wrong
 * stored password, save stays disabled. Each test first puts the phone on the camera's Wi-Fi.
 * closeScreens runs after every test and closes whatever open started.
 */
package com.evderix.jcoplus.localconnect;

import static com.evderix.jcoplus.localconnect.LocalModeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.danale.sdk.device.StandInLan;
import com.evderix.jcoplus.localconnect.activity.LocalDeviceMotionVideoActivity;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Live video from the camera over the LAN, on the detection-area screen that draws over it. */
@RunWith(RobolectricTestRunner.class)
public class LocalLiveVideoTest {

    /**
     * Closes players and sessions so none of their late answers reaches the next test.
     */
    @After
    public void closeTheScreen() throws Exception {
        closeScreens();
    }

    /**
     * Left 2, top 3, right 10, bottom 12: the same four values the first test passes to
     * createMotionAreaInfo to build the expected description.
     */
    private static LocalDeviceMotionVideoActivity openArea() {
        Intent intent = new Intent().putExtra("leftIndex", 2).putExtra("topIndex", 3)
                .putExtra("rightIndex", 10).putExtra("bottomIndex", 12);
        return open(LocalDeviceMotionVideoActivity.class, intent);
    }

    /** Idles the main looper until the player has answered (spinner gone), at most 5 s. */
    private static void waitForPlayer(LocalDeviceMotionVideoActivity screen) throws InterruptedException {
        // At most 50 rounds of 100 ms; it stops as soon as the spinner is no longer visible, so a
        // hung player still ends the wait, and the caller's GONE check then fails.
        for (int i = 0; i < 50 && screen.findViewById(R.id.pb_local).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(100);
            idle();
        }
    }

    @Test
    public void livePicturePlaysAndAreaIsSavedOnCamera() throws Exception {
        // The phone's address is in 192.168.1.x, the subnet of the camera path's host 192.168.1.1.
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        // The shared session is opened before the screen, so the screen starts on a connected
        // session.
        openSession();
        LocalDeviceMotionVideoActivity screen = openArea();
        waitForPlayer(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.pb_local).getVisibility());
        assertTrue(screen.findViewById(R.id.btn_save).isEnabled());

        screen.findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals(getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
        // Reads the motion config back from the camera; the saved entry must hold the area encoded
        // from 2, 3, 10, 12, followed by a semicolon.
        assertTrue(StandInLan.jcpCmd(CAMERA_PATH, "mdmbcfg -act list")
                .contains("mbdesc=" + DeviceAlarmUtil.createMotionAreaInfo(2, 3, 10, 12) + ";"));
    }

    @Test
    public void wrongPasswordGivesNoPictureAndNoSave() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        // The stored password no longer matches the camera, so the player answers without a
        // picture.
        LocalFileUtils.setDevicePassword(CAMERA, "not-the-password");
        LocalDeviceMotionVideoActivity screen = openArea();
        waitForPlayer(screen);
        assertEquals(View.GONE, screen.findViewById(R.id.pb_local).getVisibility());
        // With no picture, save stays disabled.
        assertFalse(screen.findViewById(R.id.btn_save).isEnabled());
    }
}
