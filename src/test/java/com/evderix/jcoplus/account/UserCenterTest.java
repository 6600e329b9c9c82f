/*
 * Reaches the user center through the real screens: log in on LoginActivity, open MainActivity
 * from the intent it started, then tap the user tab. From there the tests check where each entry
 * leads. The country test hands a chosen country back to the login page as an activity result. The
 * log-out test confirms through the dialog, and the forced log-out test sends the broadcast
 * through LocalBroadcastManager. Both log-out paths must open the login page with auto log-in
 * turned off.
 */
package com.evderix.jcoplus.account;

import static com.evderix.jcoplus.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.evderix.jcoplus.account.activity.AboutActivity;
import com.evderix.jcoplus.account.activity.HelpCommonQuestionActivity;
import com.evderix.jcoplus.account.activity.LoginActivity;
import com.evderix.jcoplus.account.activity.SelectCountryActivity;
import com.evderix.jcoplus.account.activity.UserInfoActivity;
import com.evderix.jcoplus.account.model.impl.ObtainCountryModelImpl;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.message.activity.MessageSetActivity;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/**
 * Jobs 5 to 8 from the screens that lead to them: the country on the login page, the user center
 * tab of the home screen and logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    /**
     * The single account all tests use; setUp gives it the password secret1 on the platform.
     */
    private static final String USER = "13800000001";

    @Before
    public void setUp() {
        freshStart();
        existingAccount(USER, "secret1");
    }

    @After
    public void after() {
        tearDown();
    }

    /**
     * If the log-in fails, nextStarted returns null and open throws a NullPointerException on it,
     * so the failure shows up here.
     */
    private MainActivity logInToUserCenter() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_username, USER);
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.commit);
        MainActivity main = open(nextStarted(login));
        tap(main, R.id.tab_user);
        return main;
    }

    /**
     * Consumes the intent the given screen started, so each tap in a row must be followed by
     * exactly one call.
     */
    private static String opened(Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    @Test
    public void selectedCountryShowsOnLoginPage() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_username, USER);
        tap(login, R.id.country);
        Intent toSelect = nextStarted(login);
        assertEquals(SelectCountryActivity.class.getName(), toSelect.getComponent().getClassName());

        // Takes the second entry of the list the app's own model provides, so no fixed country is
        // assumed. The list must hold at least two entries.
        CountryCode chosen = new ObtainCountryModelImpl().obtainLoginCountryCodelist().toBlocking().first()
                .getCountryCodes().get(1);
        // receiveResult delivers the result to the login page's onActivityResult, as if
        // SelectCountryActivity had finished with it.
        shadowOf(login).receiveResult(toSelect, Activity.RESULT_OK, new Intent().putExtra("COUNTRYCODE", chosen));
        // The field shows the phone code with a leading plus; for example, a phone code of 86
        // reads "+86".
        assertEquals("+" + chosen.getPhoneCode(), ((TextView) login.findViewById(R.id.country)).getText().toString());
    }

    @Test
    public void userCenterOpensUserInfoPushSettingHelpAndAbout() {
        MainActivity main = logInToUserCenter();
        assertEquals(USER, ((TextView) main.findViewById(R.id.tv_acount)).getText().toString());
        tap(main, R.id.rl_user_top);
        assertEquals(UserInfoActivity.class.getName(), opened(main));
        // The push-setting entry must be visible, because performClick would run its listener even
        // on a hidden view.
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_message).getVisibility());
        tap(main, R.id.view_message);
        assertEquals(MessageSetActivity.class.getName(), opened(main));
        tap(main, R.id.view_help);
        assertEquals(HelpCommonQuestionActivity.class.getName(), opened(main));
        tap(main, R.id.view_about);
        assertEquals(AboutActivity.class.getName(), opened(main));
    }

    @Test
    public void logOutReturnsToLoginWithoutThePassword() {
        MainActivity main = logInToUserCenter();
        tap(main, R.id.btn_logout);
        Dialog sure = ShadowDialog.getLatestDialog();
        // Each shown button of the confirm dialog must carry a label.
        assertEquals(Collections.emptyList(), blankButtons(sure.getWindow().getDecorView()));
        sure.findViewById(R.id.btn_sure_ok).performClick();
        idle();
        Intent toLogin = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Logging out turns auto log-in off.
        assertFalse(SharedPreferencesUtil.getAutoLogin());

        LoginActivity login = open(toLogin);
        assertEquals(USER, ((EditText) login.findViewById(R.id.et_username)).getText().toString());
        // The account stays filled in, but the password field is empty.
        assertEquals("", ((EditText) login.findViewById(R.id.et_password)).getText().toString());
    }

    @Test
    public void sessionEndedElsewhereReturnsToLogin() {
        MainActivity main = logInToUserCenter();
        // The action string must match the one the app listens for. Sent through the local
        // manager, it reaches only receivers in this process.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent("com.danale.video.force_logout"));
        idle();

        assertEquals(text(R.string.force_logout_tip), lastToast());
        Intent toLogin = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        assertFalse(SharedPreferencesUtil.getAutoLogin());
        // The account's stored password is cleared too and reads back as an empty string.
        assertEquals("", SharedPreferencesUtil.getAccountPwd(USER));
    }
}
