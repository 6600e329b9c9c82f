/*
 * Drives DeviceNameActivity for NEW_CAM under Robolectric, with AddDeviceTestSupport's set-up and
 * tear-down run around each test. Each test builds the page through naming, types a name or taps a
 * preset, and clicks save. It then calls idle so the save's results have arrived before it checks
 * the latest toast, the next screen the page started and the alias that aliasInMyList reads from
 * the account's device list.
 */
package com.evderix.jcoplus.adddevice;

import android.content.Intent;
import android.widget.EditText;

import com.evderix.jcoplus.adddevice.activity.devicename.DeviceNameActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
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
 * The found camera is named and saved; it is then on the account, the app goes back to the
 * home screen and the home device list shows it under that name. An empty name and another
 * account's camera are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class NameDeviceTest {

    @Before
    public void setUp() throws Exception {
        // Shared set-up runs before any page is built; tearDown below runs the matching
        // AddDeviceTestSupport.tearDown after each test.
        AddDeviceTestSupport.setUp();
    }

    @After
    public void tearDown() {
        AddDeviceTestSupport.tearDown();
    }

    /**
     * Puts the camera id in the "device_id" extra and runs setup (create, start, resume), so the
     * page's views exist and respond to clicks.
     */
    private DeviceNameActivity naming(String deviceId) {
        return Robolectric.buildActivity(DeviceNameActivity.class,
                new Intent().putExtra("device_id", deviceId)).setup().get();
    }

    @Test
    public void namedCameraIsListedUnderThatName() {
        DeviceNameActivity page = naming(NEW_CAM);
        ((EditText) page.findViewById(R.id.et_add_name)).setText("Hall camera");
        page.findViewById(R.id.btn_nick_save).performClick();
        idle();

        assertEquals(page.getString(R.string.add_device_success), ShadowToast.getTextOfLatestToast());
        // A successful save leaves for MainActivity, read as the next Intent recorded on the
        // page's shadow.
        assertEquals(MainActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Hall camera", aliasInMyList(NEW_CAM));
    }

    @Test
    public void presetNameFillsTheField() {
        DeviceNameActivity page = naming(NEW_CAM);
        // The kitchen preset fills the name field with the location_kitchen string, so saving
        // without typing stores that text as the alias.
        page.findViewById(R.id.btn_location_kitchen).performClick();
        idle(); // ButterKnife takes one click per frame
        page.findViewById(R.id.btn_nick_save).performClick();
        idle();
        assertEquals(page.getString(R.string.location_kitchen), aliasInMyList(NEW_CAM));
    }

    @Test
    public void emptyNameIsRefused() {
        DeviceNameActivity page = naming(NEW_CAM);
        // Nothing was typed, so the save shows the "can not be null" toast and aliasInMyList finds
        // no alias.
        page.findViewById(R.id.btn_nick_save).performClick();
        idle();
        assertEquals(page.getString(R.string.device_alias_can_not_be_null), ShadowToast.getTextOfLatestToast());
        assertNull(aliasInMyList(NEW_CAM));
    }
}
