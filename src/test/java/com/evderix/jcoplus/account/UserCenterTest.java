package com.evderix.jcoplus.account;

import static com.evderix.jcoplus.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.evderix.jcoplus.account.activity.AboutActivity;
import com.evderix.jcoplus.account.activity.HelpCommonQuestionActivity;
import com.evderix.jcoplus.account.activity.HelpQuestionAnswerActivity;
import com.evderix.jcoplus.account.activity.LoginActivity;
import com.evderix.jcoplus.account.activity.SelectCountryActivity;
import com.evderix.jcoplus.account.activity.UpdatePasswordActivity;
import com.evderix.jcoplus.account.activity.UserInfoActivity;
import com.evderix.jcoplus.account.activity.UserNickActivity;
import com.evderix.jcoplus.account.activity.WebViewActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.ui.PasswordItemView;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 5 to 8: country, user info, password change and log-out, help, about and web pages. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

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

    private MainActivity logIn(String password) {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_username, USER);
        type(login, R.id.et_password, password);
        tap(login, R.id.commit);
        Intent next = nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = open(next);
        tap(main, R.id.tab_user);
        return main;
    }

    private static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void selectedCountryShowsOnLoginPage() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_username, USER);
        tap(login, R.id.country);
        Intent toSelect = nextStarted(login);
        SelectCountryActivity select = open(toSelect);

        ListView list = (ListView) select.findViewById(R.id.list);
        int last = list.getAdapter().getCount() - 1;
        assertTrue(last > 0);
        CountryCode picked = (CountryCode) list.getAdapter().getItem(last);
        list.getAdapter().getView(last, null, list).findViewById(R.id.select_country_layout).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        Intent result = shadowOf(select).getResultIntent();
        shadowOf(login).receiveResult(toSelect, Activity.RESULT_OK, result);
        assertEquals("+" + picked.getPhoneCode(), textOf(login, R.id.country));
    }

    @Test
    public void changedNicknameShowsAgainWhenTheScreenReopens() throws Exception {
        MainActivity main = logIn("secret1");
        tap(main, R.id.rl_user_top);
        UserInfoActivity info = open(nextStarted(main));
        tap(info, R.id.rl_user_nick);
        UserNickActivity nick = open(nextStarted(info));
        type(nick, R.id.et_nick, "Grandma");
        tap(nick, R.id.btn_save);
        assertEquals(text(R.string.set_alias_succ), lastToast());
        assertTrue(nick.isFinishing());

        // the screen shows it when it opens again, and the platform holds it
        assertEquals("Grandma", textOf(open(UserInfoActivity.class), R.id.tv_user_nick));
        assertEquals("Grandma", com.danale.sdk.platform.PlatformStore.get().userInfo(USER)[1]);
    }

    @Test
    public void changedPasswordThenLogOutReturnsToLogin() {
        MainActivity main = logIn("secret1");
        UpdatePasswordActivity update = open(UpdatePasswordActivity.class);
        ((PasswordItemView) update.findViewById(R.id.piv_oldpwd)).getEtPwd().setText("secret1");
        ((PasswordItemView) update.findViewById(R.id.piv_pwd)).getEtPwd().setText("better22");
        ((PasswordItemView) update.findViewById(R.id.piv_pwd_ok)).getEtPwd().setText("better22");
        tap(update, R.id.btn_save);
        assertEquals(text(R.string.change_pwd_success), lastToast());

        tap(main, R.id.btn_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure_ok).performClick();
        idle();
        Intent toLogin = nextStarted(main);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        LoginActivity login = open(toLogin);
        type(login, R.id.et_password, "secret1");
        tap(login, R.id.commit);
        assertNull("the old password still works", nextStarted(login));
        logIn("better22");
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        logIn("secret1");
        UpdatePasswordActivity update = open(UpdatePasswordActivity.class);
        ((PasswordItemView) update.findViewById(R.id.piv_oldpwd)).getEtPwd().setText("nottheone");
        ((PasswordItemView) update.findViewById(R.id.piv_pwd)).getEtPwd().setText("better22");
        ((PasswordItemView) update.findViewById(R.id.piv_pwd_ok)).getEtPwd().setText("better22");
        tap(update, R.id.btn_save);
        assertEquals(text(R.string.oldpwd_incorrect), lastToast());
    }

    @Test
    public void helpAnswersAndAboutPagesOpen() {
        MainActivity main = logIn("secret1");
        tap(main, R.id.view_help);
        HelpCommonQuestionActivity help = open(nextStarted(main));
        ListView questions = (ListView) help.findViewById(R.id.lv_question);
        String question = (String) questions.getAdapter().getItem(0);
        questions.performItemClick(questions.getAdapter().getView(0, null, questions), 0, 0);
        HelpQuestionAnswerActivity answer = open(nextStarted(help));
        assertEquals(question, textOf(answer, R.id.tv_question));
        assertEquals(help.getResources().getStringArray(R.array.help_answers)[0], textOf(answer, R.id.tv_answer));

        tap(main, R.id.view_about);
        AboutActivity about = open(nextStarted(main));
        tap(about, R.id.view_protocol);
        Intent toWeb = nextStarted(about);
        assertEquals(WebViewActivity.USER_PROTOCOL, toWeb.getStringExtra("TITLE"));
        WebViewActivity web = open(toWeb);
        String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(url, url.contains(WebViewActivity.USER_PROTOCOL));
    }
}
