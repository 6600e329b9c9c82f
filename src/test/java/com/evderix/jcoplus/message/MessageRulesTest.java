/*
 * Checks message rules against PlatformStore with two accounts, where the first owns one camera.
 * logIn keeps the store login, the app's user name and the device cache in step. load runs
 * DeviceMsgPresenterImpl into a recording view, and alarm adds alarms at set ages. The tests cover
 * paging newest first and continuing below the last item, hiding visitor calls from the list and
 * the read marks, and failing for a device the user cannot see. They also cover notifying
 * shared-device alarms only with the alarm-push permission, and the inputs a push token report
 * needs.
 */
package com.evderix.jcoplus.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.constant.v3.message.PushMsgType;
import com.danale.sdk.sharepermission.DevSharePermission;
import com.danale.sdk.sharepermission.SharePermission;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.cloud.model.DeviceCloudInfo;
import com.evderix.jcoplus.message.model.WarningMessage;
import com.evderix.jcoplus.message.presenter.impl.DeviceMsgPresenterImpl;
import com.evderix.jcoplus.message.view.IDeviceMsgView;
import com.evderix.jcoplus.receiver.jcopush.JcoPassThroughMsgManager;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Rules the message jobs rest on: paging and read marks of a device's alarms, the alarm push
 * permission of shared devices, and what a push token report needs.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageRulesTest {
    private static final String ALICE = "alice@example.com";
    private static final String BOB = "bob@example.com";
    private static final String CAMERA = "cam-rule-0001";

    @Before
    public void setUp() throws Exception {
        // Resets the store so each test starts with only the two accounts and the one camera.
        PlatformStore.reset();
        PlatformStore.get().addAccount(ALICE, "secret1");
        PlatformStore.get().addAccount(BOB, "secret2");
        PlatformStore.get().addDevice(ALICE, CAMERA);
        logIn(ALICE, "secret1");
    }

    /**
     * Sets all three of the store login, the app user name and the device cache, so the presenter
     * and the notification manager see the same user and devices.
     */
    private static void logIn(String user, String password) throws Exception {
        PlatformStore.get().login(user, password);
        JcoApplication.get().setUserName(user);
        DeviceCache.getInstance().setDeviceCacheList(PlatformStore.get().myDevices());
    }

    /**
     * Records what the presenter delivers; messages stays null when only the failure callback
     * runs.
     */
    private static class Page implements IDeviceMsgView {
        List<WarningMessage> messages;
        Throwable failure;

        @Override
        public void onLoadWarningMessage(List<WarningMessage> messages) {
            this.messages = messages;
        }

        @Override
        public void onHandleFailed(Throwable throwable) {
            failure = throwable;
        }

        @Override
        public void onHasCloud(DeviceCloudInfo info) {
        }
    }

    /**
     * endTime is the upper bound of a page and count its size; the idle runs the result callback
     * posted to the main thread.
     */
    private static Page load(long endTime, int count) {
        Page page = new Page();
        new DeviceMsgPresenterImpl(page).loadWarningMessage(CAMERA, endTime, count);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** An alarm the camera raised `minutesAgo` minutes ago. */
    private static void alarm(PushMsgType type, int minutesAgo) {
        // The long literal keeps the product in long arithmetic; for 5 minutes ago the time is
        // 300000 ms earlier.
        PlatformStore.addAlarmMessage(CAMERA, type, System.currentTimeMillis() - minutesAgo * 60000L);
    }

    @Test
    public void pagesRunNewestFirstAndLoadMoreContinuesBelowTheLast() {
        // Adds five motion alarms at 5, 4, 3, 2 and 1 minutes ago.
        for (int i = 5; i >= 1; i--) {
            alarm(PushMsgType.MOTION, i);
        }
        // An end an hour ahead includes every alarm, and a count of 3 gives the three newest: 1, 2
        // and 3 minutes ago.
        Page first = load(System.currentTimeMillis() + 3600000, 3);
        assertEquals(3, first.messages.size());
        assertTrue(first.messages.get(0).getUtcTime() > first.messages.get(2).getUtcTime());

        // The next page ends 1 ms before the oldest shown, so that alarm is not repeated and the
        // remaining two, at 4 and 5 minutes, come back.
        Page more = load(first.messages.get(2).getUtcTime() - 1, 3);
        assertEquals(2, more.messages.size());
        assertTrue(more.messages.get(0).getUtcTime() < first.messages.get(2).getUtcTime());
    }

    @Test
    public void visitorCallsAreHiddenAndDoNotMarkTheDeviceRead() throws Exception {
        // A visitor call is left out of the list, and loading does not mark it read, so the unread
        // count stays 1.
        alarm(PushMsgType.VISITOR, 1);
        Page page = load(System.currentTimeMillis() + 3600000, 30);
        assertEquals(0, page.messages.size());
        assertEquals(1, PlatformStore.get().unreadCount(CAMERA, null));

        // Once a visible alarm is loaded, the device's unread count drops to 0.
        alarm(PushMsgType.SOUND, 0);
        page = load(System.currentTimeMillis() + 3600000, 30);
        assertEquals(1, page.messages.size());
        assertEquals(0, PlatformStore.get().unreadCount(CAMERA, null));
    }

    @Test
    public void aStrangersDeviceFailsToLoad() throws Exception {
        // The second account owns no device and has no share, so the load fails with no message
        // list.
        PlatformStore.get().logout();
        logIn(BOB, "secret2");
        Page page = load(System.currentTimeMillis(), 30);
        assertNull(page.messages);
        assertNotNull(page.failure);
    }

    @Test
    public void sharedDeviceAlarmsNotifyOnlyWithTheAlarmPushPermission() throws Exception {
        List<DevSharePermission> withoutPush = new ArrayList<>();
        // The share grants live control only, with no alarm push.
        withoutPush.add(new DevSharePermission(SharePermission.LIVE_CONTROL, DevSharePermission.TYPE_OPTIONAL, 1));
        PlatformStore.get().share(CAMERA, BOB, withoutPush);
        PlatformStore.get().logout();
        logIn(BOB, "secret2");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);

        // addAlarmMessage returns the message it stored, which is passed to the notification
        // manager as if it had arrived by push.
        JcoPassThroughMsgManager.getInstance().showAlarmMsgNotification(PlatformStore.addAlarmMessage(CAMERA, PushMsgType.MOTION, System.currentTimeMillis()));
        assertEquals(0, shadowOf(manager).size());

        // The owner logs back in to change the share's permissions to alarm push.
        PlatformStore.get().logout();
        logIn(ALICE, "secret1");
        List<DevSharePermission> withPush = new ArrayList<>();
        withPush.add(new DevSharePermission(SharePermission.ALARM_PUSH, DevSharePermission.TYPE_OPTIONAL, 1));
        PlatformStore.get().setSharedPermissions(BOB, CAMERA, withPush);
        PlatformStore.get().logout();
        logIn(BOB, "secret2");
        JcoPassThroughMsgManager.getInstance().showAlarmMsgNotification(PlatformStore.addAlarmMessage(CAMERA, PushMsgType.MOTION, System.currentTimeMillis()));
        // The notification count covers both calls; the first added none, so this push made the
        // one notification.
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void tokenReportNeedsTokenAndTypeAndNamesFcmByPackage() {
        // An empty token or a null type reports nothing.
        JcoPushUtil.reportPushInfo("", "MI");
        JcoPushUtil.reportPushInfo("token-1", null);
        assertTrue(PlatformStore.reportedPushInfos(ALICE).isEmpty());

        JcoPushUtil.reportPushInfo("token-2", "FCM");
        // The platform id is the type followed by a dash and the app's package name.
        assertEquals("FCM-" + RuntimeEnvironment.getApplication().getPackageName(),
                PlatformStore.reportedPushInfos(ALICE).get(0).getPlatformId());
    }
}
