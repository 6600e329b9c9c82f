/*
 * Tests how the way of connecting a camera is chosen. The first test covers the type screen
 * reached with no code, and each of its buttons. The other tests cover an AP choice made with a
 * code, scans of the camera that is not yet online, and a typed code for that camera. Each path
 * builds its own screen, acts on it, and returns or checks the class name of the next started
 * intent. The support's setUp resets the platform before every test.
 */
package com.evderix.jcoplus.adddevice;

import android.content.Intent;

import com.evderix.jcoplus.adddevice.activity.DeviceAddTypeActivity;
import com.evderix.jcoplus.adddevice.activity.g4device.Device4GCheckActivity;
import com.evderix.jcoplus.adddevice.activity.wifiapdevice.LinkWifiOfAddDeviceActivity;
import com.evderix.jcoplus.adddevice.activity.wifidevice.DeviceInitActivity;
import com.evderix.jcoplus.adddevice.activity.wireddevice.DeviceWiredCheckActivity;
import com.evderix.jcoplus.adddevice.wifiapdevice.ApNetworkConnectActivity;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evderix.jcoplus.adddevice.AddDeviceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Without a code the user chooses how the camera connects, and each choice opens that
 * way's first step; a scanned code of a camera not yet online picks the way from its type.
 */
@RunWith(RobolectricTestRunner.class)
public class AddTypeTest {

    @Before
    public void setUp() throws Exception {
        AddDeviceTestSupport.setUp();
    }

    @After
    public void tearDown() {
        AddDeviceTestSupport.tearDown();
    }

    /**
     * Builds a new type screen from the same intent on every call, so one choice never sees the
     * previous one's started intent. It fails with a NullPointerException if the click starts
     * nothing.
     */
    private String choose(Intent typeIntent, int button) {
        DeviceAddTypeActivity type = Robolectric.buildActivity(DeviceAddTypeActivity.class, typeIntent).setup().get();
        type.findViewById(button).performClick();
        return shadowOf(type).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void noCodeOpensTheTypeChoiceAndEachTypeItsFirstStep() {
        DeviceCaptureActivity capture = Robolectric.buildActivity(DeviceCaptureActivity.class).setup().get();
        capture.findViewById(R.id.btn_no_code).performClick();
        Intent typeIntent = shadowOf(capture).getNextStartedActivity();
        assertEquals(DeviceAddTypeActivity.class.getName(), typeIntent.getComponent().getClassName());
        // With no code, the extra is an empty string rather than missing.
        assertEquals("", typeIntent.getStringExtra("device_id"));

        assertEquals(DeviceInitActivity.class.getName(), choose(typeIntent, R.id.btn_type_wifi));
        // With an empty id, the AP choice goes to the Wi-Fi link step;
        // apTypeWithACodeAsksForTheWifiFirst shows that a real id leads elsewhere.
        assertEquals(LinkWifiOfAddDeviceActivity.class.getName(), choose(typeIntent, R.id.btn_type_ap));
        assertEquals(DeviceWiredCheckActivity.class.getName(), choose(typeIntent, R.id.btn_type_wired));
        assertEquals(Device4GCheckActivity.class.getName(), choose(typeIntent, R.id.btn_type_4g));
    }

    @Test
    public void apTypeWithACodeAsksForTheWifiFirst() {
        // The intent is made directly, which skips the scan screen, so that only the presence of
        // an id differs from the no-code case.
        Intent typeIntent = new Intent().putExtra("device_id", WAITING_CAM);
        assertEquals(ApNetworkConnectActivity.class.getName(), choose(typeIntent, R.id.btn_type_ap));
    }

    /**
     * Scans WAITING_CAM followed by a type and subtype, for example "2:01", on a new capture
     * screen. It checks that the id is passed on without that suffix.
     */
    private String scanWaitingCamera(String typeAndSubtype) throws Exception {
        DeviceCaptureActivity capture = Robolectric.buildActivity(DeviceCaptureActivity.class).setup().get();
        showToCamera(capture, WAITING_CAM + ":" + typeAndSubtype);
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals(WAITING_CAM, next.getStringExtra("device_id"));
        return next.getComponent().getClassName();
    }

    @Test
    public void scannedTypeOfACameraNotYetOnlinePicksTheWay() throws Exception {
        // The first number picks the step: 2 leads to Wi-Fi init, 1 to the wired check, 7 to the
        // 4G check and 6 to the AP network step.
        assertEquals(DeviceInitActivity.class.getName(), scanWaitingCamera("2:01"));
        assertEquals(DeviceWiredCheckActivity.class.getName(), scanWaitingCamera("1:01"));
        assertEquals(Device4GCheckActivity.class.getName(), scanWaitingCamera("7:01"));
        assertEquals(ApNetworkConnectActivity.class.getName(), scanWaitingCamera("6:01"));
    }

    @Test
    public void typedCodeOfACameraNotYetOnlineWithoutKnownTypeAsksForTheType() {
        DeviceCaptureActivity capture = Robolectric.buildActivity(DeviceCaptureActivity.class).setup().get();
        ((android.widget.EditText) capture.findViewById(R.id.et_scan_input)).setText(WAITING_CAM);
        capture.findViewById(R.id.btn_input_ok).performClick();
        // Idles so that the platform check, posted to the main looper, finishes before the intent
        // is read.
        idle();
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals(DeviceAddTypeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(WAITING_CAM, next.getStringExtra("device_id"));
    }
}
