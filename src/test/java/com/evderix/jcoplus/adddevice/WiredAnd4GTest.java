/*
 * Covers the wired and 4G branches of adding a camera. pluggedIn builds DeviceWiredCheckActivity
 * with the camera id and an "added" flag, clicks its reconnection button and builds the
 * DeviceWiredSettingActivity that it started. Each test then clicks reconnection on that page: a
 * camera not yet on the account is sent back to DeviceCaptureActivity, while one already on it
 * reaches MainActivity only once StandInCameras reports it online, with a toast and no new screen
 * otherwise. The 4G test only checks that Device4GCheckActivity shows its expected title.
 */
package com.evderix.jcoplus.adddevice;

import android.content.Intent;

import com.danale.sdk.device.StandInCameras;
import com.evderix.jcoplus.adddevice.activity.g4device.Device4GCheckActivity;
import com.evderix.jcoplus.adddevice.activity.wireddevice.DeviceWiredCheckActivity;
import com.evderix.jcoplus.adddevice.activity.wireddevice.DeviceWiredSettingActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.evderix.jcoplus.adddevice.AddDeviceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A wired camera is plugged in, then its code is scanned again (a new one) or, for one on
 * the account already, its coming online is checked; a 4G camera gets its set-up page.
 */
@RunWith(RobolectricTestRunner.class)
public class WiredAnd4GTest {

    @Before
    public void setUp() throws Exception {
        AddDeviceTestSupport.setUp();
    }

    @After
    public void tearDown() {
        AddDeviceTestSupport.tearDown();
    }

    /**
     * added picks the branch: false for a camera being newly added (WAITING_CAM), true for one the
     * account already has (MY_CAM).
     */
    private DeviceWiredSettingActivity pluggedIn(boolean added, String deviceId) {
        Intent check = new Intent().putExtra("device_id", deviceId).putExtra("added", added);
        DeviceWiredCheckActivity checkPage = Robolectric.buildActivity(DeviceWiredCheckActivity.class, check).setup().get();
        checkPage.findViewById(R.id.reconnection).performClick();
        Intent setting = shadowOf(checkPage).getNextStartedActivity();
        assertEquals(DeviceWiredSettingActivity.class.getName(), setting.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceWiredSettingActivity.class, setting).setup().get();
    }

    @Test
    public void newWiredCameraIsScannedAgainOncePluggedIn() {
        DeviceWiredSettingActivity setting = pluggedIn(false, WAITING_CAM);
        setting.findViewById(R.id.reconnection).performClick();
        idle();
        assertEquals(DeviceCaptureActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void addedWiredCameraGoesHomeOnlyWhenOnline() {
        DeviceWiredSettingActivity setting = pluggedIn(true, MY_CAM);
        // With the camera offline, clicking reconnection starts nothing and shows the offline
        // warning instead.
        StandInCameras.get(MY_CAM).setOnline(false);
        setting.findViewById(R.id.reconnection).performClick();
        idle();
        // Null means this click started no screen; the Intent asserted in pluggedIn was recorded
        // on the check page's shadow, not this one's.
        assertNull(shadowOf(setting).getNextStartedActivity());
        assertEquals(setting.getString(R.string.warn_message_offline), ShadowToast.getTextOfLatestToast());

        // The same page, clicked again after the camera reports online, now goes home.
        StandInCameras.get(MY_CAM).setOnline(true);
        setting.findViewById(R.id.reconnection).performClick();
        idle();
        assertEquals(MainActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fourGCameraShowsItsSetUpPage() {
        Device4GCheckActivity page = Robolectric.buildActivity(Device4GCheckActivity.class,
                new Intent().putExtra("device_id", WAITING_CAM)).setup().get();
        // The 4G page is recognised by the device_add_error text in its title view.
        assertEquals(page.getString(R.string.device_add_error),
                ((android.widget.TextView) page.findViewById(R.id.tv_title)).getText().toString());
    }
}
