/*
 * Checks that the QR code shown for bob in the user QR code dialog is accepted by the user scan
 * screen. The scan screen then finishes with RESULT_OK and bob's user info. The dialog is shown
 * only so its image is set, then dismissed, and its bitmap is fed to the scan screen.
 */
package com.evderix.jcoplus.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.danale.sdk.platform.entity.user.UserInfo;
import com.evderix.jcoplus.account.ui.UserQrCodeDialog;
import com.evderix.jcoplus.cache.User;
import com.evderix.jcoplus.scan.UserCaptureActivity;
import com.qkview.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evderix.jcoplus.share.ShareTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My QR code: the QR code bob shows in "my QR code" is what alice's scan screen accepts. */
@RunWith(RobolectricTestRunner.class)
public class MyQrCodeTest {

    @Test
    public void myQrCodeIsAcceptedByTheScanScreen() throws Exception {
        aliceWithCameraAndBob();
        UserCaptureActivity capture = Robolectric.buildActivity(UserCaptureActivity.class).setup().get();
        Dialog mine = UserQrCodeDialog.create(capture, new User(BOB, "bob-pw"));
        mine.show();
        // The image view keeps its drawable after dismiss, so the bitmap can still be read.
        ImageView qr = mine.findViewById(R.id.dialog_iv_user_qrcode);
        mine.dismiss();

        showToCamera(capture, ((BitmapDrawable) qr.getDrawable()).getBitmap());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        assertEquals(BOB, ((UserInfo) shadowOf(capture).getResultIntent().getSerializableExtra("user_info")).getUserName());
    }
}
