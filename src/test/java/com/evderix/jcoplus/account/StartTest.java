/*
 * Launches WelcomeActivity and reads which screen it opens once its delay has passed. The cases
 * are a first start, a saved account with auto log-in, a saved password the platform refuses, and
 * a phone joined to a camera's Wi-Fi hotspot. Saved state is written straight into
 * SharedPreferencesUtil before launch, standing for what earlier runs would have left behind.
 * Wi-Fi is set through Robolectric's WifiInfo and WifiManager shadows. The last test also follows
 * the login page's local-connection path into LocalWifiCheckActivity and brings that screen back
 * to the foreground after joining.
 */
package com.evderix.jcoplus.account;

import static com.evderix.jcoplus.account.AccountTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.danale.sdk.platform.PlatformStore;
import com.evderix.jcoplus.account.activity.LocalWifiCheckActivity;
import com.evderix.jcoplus.account.activity.LoginActivity;
import com.evderix.jcoplus.account.activity.LoginPreActivity;
import com.evderix.jcoplus.account.activity.RegisterActivity;
import com.evderix.jcoplus.account.activity.SplashGuideActivity;
import com.evderix.jcoplus.account.activity.WelcomeActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.localconnect.activity.LocalMainActivity;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.qkview.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

/** WelcomeActivity routes after the logo fade. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        freshStart();
    }

    @After
    public void after() {
        tearDown();
    }

    /** Launches the launcher screen and lets the 2 s logo fade end. */
    private String routeAfterWelcome() {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        // 2500 ms is longer than the fade, so the route has already been started when nextStarted
        // reads it.
        idleFor(2500);
        Intent next = nextStarted(welcome);
        assertNotNull("WelcomeActivity opened nothing", next);
        // Kept in a field so that a test can open the routed intent, or read its extras, after
        // only the class name has been returned.
        lastRoute = next;
        return next.getComponent().getClassName();
    }

    /**
     * Written only by routeAfterWelcome, and null until that method has run in the current test.
     */
    private Intent lastRoute;

    @Test
    public void firstStartShowsGuideOnceThenLogin() {
        // With nothing saved, the guide comes first.
        assertEquals(SplashGuideActivity.class.getName(), routeAfterWelcome());

        SplashGuideActivity guide = open(lastRoute);
        tap(guide, R.id.btn_start);
        LoginPreActivity pre = open(nextStarted(guide));
        tap(pre, R.id.btn_register);
        assertEquals(RegisterActivity.class.getName(), nextStarted(pre).getComponent().getClassName());

        // the guide is not shown again; with nothing saved the login page opens
        assertEquals(LoginActivity.class.getName(), routeAfterWelcome());
    }

    @Test
    public void savedAccountWithAutoLoginOpensMain() {
        // The platform password matches the saved one, so the auto log-in succeeds and the app's
        // user name is set.
        existingAccount("13800000001", "secret1");
        saveLogin("13800000001", "secret1");

        assertEquals(MainActivity.class.getName(), routeAfterWelcome());
        assertEquals("13800000001", JcoApplication.get().getUserName());
    }

    @Test
    public void savedPasswordThePlatformRefusesEndsOnLogin() {
        // The platform holds a different password from the one saved below, so the auto log-in is
        // refused.
        existingAccount("13800000001", "changed1");
        saveLogin("13800000001", "secret1");

        assertEquals(LoginActivity.class.getName(), routeAfterWelcome());
        // The toast must be the platform's own description of that refusal.
        assertEquals(refusal(() -> PlatformStore.get().login("13800000001", "secret1")), lastToast());
    }

    @Test
    public void cameraWifiOpensLocalMode() throws Exception {
        // Marks the guide as already seen, so the route depends on the Wi-Fi alone.
        SharedPreferencesUtil.setSplashVersionCode(1);
        joinCameraWifi();

        assertEquals(LocalMainActivity.class.getName(), routeAfterWelcome());
        assertEquals("192.168.8.1", lastRoute.getStringExtra("wifi_ip"));
    }

    /** The phone is on the Wi-Fi hotspot of a camera (HSIPC + 7 characters). */
    private static void joinCameraWifi() throws Exception {
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        // The SSID is given in surrounding quotes, which is how Android reports a named network.
        shadowOf(wifi).setSSID("\"HSIPC1A2B3C4\"");
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.8.23"));
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        // Set on the application's WifiManager shadow, so later getConnectionInfo calls through
        // that service report this hotspot.
        shadowOf(wifiManager).setConnectionInfo(wifi);
    }

    @Test
    public void localConnectionWaitsForTheCameraWifi() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        tap(login, R.id.login_local);
        Intent toCheck = nextStarted(login);
        assertEquals(LocalWifiCheckActivity.class.getName(), toCheck.getComponent().getClassName());
        // Built with its own controller rather than open, so the test keeps the controller and can
        // pause and resume the same activity later.
        ActivityController<LocalWifiCheckActivity> check =
                Robolectric.buildActivity(LocalWifiCheckActivity.class, toCheck).setup();
        idle();
        // Before the phone joins the hotspot, the check screen must not start anything.
        assertNull(nextStarted(check.get()));

        // the user joins the camera's hotspot in the system settings and comes back
        joinCameraWifi();
        // The same activity instance goes through onPause and onResume, so whatever it reads on
        // resume now sees the hotspot.
        check.pause().resume();
        idle();
        Intent toLocal = nextStarted(check.get());
        assertEquals(LocalMainActivity.class.getName(), toLocal.getComponent().getClassName());
        // Opening local mode also puts the app into local log-in.
        assertTrue(JcoApplication.get().isLocalLogin());
    }

    /**
     * Writes what an earlier log-in with auto log-in turned on would leave behind: guide seen,
     * auto log-in on, the last account and its stored password.
     */
    private static void saveLogin(String account, String password) {
        SharedPreferencesUtil.setSplashVersionCode(1);
        SharedPreferencesUtil.setAutoLogin(true);
        SharedPreferencesUtil.setLastLoginAccountName(account);
        SharedPreferencesUtil.setAccountPwd(account, password);
    }
}
