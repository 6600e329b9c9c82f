/*
 * Drives every push channel the app receives from, and push registration, under Robolectric. It
 * then reads back the notifications posted, the activities started, the broadcasts sent and the
 * push infos the store records. Every test starts from setUp's state: a fresh store with the ALICE
 * account logged in and owning CAMERA, the device cache filled and the push switch on. Messages
 * enter through broadcasts, a started service or the push util, and settle runs the main looper
 * long enough for work posted from other threads to land before anything is asserted.
 */
package com.evderix.jcoplus.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.constant.v3.message.PushMsgType;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.danale.sdk.platform.entity.v5.PushPlatformInfo;
import com.evderix.jcoplus.account.activity.LoginActivity;
import com.evderix.jcoplus.account.activity.WelcomeActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.message.activity.AlarmMessageActivity;
import com.evderix.jcoplus.message.activity.SystemMessageActivity;
import com.evderix.jcoplus.receiver.danalepush.DanaleMessageReceiver;
import com.evderix.jcoplus.receiver.fcmpush.JcoFirebaseMessagingService;
import com.evderix.jcoplus.receiver.jcopush.JcoPushType;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.huawei.hms.support.api.push.PushReceiver;
import com.qkview.app.R;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.nio.charset.Charset;
import java.util.List;

/**
 * Push: each channel's message becomes a notification whose tap opens the screen the code names,
 * and registering picks FCM on a phone with Google Play services, else the channel by phone make,
 * and reports its token.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {
    private static final String ALICE = "alice@example.com";
    private static final String CAMERA = "cam-push-0001";
    /**
     * The ids the alarm and share notifications are posted under; tapOf looks notifications up by
     * id only, so every channel's alarm is checked under the same id.
     */
    private static final int ALARM_NOTIFICATION = 1101;
    private static final int SHARE_NOTIFICATION = 1104;

    private Application app;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Resetting first keeps accounts, alarm messages and reported push infos from an earlier
        // test out of this one; reportedToken asserts exactly one reported info, so a leftover one
        // would break it.
        PlatformStore.reset();
        PlatformStore.get().addAccount(ALICE, "secret1");
        PlatformStore.get().addDevice(ALICE, CAMERA);
        PlatformStore.get().login(ALICE, "secret1");
        JcoApplication.get().setUserName(ALICE);
        // The device cache is filled from the store's device list, so the app code under test
        // finds CAMERA among the user's devices.
        DeviceCache.getInstance().setDeviceCacheList(PlatformStore.get().myDevices());
        // On for every test; pushSwitchOffDropsDanaleAlarms turns it off itself.
        SharedPreferencesUtil.setPushSwitch(true);
    }

    /**
     * Builds the JSON a channel carries for a motion alarm: msg_type 0, create_time as current
     * millis in string form, and msg_body holding the device id and alarm type as a nested JSON
     * string rather than an object; each caller passes its own msg_id, such as hms-1.
     */
    private static String alarmJson(String msgId) throws Exception {
        JSONObject body = new JSONObject().put("alert_device_id", CAMERA).put("alert_type", PushMsgType.MOTION.getNum());
        return new JSONObject().put("msg_id", msgId).put("create_time", String.valueOf(System.currentTimeMillis()))
                .put("msg_type", 0).put("msg_body", body.toString()).toString();
    }

    /**
     * Ten rounds of idle and a 20 ms sleep give work on other threads about 200 ms to post back to
     * the main looper, each idle running what was posted; the closing idle drains anything posted
     * during the last sleep.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the Intent the notification's PendingIntent would start, so the tap target is
     * checked without firing it; fails if nothing is shown under that id.
     */
    private Intent tapOf(int id) {
        Notification shown = shadowOf(notifications).getNotification(id);
        assertNotNull("notification " + id + " shown", shown);
        return shadowOf(shown.contentIntent).getSavedIntent();
    }

    private void assertAlarmNotificationOpensAlarms() {
        Intent tap = tapOf(ALARM_NOTIFICATION);
        assertEquals(AlarmMessageActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(CAMERA, tap.getStringExtra("device_id"));
        // Cancelling matters because all channels post under the same id: without it, the next
        // channel's check could pass on the notification left by the previous one.
        notifications.cancelAll();
    }

    @Test
    public void alarmPushOnEveryChannelRaisesNotificationThatOpensTheAlarms() throws Exception {
        // an activity on screen, as when the app runs (the Danale channel needs one)
        Robolectric.buildActivity(SystemMessageActivity.class).setup();

        // The Danale path carries a PushMsg taken from the store's alarm record, while the HMS,
        // Xiaomi and FCM paths below carry the JSON from alarmJson.
        PushMsg alarm = PlatformStore.addAlarmMessage(CAMERA, PushMsgType.MOTION, System.currentTimeMillis());
        app.sendBroadcast(new Intent(DanaleMessageReceiver.INTENT_ACTION_ALARM_MSG)
                .putExtra(DanaleMessageReceiver.EXTRA_MSG, alarm));
        settle();
        assertAlarmNotificationOpensAlarms();

        // HMS hands the payload over as UTF-8 bytes; setPackage limits the broadcast to this app's
        // receivers.
        app.sendBroadcast(new Intent(PushReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(PushReceiver.EXTRA_MSG_DATA, alarmJson("hms-1").getBytes(Charset.forName("UTF-8"))));
        settle();
        assertAlarmNotificationOpensAlarms();

        MiPushMessage mi = new MiPushMessage();
        mi.setContent(alarmJson("mi-1"));
        app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE_TYPE, PushMessageReceiver.TYPE_PASS_THROUGH)
                .putExtra(PushMessageReceiver.EXTRA_MESSAGE, mi));
        settle();
        assertAlarmNotificationOpensAlarms();

        installPlayServices();
        JSONObject fcm = new JSONObject(alarmJson("fcm-1"));
        // FCM gets the message fields as separate string extras instead of one JSON, so
        // create_time and msg_body are copied out of the parsed alarm, and msg_type is the string
        // "0".
        Intent fcmIntent = new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("google.message_id", "fcm-1")
                .putExtra("msg_type", "0").putExtra("msg_id", "fcm-1")
                .putExtra("create_time", fcm.getString("create_time"))
                .putExtra("msg_body", fcm.getString("msg_body"));
        Robolectric.buildService(JcoFirebaseMessagingService.class, fcmIntent).create().startCommand(0, 1);
        settle();
        assertAlarmNotificationOpensAlarms();

        // the device list hears of each new alarm
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        int told = 0;
        for (Intent intent : sent) {
            if (JcoPushUtil.INTENT_ACTION_ALARM_MSG.equals(intent.getAction())) {
                assertEquals(CAMERA, ((PushMsg) intent.getSerializableExtra("push_msg")).getDeviceId());
                told++;
            }
        }
        // Four, one for each of the Danale, HMS, Xiaomi and FCM deliveries above; a missing or
        // duplicated broadcast changes the count.
        assertEquals(4, told);
    }

    @Test
    public void sharePushWhileLoggedOutOpensTheStartWithTheSystemMessageFlag() throws Exception {
        // A null user name means logged out; the tap must then target WelcomeActivity with the
        // push_sys_msg flag set.
        JcoApplication.get().setUserName(null);
        JSONObject body = new JSONObject().put("sender_id", "bob").put("sender_name", "Bob")
                .put("device_id", CAMERA).put("device_name", "Hall").put("receiver_name", ALICE).put("action", 1);
        // msg_type 1 with a body naming sender, device and receiver; the notification text is
        // later checked for the sender name.
        String push = new JSONObject().put("msg_id", "s-1").put("create_time", "1700000000000")
                .put("msg_type", 1).put("msg_body", body.toString()).toString();
        app.sendBroadcast(new Intent(PushReceiver.ACTION_RECEIVE).setPackage(app.getPackageName())
                .putExtra(PushReceiver.EXTRA_MSG_DATA, push.getBytes(Charset.forName("UTF-8"))));
        settle();

        Intent tap = tapOf(SHARE_NOTIFICATION);
        assertEquals(WelcomeActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("push_sys_msg", false));
        assertTrue(shadowOf(notifications).getNotification(SHARE_NOTIFICATION).extras
                .getCharSequence(Notification.EXTRA_TEXT).toString().contains("Bob"));
    }

    @Test
    public void tappingAnHmsNotificationOpensTheAlarmsOfItsDevice() throws Exception {
        // An HMS click arrives as the text of a JSON array whose object holds the alarm JSON under
        // "body", so the receiver has to unwrap both layers to reach the device id.
        JSONObject wrapped = new JSONObject().put("body", alarmJson("hms-2"));
        app.sendBroadcast(new Intent(PushReceiver.ACTION_CLICK).setPackage(app.getPackageName())
                .putExtra(PushReceiver.EXTRA_EVENT_TYPE, PushReceiver.Event.NOTIFICATION_OPENED.name())
                .putExtra("pushMsg", "[" + wrapped + "]"));
        settle();
        // A click opens the screen directly, so the started activity is read rather than a
        // notification.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmMessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(CAMERA, opened.getStringExtra("device_id"));
    }

    @Test
    public void pushSwitchOffDropsDanaleAlarms() throws Exception {
        Robolectric.buildActivity(SystemMessageActivity.class).setup();
        // Turned off after the activity is up and before the alarm arrives; no notification may
        // exist under the alarm id afterwards.
        SharedPreferencesUtil.setPushSwitch(false);
        PushMsg alarm = PlatformStore.addAlarmMessage(CAMERA, PushMsgType.MOTION, System.currentTimeMillis());
        app.sendBroadcast(new Intent(DanaleMessageReceiver.INTENT_ACTION_ALARM_MSG)
                .putExtra(DanaleMessageReceiver.EXTRA_MSG, alarm));
        settle();
        assertNull(shadowOf(notifications).getNotification(ALARM_NOTIFICATION));
    }

    /** Google Play services on the phone, which FCM needs. */
    private void installPlayServices() {
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
    }

    private PushPlatformInfo registerAndWaitForToken() throws Exception {
        JcoPushUtil.register();
        return reportedToken();
    }

    private PushPlatformInfo reportedToken() throws Exception {
        // Calls settle up to 100 times, about 20 seconds in all, stopping once ALICE has a
        // reported push info; the next assertion needs exactly one, so a second report fails the
        // test.
        for (int i = 0; i < 100 && PlatformStore.reportedPushInfos(ALICE).isEmpty(); i++) {
            settle();
        }
        List<PushPlatformInfo> tokens = PlatformStore.reportedPushInfos(ALICE);
        assertEquals(1, tokens.size());
        return tokens.get(0);
    }

    @Test
    public void loggingInOnAPhoneWithPlayServicesReportsAnFcmToken() throws Exception {
        installPlayServices();
        // Login goes through the real screen, filling both fields and clicking commit, which must
        // both log in and register push for a token to be reported.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(ALICE);
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.commit).performClick();
        PushPlatformInfo reported = reportedToken();
        assertEquals(JcoPushType.FCM, JcoPushUtil.getPushType());
        // The FCM platform id is the app's package name after the "FCM-" prefix.
        assertEquals("FCM-" + app.getPackageName(), reported.getPlatformId());
    }

    @Test
    public void registeringPicksHuaweiOnHuaweiPhones() throws Exception {
        // No Play services package is installed here, so the choice falls to the make, and HUAWEI
        // selects HMS.
        ShadowBuild.setManufacturer("HUAWEI");
        PushPlatformInfo reported = registerAndWaitForToken();
        assertEquals(JcoPushType.Huawei, JcoPushUtil.getPushType());
        assertTrue(reported.getPlatformId(), reported.getPlatformId().startsWith("HMS_"));
        assertNotNull(reported.getPushToken());
    }

    @Test
    public void registeringFallsBackToXiaomiOnOtherPhones() throws Exception {
        // A make other than HUAWEI, with Play services absent, leads to Xiaomi push.
        ShadowBuild.setManufacturer("Samsung");
        PushPlatformInfo reported = registerAndWaitForToken();
        assertEquals(JcoPushType.Xiaomi, JcoPushUtil.getPushType());
        assertTrue(reported.getPlatformId(), reported.getPlatformId().startsWith("MI_"));
        assertEquals(app.getPackageName(), reported.getAppPackageName());
    }
}
