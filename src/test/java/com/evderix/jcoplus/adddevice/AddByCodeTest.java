/*
 * Tests each way a device code leaves the scan screen. Each test starts from the platform store
 * that the support's setUp rebuilds, with the tester logged in, and from a capture screen built
 * fresh after it. A code goes in either through type(), which fills the input and presses OK, or
 * through showToCamera, which hands the screen one frame. The test then reads the intent the
 * screen started and checks its target and extras. When the code is refused, it checks that no
 * intent was started and that the illegal-id tip is showing.
 */
package com.evderix.jcoplus.adddevice;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evderix.jcoplus.adddevice.activity.DeviceAddedOtherActivity;
import com.evderix.jcoplus.adddevice.activity.DeviceAddedSelfActivity;
import com.evderix.jcoplus.adddevice.activity.devicename.DeviceNameActivity;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evderix.jcoplus.adddevice.AddDeviceTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the scan screen the device tab's add button opens, a code (scanned QR text or typed)
 * is checked with the platform and routed: new camera to naming, own camera and another account's
 * camera to their pages; an unknown id and a wrong QR text are refused with the code's tip.
 */
@RunWith(RobolectricTestRunner.class)
public class AddByCodeTest {

    /**
     * Rebuilt in every setUp, so no started intent or dialog carries over from an earlier test.
     */
    private DeviceCaptureActivity capture;

    @Before
    public void setUp() throws Exception {
        AddDeviceTestSupport.setUp();
        // Built only after the support setUp has granted the camera permission and logged in,
        // because setup() runs the screen through create and resume.
        capture = Robolectric.buildActivity(DeviceCaptureActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AddDeviceTestSupport.tearDown();
    }

    /**
     * Runs the same path as a user typing a code and tapping OK.
     */
    private void type(String code) {
        ((EditText) capture.findViewById(R.id.et_scan_input)).setText(code);
        capture.findViewById(R.id.btn_input_ok).performClick();
        // The idle lets work that was posted to the main looper finish, so the result of the check
        // is known before the test reads intents or dialogs.
        idle();
    }

    @Test
    public void refusedCameraOffersTypingAndIsNotAskedAgain() {
        // The denial must come before the screen is built, so that its request on create is
        // refused.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<DeviceCaptureActivity> controller = Robolectric.buildActivity(DeviceCaptureActivity.class).setup();
        DeviceCaptureActivity refused = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        // Robolectric does not answer permission requests by itself, so the test hands back the
        // denial directly.
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // If the screen asked again on resume, a new request object would replace the last one and
        // assertSame would fail.
        controller.pause().resume();
        assertSame(asked, shadowOf(refused).getLastRequestedPermission());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.ll_input).getVisibility());
    }

    @Test
    public void typedCodeOfNewCameraGoesToNaming() {
        type(NEW_CAM);
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals(DeviceNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_CAM, next.getStringExtra("device_id"));
    }

    @Test
    public void scannedCodeOfNewCameraGoesToNaming() throws Exception {
        // The frame's text has ":2:01" after the id, but the extra holds only the 32-character id,
        // so the suffix is cut off before routing.
        showToCamera(capture, NEW_CAM + ":2:01");
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals(DeviceNameActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(NEW_CAM, next.getStringExtra("device_id"));
    }

    @Test
    public void codeOfMyOwnCameraOpensAddedByMe() {
        type(MY_CAM);
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals(DeviceAddedSelfActivity.class.getName(), next.getComponent().getClassName());
        // The page is built from the started intent so that it reads the same extras the scan
        // screen sent.
        DeviceAddedSelfActivity page = Robolectric.buildActivity(DeviceAddedSelfActivity.class, next).setup().get();
        assertEquals(capture.getString(R.string.device_added_by_self),
                ((TextView) page.findViewById(R.id.tv_added_tip)).getText().toString());
    }

    @Test
    public void scannedCodeOfAnotherAccountsCameraNamesThatAccount() throws Exception {
        showToCamera(capture, OTHERS_CAM);
        Intent next = shadowOf(capture).getNextStartedActivity();
        assertEquals(DeviceAddedOtherActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OTHER, next.getStringExtra("account"));
        DeviceAddedOtherActivity page = Robolectric.buildActivity(DeviceAddedOtherActivity.class, next).setup().get();
        assertTrue(((TextView) page.findViewById(R.id.tv_added_tip)).getText().toString().contains(OTHER));
    }

    @Test
    public void unknownIdIsRefusedAsIllegal() {
        type(UNKNOWN_ID);
        // A null next intent means the refused code opened no screen.
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertTipShown(R.string.device_id_illegal_tip);
    }

    @Test
    public void wrongQrTextIsRefusedAsIllegal() throws Exception {
        showToCamera(capture, "https://example.com/not-a-camera");
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertTipShown(R.string.device_id_illegal_tip);
    }

    @Test
    public void typedCodeShorterThanAnIdIsRefusedWithoutAsking() {
        // Only 10 characters against the 32 of an id; the tip comes as a toast rather than the
        // dialog that the other refusals show.
        type("ADDCAM0001");
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertEquals(capture.getString(R.string.device_id_illegal_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scannedCodeWithUnknownSubtypeIsRefused() throws Exception {
        // The same id as the accepted scan, but with subtype 99 in place of 01, so the subtype
        // alone causes the refusal.
        showToCamera(capture, NEW_CAM + ":2:99");
        assertNull(shadowOf(capture).getNextStartedActivity());
        assertTipShown(R.string.device_id_illegal_tip);
    }

    /**
     * Requires the latest dialog to exist and still be showing. It then looks for the tip's text
     * in the dialog window's decor view rather than under a fixed view id.
     */
    private void assertTipShown(int resId) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        String text = RuntimeEnvironment.getApplication().getString(resId);
        assertTrue(ViewTexts.contains(dialog.getWindow().getDecorView(), text));
    }
}
