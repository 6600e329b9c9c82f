/*
 * Checks entering local mode. The shared support joins a Wi-Fi network, and openSession returns
 * the LocalSessionUtils session. Each test then asserts the session's connected and password-error
 * flags. When the session connects, LocalInfoActivity shows the camera's id and service version. A
 * wrong stored password sets only the password-error flag and shows an error toast. The camera's
 * SSID with a different phone address leaves both flags false.
 */
package com.evderix.jcoplus.localconnect;

import static com.evderix.jcoplus.localconnect.LocalModeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evderix.jcoplus.localconnect.activity.LocalInfoActivity;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.qkview.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Entering local mode: the session to the camera on the phone's Wi-Fi and its password path. */
@RunWith(RobolectricTestRunner.class)
public class LocalSessionTest {

    /**
     * Reads the value text of an info row. It assumes the row with this id is a LinearLayout whose
     * child at index 1 is a TextView; any other layout makes the cast throw.
     */
    private static String right(int viewId, LocalInfoActivity activity) {
        LinearLayout item = (LinearLayout) activity.findViewById(viewId);
        return ((TextView) item.getChildAt(1)).getText().toString();
    }

    @Test
    public void cameraWifiOpensSessionAndDeviceShows() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        LocalSessionUtils session = openSession();
        assertTrue(session.getDeviceIsConnect());
        assertFalse(session.isPasswordError());

        LocalInfoActivity info = Robolectric.buildActivity(LocalInfoActivity.class,
                new Intent().putExtra("device_id", LocalFileUtils.getLocalDeviceId())).setup().get();
        // Runs posted main-thread work so the rows are filled before they are read.
        idle();
        assertEquals(CAMERA, right(R.id.view_device_id, info));
        assertEquals("5.56.1", right(R.id.view_service_version, info));
    }

    @Test
    public void wrongDevicePasswordTakesPasswordErrorPath() throws Exception {
        joinCameraWifi(CAMERA_SSID, "192.168.1.23");
        // The password is stored before openSession, so this session logs in with the wrong
        // password rather than the default.
        LocalFileUtils.setDevicePassword(CAMERA, "not-the-password");
        LocalSessionUtils session = openSession();
        assertTrue(session.isPasswordError());
        assertFalse(session.getDeviceIsConnect());

        // No device_id extra is passed; the toast is the latest one right after setup, so the
        // error shows as the screen opens.
        Robolectric.buildActivity(LocalInfoActivity.class).setup();
        assertEquals(getString(R.string.local_device_conn_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherWifiReachesNoCamera() throws Exception {
        // The SSID matches the camera's and only the phone's address differs, so the session does
        // not depend on the SSID alone.
        joinCameraWifi(CAMERA_SSID, "10.0.0.23");
        LocalSessionUtils session = openSession();
        assertFalse(session.getDeviceIsConnect());
        assertFalse(session.isPasswordError());
    }
}
