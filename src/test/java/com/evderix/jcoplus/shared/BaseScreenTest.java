/*
 * Exercises BaseActivity built directly through Robolectric, together with the PasswordDialog it
 * hosts. The tests cover how showError chooses its toast text and where a recreated activity sits
 * on ActivityStackUtil's stack. They also check the LoadingDialog opened by loading() and closed
 * by cancelLoading(), and the length rules that enable the dialog's OK button for Wi-Fi and camera
 * passwords.
 */
package com.evderix.jcoplus.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.EditText;

import com.danale.sdk.throwable.PlatformApiError;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.constant.LocalCheckType;
import com.evderix.jcoplus.ui.dialog.LoadingDialog;
import com.evderix.jcoplus.ui.dialog.PasswordDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What every screen gets from BaseActivity (error toasts, the loading dialog) and the input checks
 * of the password dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseScreenTest {

    /**
     * Each call builds a new activity and runs it through create, start and resume.
     */
    private BaseActivity open() {
        return Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @Test
    public void errorsShowThePlatformTextElseTheNetworkError() {
        BaseActivity activity = open();
        // A PlatformApiError is toasted with its own message text.
        activity.showError(new PlatformApiError(PlatformApiError.WRONG_PASSWORD, "Wrong password"));
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        // An IOException is not a platform error, so its message is ignored and the network error
        // string is shown instead.
        activity.showError(new IOException("timeout"));
        assertEquals(activity.getString(R.string.network_error0), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRotatedScreenStandsOnceOnTheStack() {
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity before = screen.get();
        // recreate destroys the old instance and creates a new one, as a rotation does, and the
        // new one must be on top.
        screen.recreate();
        assertSame(screen.get(), ActivityStackUtil.getTop());
        ActivityStackUtil.removeTop();
        // Once the top is removed, the destroyed instance must not surface, showing that it left
        // the stack instead of staying below its successor.
        assertNotSame(before, ActivityStackUtil.getTop());
    }

    @Test
    public void loadingDialogShowsAndCloses() {
        BaseActivity activity = open();
        activity.loading();
        // getDialog returns the instance loading() showed, so its state can still be checked after
        // cancelLoading.
        LoadingDialog dialog = LoadingDialog.getDialog();
        assertTrue(dialog.isShowing());
        activity.cancelLoading();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void wifiPasswordNeedsFiveOrAtLeastEightCharacters() {
        BaseActivity activity = open();
        PasswordDialog dialog = PasswordDialog.createSSID(activity, "HomeNet");
        dialog.show();
        EditText field = (EditText) dialog.findViewById(R.id.et_local_password);
        Button ok = (Button) dialog.findViewById(R.id.btn_sure_ok);
        // Lengths 4 to 8 are typed in turn: only 5 and 8 enable OK, while 4, 6 and 7 leave it
        // disabled.
        String[] typed = {"1234", "12345", "123456", "1234567", "12345678"};
        boolean[] enabled = {false, true, false, false, true};
        for (int i = 0; i < typed.length; i++) {
            field.setText(typed[i]);
            // The typed text is the assertion message, so a failure names the length that broke.
            assertEquals(typed[i], enabled[i], ok.isEnabled());
        }
        final List<String> given = new ArrayList<>();
        dialog.setOnDialogCallback(new PasswordDialog.OnDialogCallback() {
            @Override
            public void onOk(PasswordDialog d, String password) {
                given.add(password);
            }

            @Override
            public void onCancel(PasswordDialog d) {
            }
        });
        ok.performClick();
        // The callback receives the text last typed, the eight-character one.
        assertEquals("12345678", given.get(0));
    }

    @Test
    public void cameraPasswordNeedsSixCharacters() {
        // CHECK_PASSWORD dialogs follow another rule: five characters are too few, and six enable
        // OK.
        PasswordDialog dialog = PasswordDialog.create(open(), LocalCheckType.CHECK_PASSWORD);
        dialog.show();
        EditText field = (EditText) dialog.findViewById(R.id.et_local_password);
        Button ok = (Button) dialog.findViewById(R.id.btn_sure_ok);
        field.setText("admin");
        assertFalse(ok.isEnabled());
        field.setText("admin1");
        assertTrue(ok.isEnabled());
    }
}
