/*
 * Checks whom the scan screen refuses: alice herself, typed or scanned; an account the platform
 * does not know; and a QR code that is not an account's. Each refusal must leave the screen open
 * with no result set, which assertTip checks along with the tip dialog's text. setUp resets the
 * store and builds a fresh capture screen, so no test sees another's state.
 */
package com.evderix.jcoplus.share;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.evderix.jcoplus.scan.UserCaptureActivity;
import com.qkview.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.evderix.jcoplus.share.ShareTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Sharing refused: who the scan screen refuses to share with, each with the code's message. */
@RunWith(RobolectricTestRunner.class)
public class ShareRefusalTest {
    private UserCaptureActivity capture;

    @Before
    public void setUp() throws Exception {
        aliceWithCameraAndBob();
        capture = Robolectric.buildActivity(UserCaptureActivity.class).setup().get();
    }

    @Test
    public void yourselfIsRefusedTypedAndScanned() throws Exception {
        // The typed path answers with a toast while the scanned path shows a tip dialog, so the
        // two are checked in different ways.
        type(ALICE);
        assertEquals(capture.getString(R.string.not_share_for_yourself), ShadowToast.getTextOfLatestToast());

        showToCamera(capture, "{\"qr_type\":\"1\",\"qr_content\":\"" + ALICE + "\"}");
        assertTip(R.string.not_share_for_yourself);
    }

    @Test
    public void unknownAccountIsRefused() {
        type("nobody@example.com");
        assertTip(R.string.user_not_exist);
    }

    @Test
    public void wrongQrCodeIsRefusedAndScanningGoesOn() throws Exception {
        // a device's code, not an account's
        showToCamera(capture, "0123456789abcdef0123456789abcdef");
        assertTip(R.string.please_scan_account_alert);
        Dialog tip = ShadowDialog.getLatestDialog();
        // Dismissing the tip lets scanning go on, and the next frame, bob's account code, is then
        // accepted with RESULT_OK.
        tip.findViewById(R.id.btn_tip_ok).performClick();

        showToCamera(capture, "{\"qr_type\":\"1\",\"qr_content\":\"" + BOB + "\"}");
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(capture).getResultCode());
    }

    /**
     * Fills the account field and presses OK, then idles so the lookup has run before the caller
     * checks.
     */
    private void type(String account) {
        ((EditText) capture.findViewById(R.id.et_scan_input)).setText(account);
        capture.findViewById(R.id.btn_input_ok).performClick();
        idle();
    }

    /**
     * Result code 0 is RESULT_CANCELED, which an activity keeps until setResult is called, so it
     * shows nothing was returned.
     */
    private void assertTip(int text) {
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(capture.getString(text), ((TextView) tip.findViewById(R.id.tv_tip_info)).getText().toString());
        assertFalse(capture.isFinishing());
        assertEquals(0, shadowOf(capture).getResultCode());
    }
}
