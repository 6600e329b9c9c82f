/*
 * Unit checks of helpers in the app's shared layer, run under Robolectric for a Context and
 * shadows. They cover StringUtil's parsing, masking and filtering, DataUtil.convertToInt's
 * defaults and NetworkUtil.getNetState over a shadowed ConnectivityManager. They also cover
 * devices saved by SharedPreferencesUtil and reloaded by DeviceCache, and what UserCache keeps
 * across logout and a change of user. Several tests touch app-wide singletons and preferences, so
 * each sets up the state it reads.
 */
package com.evderix.jcoplus.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.danale.sdk.device.bean.RecordPlan;
import com.danale.sdk.platform.constant.device.GetType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.sharepermission.DevSharePermission;
import com.danale.sdk.sharepermission.SharePermission;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.cache.User;
import com.evderix.jcoplus.cache.UserCache;
import com.evderix.jcoplus.device.constant.NetworkStatus;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/**
 * Rules of the shared layer that the screens rest on: reading camera answers, hiding accounts,
 * the network type, the device cache and the remembered login.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    @Test
    public void cameraAnswersAreReadAsKeyValuePairsWithFallbacks() {
        // Pairs split on ';' and then on the first '='. 'pwd=a=b' keeps 'a=b', 'junk' and '=x' are
        // dropped, and 'thresh=' is kept with nothing after '=', which leaves four keys: enable,
        // level, thresh and pwd.
        Map<String, String> map = StringUtil.strToMap("enable=1;level= 3;junk;=x;thresh=;pwd=a=b", ";");
        assertEquals(1, DataUtil.convertToInt(map.get("enable"), 0));
        // ' 3' still reads as 3, so a leading space is tolerated.
        assertEquals(3, DataUtil.convertToInt(map.get("level"), 0));
        // An empty value and a missing key both fall back to the default passed in.
        assertEquals(7, DataUtil.convertToInt(map.get("thresh"), 7));
        assertEquals(2, DataUtil.convertToInt(map.get("missing"), 2));
        assertEquals("a=b", map.get("pwd"));
        assertEquals(4, map.size());
        // An empty input yields null rather than an empty map, so callers must check for null.
        assertNull(StringUtil.strToMap("", ";"));
    }

    @Test
    public void accountsAreHiddenAndNamesFiltered() {
        // An 11-digit number keeps digits 4 to 8 between three stars on each side, and an address
        // keeps its domain with four stars before '@' here.
        assertEquals("***45678***", StringUtil.hiddenString("13845678901"));
        assertEquals("****@mail.com", StringUtil.hiddenString("anna@mail.com"));
        // '/', ':' and '?' are removed while letters and the space stay.
        assertEquals("Garage cam", StringUtil.stringFilter("Gar/age: cam?"));
        // Four characters measure 5, so the non-ASCII one counts twice.
        assertEquals(5, StringUtil.getStringLength("ab\u95e8c"));
    }

    @Test
    public void recordPlanCrossesMidnightWhenItEndsBeforeItStarts() {
        RecordPlan plan = new RecordPlan();
        plan.setStart_time("22:00:00");
        plan.setEnd_time("06:00:00");
        // An end before the start means the plan runs past midnight; 08:00 to 08:30 does not.
        assertTrue(StringUtil.recordPlanTimeAcrossDay(plan));
        plan.setStart_time("08:00:00");
        plan.setEnd_time("08:30:00");
        assertFalse(StringUtil.recordPlanTimeAcrossDay(plan));
    }

    @Test
    public void mobileDataWinsOverWifiAndNoNetworkIsNone() {
        ConnectivityManager cm = (ConnectivityManager) JcoApplication.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Wi-Fi is connected and active while mobile is disconnected, so the state is WIFI.
        assertEquals(NetworkStatus.WIFI, NetworkUtil.getNetState(JcoApplication.get()));

        NetworkInfo mobileOn = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobileOn);
        // Once mobile reports connected, it wins even though Wi-Fi is still the active network.
        assertEquals(NetworkStatus.G_2_3_4, NetworkUtil.getNetState(JcoApplication.get()));

        // A phone without a mobile radio has no mobile network info.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals(NetworkStatus.WIFI, NetworkUtil.getNetState(JcoApplication.get()));

        shadowOf(cm).setActiveNetworkInfo(null);
        // With no active network the state is NONE, whatever the per-type infos say.
        assertEquals(NetworkStatus.NONE, NetworkUtil.getNetState(JcoApplication.get()));
    }

    /**
     * Each device carries only the optional alarm-push permission, given as status 1 or withheld
     * as 0.
     */
    private static Device device(String id, GetType type, boolean pushGiven) {
        Device d = new Device();
        d.setDeviceId(id);
        d.setGetType(type);
        d.setSharePermissions(Collections.singletonList(
                new DevSharePermission(SharePermission.ALARM_PUSH, DevSharePermission.TYPE_OPTIONAL, pushGiven ? 1 : 0)));
        return d;
    }

    @Test
    public void savedDevicesComeBackAndOnlyPermittedSharesGetPushes() {
        SharedPreferencesUtil.setCacheDevices(Arrays.asList(
                device("MINE1", GetType.MINE, false),
                device("SHARED_PUSH", GetType.SHARE_WITH_ME, true),
                device("SHARED_QUIET", GetType.SHARE_WITH_ME, false)));
        // release drops the in-memory cache, so the reads below can find the devices only through
        // what setCacheDevices saved.
        DeviceCache.getInstance().release();

        assertEquals("SHARED_QUIET", SharedPreferencesUtil.getCacheDevice("SHARED_QUIET").getDeviceId());
        // A saved device without an alias reads back an empty alias, not null.
        assertEquals("", DeviceCache.getInstance().getDevice("MINE1").getAlias());
        // Own devices are listed whatever their push status, while shared ones need push given, so
        // SHARED_QUIET is left out; the order follows the saved list.
        assertEquals(Arrays.asList("MINE1", "SHARED_PUSH"),
                DeviceCache.getInstance().getMyDevicesAndShareHasPushPermissionDeviceIDs());
        // removeDevice returns true for a cached id, and the device is gone afterwards.
        assertTrue(DeviceCache.getInstance().removeDevice("MINE1"));
        assertNull(DeviceCache.getInstance().getDevice("MINE1"));
    }

    @Test
    public void logoutKeepsTheProfileButStopsAutoLogin() {
        // The third argument of saveUser is the auto-login flag.
        UserCache.getCache().saveUser("anna@mail.com", "secret1", true);
        User user = UserCache.getCache().getUser();
        user.setAlias("Anna");
        UserCache.getCache().updateUser(user);
        assertTrue(SharedPreferencesUtil.getAutoLogin());

        // Saving the same account with an empty password and false turns auto-login off but keeps
        // the stored profile and its alias.
        UserCache.getCache().saveUser("anna@mail.com", "", false);
        assertFalse(SharedPreferencesUtil.getAutoLogin());
        assertEquals("Anna", UserCache.getCache().getUser().getAlias());

        UserCache.getCache().saveUser("bob@mail.com", "pw1234", true);
        // A different account starts a fresh profile, so the previous alias is not carried over.
        assertNull(UserCache.getCache().getUser().getAlias());
    }
}
