/*
 * Drives LoginActivity the way a user would, and each test starts from a fresh platform that
 * already holds one account with the password secret1. The tests check three things: what the
 * screen opens next (read through nextStarted), what it toasts (read through lastToast), and what
 * SharedPreferencesUtil remembers afterwards. Error toasts are compared with the description the
 * platform itself gives for the same refused call, so no expected error text is written into the
 * test.
 */
package com.evderix.jcoplus.account;

import static com.evderix.jcoplus.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.danale.sdk.platform.PlatformStore;
import com.evderix.jcoplus.account.activity.LoginActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Logging in from LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * freshStart must run before existingAccount, because it resets the platform store that
     * existingAccount then adds to.
     */
    @Before
    public void setUp() {
        freshStart();
        existingAccount("user@example.com", "secret1");
    }

    /**
     * Clears the activity stack and the rx hooks, so the immediate schedulers set by freshStart do
     * not carry over to later tests.
     */
    @After
    public void after() {
        tearDown();
    }

    /**
     * Opens a new login page, fills both fields and taps commit. tap idles the main looper, so the
     * rx log-in result has already been delivered when this returns.
     */
    private LoginActivity logIn(String account, String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_username, account);
        type(login, R.id.et_password, password);
        tap(login, R.id.commit);
        return login;
    }

    @Test
    public void goodCredentialsOpenMainAndAreRemembered() {
        LoginActivity login = logIn("user@example.com", "secret1");

        // nextStarted consumes the intent, so a second call on the same activity would return
        // null.
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("user@example.com", SharedPreferencesUtil.getHistoryAccountName());

        // the next visit of the login page offers the remembered account and its password
        LoginActivity again = open(LoginActivity.class);
        assertEquals("user@example.com", ((EditText) again.findViewById(R.id.et_username)).getText().toString());
        assertEquals("secret1", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void deletingARememberedAccountForgetsItsPassword() {
        logIn("user@example.com", "secret1");
        LoginActivity login = open(LoginActivity.class);
        ClearEditText account = (ClearEditText) login.findViewById(R.id.et_username);
        // The account field is typed into in two steps before its adapter is read. The account
        // remembered by the log-in above is expected as the first entry it offers.
        account.setText("u");
        account.setText("us");
        ListAdapter offered = account.getAdapter();
        assertEquals("user@example.com", offered.getItem(0));

        // Clicking the delete view of the first offered row must clear three stored values: the
        // history name, that account's password and the last log-in name. Each of them reads back
        // as an empty string.
        offered.getView(0, null, null).findViewById(R.id.account_delete).performClick();
        assertEquals("", SharedPreferencesUtil.getHistoryAccountName());
        assertEquals("", SharedPreferencesUtil.getAccountPwd("user@example.com"));
        assertEquals("", SharedPreferencesUtil.getLastLoginAccountName());
    }

    @Test
    public void wrongPasswordShowsThePlatformError() {
        LoginActivity login = logIn("user@example.com", "wrong12");

        // A refused log-in must not start any screen.
        assertNull(nextStarted(login));
        // refusal sends the same log-in straight to the platform and returns its error
        // description, and the app's toast must match it. If the platform accepted that call,
        // refusal fails the test instead.
        assertEquals(refusal(() -> PlatformStore.get().login("user@example.com", "wrong12")), lastToast());
    }

    @Test
    public void emptyFieldsShowTheirMessages() {
        // Only the password is filled in, so commit has to stop at the empty-account check.
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.commit);
        assertEquals(text(R.string.login_username_null), lastToast());

        type(login, R.id.et_username, "user@example.com");
        // typing the account clears the password; "done" on the keyboard tries to log in
        ((EditText) login.findViewById(R.id.et_password)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Runs whatever the editor action posted to the main thread before the toast is read.
        idle();
        assertEquals(text(R.string.login_password_null), lastToast());
        // Neither of the two empty-field attempts may open another screen.
        assertNull(nextStarted(login));
    }
}
