/*
 * Builds MainActivity against the devices set up in setUp: ALICE owns FRONT_DOOR and GARAGE, BOB
 * owns LIVING_ROOM and shares it with ALICE, and ALICE is the one logged in at the end. Helpers
 * turn the laid-out ListView into one string per card (name, status and visible marks), so a whole
 * list is compared in one assert. settle drives the main looper in steps with short real sleeps so
 * that answers from other threads arrive. Each test changes store or camera state, refreshes by
 * pull, broadcast or button, and checks cards, toasts or the next started screen with its
 * "device_id" extra.
 */
package com.evderix.jcoplus.device;

import static com.evderix.jcoplus.account.AccountTestSupport.lastToast;
import static com.evderix.jcoplus.account.AccountTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.danale.firmupgrade.entity.DevFirmwaveInfo;
import com.danale.firmupgrade.entity.FirmwaveInfo;
import com.danale.sdk.device.StandInCameras;
import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.constant.v3.message.PushMsgType;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.evderix.jcoplus.account.AccountTestSupport;
import com.evderix.jcoplus.adddevice.activity.wifiapdevice.SetAccessPwdOfAddDeviceActivity;
import com.evderix.jcoplus.device.activity.DeviceListFragment;
import com.evderix.jcoplus.device.activity.DeviceOfflineHelpActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.message.activity.AlarmMessageActivity;
import com.evderix.jcoplus.receiver.danalepush.DanaleMessageReceiver;
import com.evderix.jcoplus.scan.DeviceCaptureActivity;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.setting.activity.DeviceUpgradeActivity;
import com.evderix.jcoplus.setting.util.DeviceVersionHelper;
import com.evderix.jcoplus.share.activity.NewShareDeviceActivity;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.qkview.app.R;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The home screen's device tab (MainActivity → DeviceListFragment) after alice logs in:
 * the cards, refreshing, the broadcasts the tab listens to, the card actions and the add routes.
 * Play and the card tap (live video) are in video/DeviceTabTest, the settings action in
 * setting/HubTest. The cloud mark stays hidden: the billing stand-in answers "not paid".
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {
    private static final String ALICE = "alice@example.com";
    private static final String BOB = "bob@example.com";
    private static final String FRONT_DOOR = "STUBCAM00000001"; // alice's, online
    private static final String LIVING_ROOM = "STUBCAM00000002"; // bob's, shared with alice
    private static final String GARAGE = "STUBCAM00000003"; // alice's, offline

    @Before
    public void setUp() throws Exception {
        // freshStart runs before the cameras are reloaded; loggedIn then signs ALICE in through
        // the app before the store gets the second account and the devices.
        AccountTestSupport.freshStart();
        StandInCameras.reload();
        AccountTestSupport.loggedIn(ALICE, "secret1");
        PlatformStore store = PlatformStore.get();
        store.addAccount(BOB, "secret2");
        store.addDevice(ALICE, GARAGE);
        store.addDevice(BOB, LIVING_ROOM);
        store.addDevice(ALICE, FRONT_DOOR);
        // Sharing is done as the owner, so BOB is logged in to share LIVING_ROOM and ALICE is
        // logged back in before any screen is built.
        store.login(BOB, "secret2");
        store.share(LIVING_ROOM, ALICE, null);
        store.login(ALICE, "secret1");
    }

    @After
    public void tearDown() {
        AccountTestSupport.tearDown();
        // DeviceVersionHelper is one instance kept across tests, so versions set by
        // eachCardActionOpensItsScreen are cleared here; otherwise later tests could see upgrade
        // marks.
        DeviceVersionHelper.getInstance().setDeviceVersion(FRONT_DOOR, null);
        DeviceVersionHelper.getInstance().setDeviceVersion(LIVING_ROOM, null);
    }

    /** The tab asks for alarms and cloud state on a thread of its own; the answers come back on the main thread. */
    private static void settle() {
        // Fifteen rounds of 100 ms looper time plus a 10 ms real sleep: 1.5 s of posted and
        // delayed main-thread work, with about 150 ms of real time for the other thread to post
        // its answers.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            SystemClock.sleep(10);
        }
    }

    private static MainActivity home() {
        // setup runs create through resume; settle then lets the first load of the list arrive.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return home;
    }

    private static ListView list(MainActivity home) {
        ListView list = (ListView) home.findViewById(R.id.recycler_view);
        // The list is measured and laid out at 1080 by 10000 pixels, so it creates a child view
        // for every card; a ListView that is never laid out has no children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 10000);
        return list;
    }

    /** Each card as the user reads it: name, state and the marks it shows. */
    private static List<String> cards(MainActivity home) {
        ListView list = list(home);
        List<String> cards = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            // A card reads like "Front Door Online alarm share": the name, a space and the status,
            // then the word for each visible mark in the fixed order alarm, cloud, share, upgrade.
            String seen = ((TextView) card.findViewById(R.id.tv_device_name)).getText() + " "
                    + ((TextView) card.findViewById(R.id.tv_device_status)).getText();
            int[] marks = {R.id.iv_device_alarm_dot, R.id.iv_device_cloud, R.id.iv_device_share, R.id.tv_device_upgrade};
            String[] names = {" alarm", " cloud", " share", " upgrade"};
            for (int m = 0; m < marks.length; m++) {
                // Only VISIBLE adds a word; both GONE and INVISIBLE marks add nothing.
                seen += card.findViewById(marks[m]).getVisibility() == View.VISIBLE ? names[m] : "";
            }
            cards.add(seen);
        }
        return cards;
    }

    private static View card(MainActivity home, String name) {
        ListView list = list(home);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tv_device_name);
            // The whole name must match exactly and the first matching card is returned; if none
            // matches, the AssertionError names the missing card.
            if (name.equals(title.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no card " + name);
    }

    private static void tap(View view) {
        view.performClick();
        settle();
    }

    private static Intent opened(MainActivity home, Class<?> screen) {
        // getNextStartedActivity takes the oldest recorded Intent off the shadow's list, so
        // successive calls check successive screens; if none was started, the call on null fails
        // the test.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Taps the action view inside the named card, then checks both the screen opened and the
     * "device_id" extra it was given.
     */
    private static void assertOpens(MainActivity home, String card, int action, Class<?> screen, String deviceId) {
        tap(card(home, card).findViewById(action));
        assertEquals(deviceId, opened(home, screen).getStringExtra("device_id"));
    }

    /** A finger drags the list down from its top and lets go. */
    private static void pullDown(MainActivity home) {
        View pull = home.findViewById(R.id.pull_refresh);
        long t = SystemClock.uptimeMillis();
        // The touch goes down at y 20, moves in 20-pixel steps to 400 with each event stamped 20
        // ms later (t + y), and lifts at 400 after 420 ms: a slow downward drag from near the top.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int y = 40; y <= 400; y += 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, 100, 400, 0));
        settle();
        // Android tells the spinner its animation ended while drawing a frame; the test host draws none.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(pull, "mCircleView"), "onAnimationEnd");
        // A second settle runs whatever work the ended animation posts.
        settle();
    }

    @Test
    public void listsOwnThenSharedDevicesAndPullToRefreshReloads() throws Exception {
        // One motion alarm for FRONT_DOOR added before the tab loads gives its card the alarm
        // mark.
        PlatformStore.addAlarmMessage(FRONT_DOOR, PushMsgType.MOTION, System.currentTimeMillis());
        MainActivity home = home();
        // own first, online first; a device shared with me can't be shared on
        assertEquals(Arrays.asList("Front Door Online alarm share", "Garage Offline share", "Living Room Online"),
                cards(home));

        // the garage camera came online and bob took his share back
        StandInCameras.get(GARAGE).setOnline(true);
        // Only the owner can cancel a share, so BOB is logged in for cancelShare and ALICE is
        // logged in again before the pull.
        PlatformStore.get().login(BOB, "secret2");
        PlatformStore.get().cancelShare(LIVING_ROOM, ALICE);
        PlatformStore.get().login(ALICE, "secret1");
        pullDown(home);
        // After the pull, LIVING_ROOM's card is gone, GARAGE shows Online, and FRONT_DOOR keeps
        // its alarm mark.
        assertEquals(Arrays.asList("Garage Online share", "Front Door Online alarm share"), cards(home));

        // the title's add button, shown over a list
        tap(home.findViewById(R.id.rl_title).findViewById(R.id.tv_right));
        opened(home, DeviceCaptureActivity.class);
    }

    @Test
    public void anEmptyAccountGetsTheEmptyPageWhoseAddButtonScansOrSetsUpOnTheCamerasWifi() throws Exception {
        // A third account with no devices is signed in in place of ALICE.
        AccountTestSupport.loggedIn("carol@example.com", "secret3");
        MainActivity home = home();
        // With no cards, the list is GONE and the empty page is VISIBLE instead.
        assertEquals(View.GONE, home.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_empty).getVisibility());
        tap(home.findViewById(R.id.btn_add_device));
        opened(home, DeviceCaptureActivity.class);

        // on a camera's own Wi-Fi (HSIPC + 7) the camera is set up there instead
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // The SSID is set in quotes, as WifiInfo reports it; setInetAddress is a hidden method, so
        // reflection gives the phone an address on that network.
        shadowOf(info).setSSID("\"HSIPC1A2B3C4\"");
        ReflectionHelpers.callInstanceMethod(info, "setInetAddress",
                ReflectionHelpers.ClassParameter.from(InetAddress.class, InetAddress.getByName("192.168.10.20")));
        shadowOf(wifi).setConnectionInfo(info);
        tap(home.findViewById(R.id.btn_add_device));
        opened(home, SetAccessPwdOfAddDeviceActivity.class);
    }

    @Test
    public void theForceRefreshAndAlarmPushBroadcastsUpdateTheList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity home = home();
        // Three cards at first: the two own cameras and the shared one.
        assertEquals(3, cards(home).size());

        // another screen changed the account's devices and asks the list to reload
        PlatformStore.get().login(BOB, "secret2");
        PlatformStore.get().cancelShare(LIVING_ROOM, ALICE);
        PlatformStore.get().login(ALICE, "secret1");
        // Sent through the application, so the receiver the tab registered gets it and reloads
        // from the store.
        app.sendBroadcast(new Intent(DeviceListFragment.FORCE_REFRESH_DEVICELIST_ACTION));
        settle();
        // LIVING_ROOM has dropped out, and no card shows an alarm mark because no alarm has been
        // added yet.
        assertEquals(Arrays.asList("Front Door Online share", "Garage Offline share"), cards(home));

        // a camera's alarm pushed by the platform marks its card ...
        SharedPreferencesUtil.setPushSwitch(true);
        PushMsg alarm = PlatformStore.addAlarmMessage(FRONT_DOOR, PushMsgType.MOTION, System.currentTimeMillis());
        // The alarm message travels as the EXTRA_MSG extra of the alarm broadcast.
        app.sendBroadcast(new Intent(DanaleMessageReceiver.INTENT_ACTION_ALARM_MSG)
                .putExtra(DanaleMessageReceiver.EXTRA_MSG, alarm));
        settle();
        assertEquals("Front Door Online alarm share", cards(home).get(0));

        // ... and tapping its notification (MiPush) marks it read again
        JSONObject body = new JSONObject().put("alert_device_id", FRONT_DOOR).put("alert_type", PushMsgType.MOTION.getNum());
        MiPushMessage tapped = new MiPushMessage();
        tapped.setContent(new JSONObject().put("msg_id", "mi-1").put("msg_type", 0)
                .put("msg_body", body.toString()).toString());
        // setPackage limits the broadcast to this app's receivers, and the notification-clicked
        // type makes it read as a tapped notification rather than a new message.
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE_TYPE, PushMessageReceiver.TYPE_NOTIFICATION_CLICKED)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, tapped));
        settle();
        assertEquals("Front Door Online share", cards(home).get(0));
    }

    @Test
    public void eachCardActionOpensItsScreen() {
        // A single DevFirmwaveInfo with two different FirmwaveInfo versions is given to both
        // FRONT_DOOR and LIVING_ROOM, so each card shows the upgrade action.
        DevFirmwaveInfo newer = new DevFirmwaveInfo(FRONT_DOOR, new FirmwaveInfo("5.56.1", ""), new FirmwaveInfo("5.56.2", ""), true);
        DeviceVersionHelper.getInstance().setDeviceVersion(FRONT_DOOR, newer);
        DeviceVersionHelper.getInstance().setDeviceVersion(LIVING_ROOM, newer);
        PlatformStore.addAlarmMessage(FRONT_DOOR, PushMsgType.MOTION, System.currentTimeMillis());
        MainActivity home = home();

        assertOpens(home, "Front Door", R.id.iv_device_share, NewShareDeviceActivity.class, FRONT_DOOR);
        assertOpens(home, "Front Door", R.id.tv_device_upgrade, DeviceUpgradeActivity.class, FRONT_DOOR);
        // the owner upgrades a shared camera: its user gets the settings instead
        assertOpens(home, "Living Room", R.id.tv_device_upgrade, DeviceSettingActivity.class, LIVING_ROOM);
        // GARAGE is the offline card, and its help button opens the offline help screen.
        assertOpens(home, "Garage", R.id.btn_device_help, DeviceOfflineHelpActivity.class, GARAGE);
        // The alarm icon is tapped last, because opening AlarmMessageActivity clears the alarm
        // mark that the next assert checks.
        assertOpens(home, "Front Door", R.id.iv_device_alarm, AlarmMessageActivity.class, FRONT_DOOR);
        // the alarms are read now
        assertEquals("Front Door Online share upgrade", cards(home).get(0));
    }

    @Test
    public void checkingAnOfflineCardAgainFollowsTheCamera() {
        MainActivity home = home();
        // GARAGE's card is at index 1: it is an own camera but offline, so it sorts after
        // FRONT_DOOR.
        tap(card(home, "Garage").findViewById(R.id.btn_device_refresh));
        // The refresh button checks the camera again and reports by toast; the card still reads
        // Offline.
        assertEquals(text(R.string.dev_is_offline), lastToast());
        assertEquals("Garage Offline share", cards(home).get(1));

        StandInCameras.get(GARAGE).setOnline(true);
        // After setOnline(true), the same button reports online and the card at the same index now
        // reads Online.
        tap(card(home, "Garage").findViewById(R.id.btn_device_refresh));
        assertEquals(text(R.string.device_online), lastToast());
        assertEquals("Garage Online share", cards(home).get(1));
    }
}
