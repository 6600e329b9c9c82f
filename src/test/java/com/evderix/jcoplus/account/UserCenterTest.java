package com.evderix.jcoplus.account;

import static com.evderix.jcoplus.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.danale.sdk.platform.PlatformStore;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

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
        UserInfoActivity again = open(UserInfoActivity.class);
        assertEquals("Grandma", textOf(again, R.id.tv_user_nick));
        assertEquals("Grandma", PlatformStore.get().userInfo(USER)[1]);
        // and so does the QR-code card of the account
        tap(again, R.id.rl_user_code);
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("Grandma", ((TextView) card.findViewById(R.id.dialog_tv_user_nick)).getText().toString());
        assertEquals(USER, ((TextView) card.findViewById(R.id.dialog_tv_user_account)).getText().toString());
    }

    @Test
    public void newPortraitShowsAgainWhenTheScreenReopens() throws Exception {
        MainActivity main = logIn("secret1");
        tap(main, R.id.rl_user_top);
        UserInfoActivity info = open(nextStarted(main));
        tap(info, R.id.rl_user_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();

        // the gallery returns a picture, the crop app writes it where it was asked to
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(PlatformStore.get().userInfo(USER)[2].startsWith("data:image"));

        UserInfoActivity again = open(UserInfoActivity.class);
        Drawable shown = ((ImageView) again.findViewById(R.id.iv_user_head)).getDrawable();
        assertEquals(40, ((BitmapDrawable) shown).getBitmap().getWidth());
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
