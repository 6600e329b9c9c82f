/*
 * Walks the two flows that end in setting a password, registering a new account and resetting a
 * forgotten one, through each screen up to a log-in that opens MainActivity. Both flows go through
 * verifyAndSetPassword, which types the code the platform last issued for the account. They then
 * go through logIn, which reuses the login intent that SetPasswordActivity started, so the account
 * name arrives as an extra. Each registration test first accepts the agreement dialog that the
 * register page shows. Refusal cases compare the toast with the platform's own error description
 * for the same call.
 */
package com.evderix.jcoplus.account;

import static com.evderix.jcoplus.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.danale.sdk.platform.PlatformStore;
import com.evderix.jcoplus.account.activity.ForgotPasswordActivity;
import com.evderix.jcoplus.account.activity.InputVerifyCodeActivity;
import com.evderix.jcoplus.account.activity.LoginActivity;
import com.evderix.jcoplus.account.activity.RegisterActivity;
import com.evderix.jcoplus.account.activity.SetPasswordActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Jobs 3 and 4: a new account, and a forgotten password, each ending in a working log-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndResetTest {

    @Before
    public void setUp() {
        freshStart();
    }

    @After
    public void after() {
        tearDown();
    }

    /** Verify-code screen, then the set-password screen; returns the login page it opens. */
    private Intent verifyAndSetPassword(Intent toVerify, String account, String password, int doneText) {
        // The verify screen is opened from the intent the previous screen started, so extras such
        // as the verify type reach it unchanged.
        InputVerifyCodeActivity verify = open(toVerify);
        // The code typed here is whatever the platform last issued for this account, so the test
        // needs no fixed value.
        type(verify, R.id.et_verifycode, PlatformStore.lastVerifyCode(account));
        tap(verify, R.id.commit);

        SetPasswordActivity setPassword = open(nextStarted(verify));
        type(setPassword, R.id.et_pwd, password);
        type(setPassword, R.id.et_pwd_ok, password);
        tap(setPassword, R.id.commit);
        // doneText picks the expected success message, which differs between the two flows:
        // create_account_succ for a new account and reset_pwd_succ for a reset.
        assertEquals(text(doneText), lastToast());
        Intent toLogin = nextStarted(setPassword);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // The account travels to the login page as the "user_name" extra. logIn below relies on
        // this, because it types only the password.
        assertEquals(account, toLogin.getStringExtra("user_name"));
        return toLogin;
    }

    /** Logs in on the page SetPasswordActivity opened; returns the screen that followed, or null. */
    private Intent logIn(Intent toLogin, String password) {
        // Each call opens a new login page from the same intent, so one test can try two passwords
        // in turn.
        LoginActivity login = open(toLogin);
        type(login, R.id.et_password, password);
        tap(login, R.id.commit);
        // This is null when the log-in is refused, because nothing is started.
        return nextStarted(login);
    }

    private RegisterActivity registerPageAgreed() {
        RegisterActivity register = open(RegisterActivity.class);
        // Lets 200 ms pass on the main looper so that the agreement dialog is shown before
        // getLatestDialog reads it.
        idleFor(200);
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The agreement is accepted here, before the account form is used.
        agreement.findViewById(R.id.btn_agree).performClick();
        idle();
        return register;
    }

    @Test
    public void newAccountCanLogIn() {
        RegisterActivity register = registerPageAgreed();
        type(register, R.id.et_username, "new@example.com");
        tap(register, R.id.btn_next);

        Intent toLogin = verifyAndSetPassword(nextStarted(register), "new@example.com", "mypass1",
                R.string.create_account_succ);
        assertEquals(MainActivity.class.getName(), logIn(toLogin, "mypass1").getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsReplaced() {
        // A reset needs an account the platform already holds; its old password is tried again at
        // the end.
        existingAccount("13800000001", "oldpass1");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_username, "13800000001");
        tap(login, R.id.forgot_password);

        ForgotPasswordActivity forgot = open(nextStarted(login));
        // The forgot-password screen must carry over the account typed on the login page.
        assertEquals("13800000001", ((TextView) forgot.findViewById(R.id.et_username)).getText().toString());
        tap(forgot, R.id.btn_next);
        Intent toVerify = nextStarted(forgot);
        // getIntExtra falls back to 0 when the "verifytype" extra is absent, so a missing extra
        // fails this comparison.
        assertEquals(ForgotPasswordActivity.USER_FIND_PWD_VERIFY, toVerify.getIntExtra("verifytype", 0));

        Intent toLogin = verifyAndSetPassword(toVerify, "13800000001", "newpass1", R.string.reset_pwd_succ);
        // The old password must be refused, so this first logIn returns null. The second attempt
        // opens another login page from the same intent.
        assertNull("the old password still works", logIn(toLogin, "oldpass1"));
        assertEquals(MainActivity.class.getName(), logIn(toLogin, "newpass1").getComponent().getClassName());
    }

    @Test
    public void takenAccountIsRefused() {
        existingAccount("taken@example.com", "secret1");
        RegisterActivity register = registerPageAgreed();
        type(register, R.id.et_username, "taken@example.com");
        tap(register, R.id.btn_next);

        assertNull(nextStarted(register));
        // The expected toast comes from sending the same register-code request for the taken
        // account straight to the platform.
        assertEquals(refusal(() -> PlatformStore.get().sendRegisterCode("taken@example.com")), lastToast());
    }

    @Test
    public void wrongVerifyCodeStopsTheFlow() {
        RegisterActivity register = registerPageAgreed();
        type(register, R.id.et_username, "new@example.com");
        tap(register, R.id.btn_next);

        InputVerifyCodeActivity verify = open(nextStarted(register));
        // Picks a code that surely differs from the issued one: "0000", or "1111" when "0000" is
        // the code that was issued.
        String wrong = PlatformStore.lastVerifyCode("new@example.com").equals("0000") ? "1111" : "0000";
        type(verify, R.id.et_verifycode, wrong);
        tap(verify, R.id.commit);
        assertNull(nextStarted(verify));
        assertEquals(refusal(() -> PlatformStore.get().checkVerifyCode("new@example.com", wrong)), lastToast());
    }

    @Test
    public void agreementShowsItsPageAndDisagreeingLeavesRegistration() throws Exception {
        RegisterActivity register = open(RegisterActivity.class);
        idleFor(200);
        Dialog agreement = ShadowDialog.getLatestDialog();
        // pageText reads the bundled asset that the dialog's web view was last asked to load, so
        // this checks the asset file itself.
        assertTrue(pageText((WebView) agreement.findViewById(R.id.web_view)).contains("<h1>Before you register</h1>"));
        String info = ((TextView) agreement.findViewById(R.id.tv_info)).getText().toString();
        // info is passed as the assertion message, so a failure shows the whole text. Only the
        // ending of the text is fixed.
        assertTrue(info, info.endsWith(" agree to the Terms of service and the Privacy Policy"));
        // blankButtons walks the dialog's view tree and lists the resource names of shown buttons
        // that have empty text. An empty list means each visible button has a label.
        assertEquals(Collections.emptyList(), blankButtons(agreement.getWindow().getDecorView()));
        agreement.findViewById(R.id.btn_dis_agree).performClick();
        idle();
        // isFinishing turns true once finish() has been called, so disagreeing must close the
        // register page.
        assertTrue(register.isFinishing());
    }

    @Test
    public void accountThatIsNeitherPhoneNorMailIsRefused() {
        RegisterActivity register = registerPageAgreed();
        // This text is neither a phone number nor a mail address, so the form must reject it with
        // acc_illegal and open nothing.
        type(register, R.id.et_username, "not an account");
        tap(register, R.id.btn_next);
        assertEquals(text(R.string.acc_illegal), lastToast());
        assertNull(nextStarted(register));
    }
}
