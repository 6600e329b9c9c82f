package com.evderix.jcoplus.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.throwable.PlatformApiError;
import com.evderix.jcoplus.account.model.impl.LoginModelImpl;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cache.UserCache;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * What the account tests share: a fresh platform, background rx work run at once, and the few
 * moves a user makes on a screen (type, tap, wait, follow to the next screen).
 */
public final class AccountTestSupport {

    private AccountTestSupport() {
    }

    /** Empty platform, no screens left from an earlier test, rx IO work run in place. */
    public static void freshStart() {
        PlatformStore.reset();
        ActivityStackUtil.clearAll();
        RxJavaHooks.reset();
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnComputationScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnNewThreadScheduler(s -> Schedulers.immediate());
    }

    public static void tearDown() {
        ActivityStackUtil.clearAll();
        RxJavaHooks.reset();
    }

    /** Runs what is due on the main thread (rx results, posted work). */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the given time pass on the main thread (animations, delayed messages). */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String text(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    /** The bundled page a web view was asked to load, as its text. */
    public static String pageText(WebView web) throws Exception {
        String url = shadowOf(web).getLastLoadedUrl();
        try (InputStream in = web.getContext().getAssets().open(url.replace("file:///android_asset/", ""))) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** The ids of the shown buttons of a view tree that carry no word. */
    public static List<String> blankButtons(View view) {
        List<String> blank = new ArrayList<>();
        if (view instanceof Button && view.isShown() && ((Button) view).getText().length() == 0) {
            blank.add(view.getResources().getResourceEntryName(view.getId()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                blank.addAll(blankButtons(((ViewGroup) view).getChildAt(i)));
            }
        }
        return blank;
    }

    /** The screen the app asked to open last, or null; consumes it. */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The screen the given screen asked to open next, or null; consumes it. */
    public static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the screen an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
            idle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    public static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /** An account the platform already holds. */
    public static void existingAccount(String user, String password) {
        PlatformStore.get().addAccount(user, password);
    }

    /**
     * A logged-in session, as LoginActivity leaves it after a good log-in: the platform session
     * (through the app's LoginModelImpl), the app's user and the remembered account.
     */
    public static void loggedIn(String user, String password) {
        existingAccount(user, password);
        new LoginModelImpl().login(user, password).toBlocking().first();
        JcoApplication.get().setUserName(user);
        UserCache.getCache().saveUser(user, password, true);
        SharedPreferencesUtil.setLastLoginAccountName(user);
        SharedPreferencesUtil.setAccountPwd(user, password);
    }

    public interface PlatformCall {
        void run() throws PlatformApiError;
    }

    /** The description the platform gives when it refuses this call: what the app shows. */
    public static String refusal(PlatformCall call) {
        try {
            call.run();
        } catch (PlatformApiError e) {
            return e.getErrorDescription();
        }
        throw new AssertionError("the platform accepted the call");
    }
}
