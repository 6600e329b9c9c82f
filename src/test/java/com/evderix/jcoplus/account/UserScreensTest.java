/*
 * Opens each user screen directly, without the path that leads to it, and checks what the screen
 * shows and what it writes to the platform or hands back. Tests that need a session call loggedIn
 * first. Results from other apps, such as the gallery and the crop step, are played back with
 * Robolectric's receiveResult on the intents the screen started. Platform state is read back
 * through PlatformStore.get() to show that a change was saved and not only displayed.
 */
package com.evderix.jcoplus.account;

import static com.evderix.jcoplus.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.webkit.WebView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.evderix.jcoplus.account.activity.AboutActivity;
import com.evderix.jcoplus.account.activity.HelpCommonQuestionActivity;
import com.evderix.jcoplus.account.activity.HelpQuestionAnswerActivity;
import com.evderix.jcoplus.account.activity.SelectCountryActivity;
import com.evderix.jcoplus.account.activity.UpdatePasswordActivity;
import com.evderix.jcoplus.account.activity.UserInfoActivity;
import com.evderix.jcoplus.account.activity.UserNickActivity;
import com.evderix.jcoplus.account.activity.WebViewActivity;
import com.evderix.jcoplus.account.model.impl.LoginModelImpl;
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
import java.util.Collections;

/**
 * Jobs 5, 6, 7 and 8 on their own screens: the country picker, user info (nickname, portrait,
 * QR card), changing the password, help, about and the web pages.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * The single account all tests use; it exists on the platform only in tests that call
     * loggedIn.
     */
    private static final String USER = "13800000001";

    @Before
    public void setUp() {
        freshStart();
    }

    @After
    public void after() {
        tearDown();
    }

    /**
     * Reads a view's text as a String. It throws ClassCastException if the id names something that
     * is not a TextView.
     */
    private static String textOf(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void countryPickerReturnsTheChosenCountry() {
        // as the login page asks for it
        Intent toSelect = new Intent().setClassName("com.qkview.app", SelectCountryActivity.class.getName())
                .putExtra("COUNTRYCODE", new CountryCode()).putExtra("SELECT_COUNTRY_ACTION", 1);
        // The intent carries package, class, an empty CountryCode and action 1, the same extras as
        // the login page's request.
        SelectCountryActivity select = open(toSelect);

        ListView list = (ListView) select.findViewById(R.id.list);
        // The last row is used, so the test does not depend on which country comes first; the
        // assertTrue requires at least two rows.
        int last = list.getAdapter().getCount() - 1;
        assertTrue(last > 0);
        CountryCode shown = (CountryCode) list.getAdapter().getItem(last);
        TextView row = (TextView) list.getAdapter().getView(last, null, list).findViewById(R.id.tv_country_select_country);
        // Each row shows the region name followed by the phone code in parentheses; for example,
        // phone code 86 gives the name and then " (86)".
        assertEquals(shown.getRegionName() + " (" + shown.getPhoneCode() + ")", row.getText().toString());
        ((View) row.getParent()).performClick();

        // Choosing a row must set RESULT_OK with the chosen country under "COUNTRYCODE", and must
        // finish the picker.
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        CountryCode picked = (CountryCode) shadowOf(select).getResultIntent().getSerializableExtra("COUNTRYCODE");
        assertEquals(shown.getRegionCode(), picked.getRegionCode());
        assertTrue(select.isFinishing());
    }

    @Test
    public void changedNicknameShowsAgainWhenTheScreenReopens() throws Exception {
        // A session is set up first, so the nickname is saved to the platform for USER.
        loggedIn(USER, "secret1");
        UserInfoActivity info = open(UserInfoActivity.class);
        tap(info, R.id.rl_user_nick);
        UserNickActivity nick = open(nextStarted(info));
        type(nick, R.id.et_nick, "Grandma");
        tap(nick, R.id.btn_save);
        assertEquals(text(R.string.set_alias_succ), lastToast());
        // Saving must toast success and close the nickname screen.
        assertTrue(nick.isFinishing());

        UserInfoActivity again = open(UserInfoActivity.class);
        assertEquals("Grandma", textOf(again, R.id.tv_user_nick));
        // userInfo returns an array for the account; index 1 holds the nickname, and index 2, read
        // in the portrait test, holds the portrait.
        assertEquals("Grandma", PlatformStore.get().userInfo(USER)[1]);
        // and so does the QR-code card of the account
        tap(again, R.id.rl_user_code);
        // The QR card is the latest dialog, the one opened by tapping the code row.
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("Grandma", ((TextView) card.findViewById(R.id.dialog_tv_user_nick)).getText().toString());
        assertEquals(USER, ((TextView) card.findViewById(R.id.dialog_tv_user_account)).getText().toString());
    }

    @Test
    public void newPortraitShowsAgainWhenTheScreenReopens() throws Exception {
        loggedIn(USER, "secret1");
        UserInfoActivity info = open(UserInfoActivity.class);
        tap(info, R.id.rl_user_head);
        Dialog portrait = ShadowDialog.getLatestDialog();
        // Each shown button of the portrait dialog must carry a label.
        assertEquals(Collections.emptyList(), blankButtons(portrait.getWindow().getDecorView()));
        portrait.findViewById(R.id.btn_album).performClick();

        // the gallery returns a picture, the crop app writes it where it was asked to
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // The gallery's answer is a content URI, after which the screen is expected to start a
        // crop step for a result.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The crop intent names its output file in MediaStore.EXTRA_OUTPUT. No crop app runs, so
        // the test writes a red 40×30 PNG there itself.
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        // The crop result carries no data, so the screen has to read the file it named in the crop
        // intent.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        idle();
        // The portrait is stored on the platform as a data URI, so index 2 must start with
        // "data:image".
        assertTrue(PlatformStore.get().userInfo(USER)[2].startsWith("data:image"));

        UserInfoActivity again = open(UserInfoActivity.class);
        Drawable shown = ((ImageView) again.findViewById(R.id.iv_user_head)).getDrawable();
        // A width of 40 matches the written bitmap, so the reopened screen shows the uploaded
        // picture.
        assertEquals(40, ((BitmapDrawable) shown).getBitmap().getWidth());
    }

    @Test
    public void cancelledPortraitPickKeepsTheDefaultHead() {
        loggedIn(USER, "secret1");
        UserInfoActivity info = open(UserInfoActivity.class);
        tap(info, R.id.rl_user_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_album).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        // A cancelled pick comes back with a null data intent.
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle();

        UserInfoActivity again = open(UserInfoActivity.class);
        // The default head is expected as the image view's background.
        assertNotNull(again.findViewById(R.id.iv_user_head).getBackground());
    }

    /**
     * Fills the old password once and the new one twice, each through the edit field of its
     * PasswordItemView, then taps save.
     */
    private UpdatePasswordActivity changePassword(String old, String fresh) {
        UpdatePasswordActivity update = open(UpdatePasswordActivity.class);
        ((PasswordItemView) update.findViewById(R.id.piv_oldpwd)).getEtPwd().setText(old);
        ((PasswordItemView) update.findViewById(R.id.piv_pwd)).getEtPwd().setText(fresh);
        ((PasswordItemView) update.findViewById(R.id.piv_pwd_ok)).getEtPwd().setText(fresh);
        tap(update, R.id.btn_save);
        return update;
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        loggedIn(USER, "secret1");
        UpdatePasswordActivity update = changePassword("secret1", "better22");
        assertEquals(text(R.string.change_pwd_success), lastToast());
        assertTrue(update.isFinishing());

        // refusal fails the test if the old password still logs in; the description it returns is
        // not used here.
        refusal(() -> PlatformStore.get().login(USER, "secret1"));
        // toBlocking().first() rethrows an error from the log-in, so this line fails the test
        // unless the new password is accepted.
        new LoginModelImpl().login(USER, "better22").toBlocking().first();
    }

    @Test
    public void wrongOldPasswordIsRefused() {
        loggedIn(USER, "secret1");
        // The old password does not match, so the change must be refused with the oldpwd_incorrect
        // message.
        changePassword("nottheone", "better22");
        assertEquals(text(R.string.oldpwd_incorrect), lastToast());
        // After the refused change, the original password must still log in.
        new LoginModelImpl().login(USER, "secret1").toBlocking().first();
    }

    @Test
    public void helpShowsTheAnswerOfAQuestion() {
        HelpCommonQuestionActivity help = open(HelpCommonQuestionActivity.class);
        ListView questions = (ListView) help.findViewById(R.id.lv_question);
        // Uses the second question, so the answer has to come from the matching index and not
        // merely from the first entry.
        String question = (String) questions.getAdapter().getItem(1);
        // performItemClick passes the row view, position 1 and id 1 to the list's item-click
        // listener.
        questions.performItemClick(questions.getAdapter().getView(1, null, questions), 1, 1);
        HelpQuestionAnswerActivity answer = open(nextStarted(help));
        assertEquals(question, textOf(answer, R.id.tv_question));
        // The answer must be entry 1 of help_answers, the same index as the question.
        assertEquals(help.getResources().getStringArray(R.array.help_answers)[1], textOf(answer, R.id.tv_answer));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheTermsAndPrivacyPages() throws Exception {
        AboutActivity about = open(AboutActivity.class);
        // version_name is formatted with "1.0", the version name this build is expected to report.
        assertEquals(about.getString(R.string.version_name, "1.0"), textOf(about, R.id.tv_version));
        tap(about, R.id.view_protocol);
        WebViewActivity terms = open(nextStarted(about));
        assertEquals(text(R.string.terms_of_service), ((TextView) terms.findViewById(R.id.tv_title)).getText().toString());
        // pageText reads the asset the web view loaded, so this checks the bundled terms page
        // itself and not only the title.
        assertTrue(pageText((WebView) terms.findViewById(R.id.webview)).contains("<h1>Terms of service</h1>"));

        // The earlier nextStarted call consumed the terms intent, so this tap's privacy intent is
        // the next one returned.
        tap(about, R.id.view_privacy);
        WebViewActivity privacy = open(nextStarted(about));
        assertTrue(pageText((WebView) privacy.findViewById(R.id.webview)).contains("<h1>Privacy Policy</h1>"));
    }
}
