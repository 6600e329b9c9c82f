/*
 * Drives the message screens against PlatformStore with an owner and a second account. settle
 * repeatedly idles the main looper with short sleeps so background work can post its results. The
 * tests cover the message tab's one row per device and opening it into AlarmMessageActivity with
 * the read mark kept. They also cover a share notice shown to the second account and accepted
 * there, and the push switch turned off and back on with a token report.
 */
package com.evderix.jcoplus.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.constant.v3.message.PushMsgType;
import com.danale.sdk.platform.message.system.SdkSysMsgHandleStatus;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.message.activity.AlarmMessageActivity;
import com.evderix.jcoplus.message.activity.MessageFragment;
import com.evderix.jcoplus.message.activity.MessageSetActivity;
import com.evderix.jcoplus.message.activity.SystemMessageActivity;
import com.evderix.jcoplus.message.model.WarningMessage;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.qkview.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The message jobs as a user meets them: the message tab's alarm list, one device's alarms, the
 * system messages with a share notice, and the push on/off setting.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageScreensTest {
    private static final String ALICE = "alice@example.com";
    private static final String BOB = "bob@example.com";
    private static final String CAMERA = "cam-msg-0001";

    @Before
    public void setUp() throws Exception {
        // Resets the store so alarms, shares and reported tokens from other tests are gone.
        PlatformStore.reset();
        PlatformStore store = PlatformStore.get();
        store.addAccount(ALICE, "secret1");
        store.addAccount(BOB, "secret2");
        store.addDevice(ALICE, CAMERA);
        logIn(ALICE, "secret1");
    }

    private static void logIn(String user, String password) throws Exception {
        PlatformStore.get().login(user, password);
        JcoApplication.get().setUserName(user);
        DeviceCache.getInstance().setDeviceCacheList(PlatformStore.get().myDevices());
    }

    /** Runs posted main-thread work, letting background rx work finish in between. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MessageFragment showMessageTab(AppCompatActivity host) throws InterruptedException {
        MessageFragment fragment = new MessageFragment();
        // commitNow creates the fragment's view at once, so getView is not null after settle.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        settle();
        return fragment;
    }

    @Test
    public void alarmsListOpenAndTheirReadMarkSticks() throws Exception {
        PlatformStore.addAlarmMessage(CAMERA, PushMsgType.MOTION, System.currentTimeMillis() - 60000);
        // The human-detection alarm is the newer of the two.
        PlatformStore.addAlarmMessage(CAMERA, PushMsgType.HUMAN_DETECTG, System.currentTimeMillis() - 1000);

        ActivityController<AppCompatActivity> hostController = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = hostController.get();
        MessageFragment tab = showMessageTab(host);
        ListView list = tab.getView().findViewById(R.id.msg_list_lv);
        // The tab shows one row per device, and its text is the newest alarm's.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(host.getString(R.string.warn_message_human), ((TextView) row.findViewById(R.id.msg_detail)).getText().toString());
        assertFalse(((WarningMessage) list.getAdapter().getItem(0)).isHasRead());

        // Opening the row starts AlarmMessageActivity for the device and marks its alarms read in
        // the store.
        list.performItemClick(row, 0, 0);
        settle();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(AlarmMessageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(CAMERA, opened.getStringExtra("device_id"));
        assertEquals(0, PlatformStore.get().unreadCount(CAMERA, null));

        AlarmMessageActivity alarms = Robolectric.buildActivity(AlarmMessageActivity.class, opened).setup().get();
        // Moves the main looper's clock 4 seconds ahead so delayed posts on the alarm screen run
        // before settle.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        settle();
        ExpandableListView days = alarms.findViewById(R.id.sysmsg_expandable_listview);
        assertEquals(1, days.getExpandableListAdapter().getGroupCount());
        // Both alarms fall in one day group, giving two children.
        assertEquals(2, days.getExpandableListAdapter().getChildrenCount(0));

        // back on the tab the device's row now shows as read
        hostController.pause().resume();
        settle();
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(((WarningMessage) list.getAdapter().getItem(0)).isHasRead());
    }

    @Test
    public void shareNoticeShowsAndCanBeAccepted() throws Exception {
        // The share carries no permission list; the second account then logs in to see the notice.
        PlatformStore.get().share(CAMERA, BOB, null);
        PlatformStore.get().logout();
        logIn(BOB, "secret2");

        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        settle();
        ExpandableListView list = screen.findViewById(R.id.sysmsg_expandable_listview);
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        // A null convertView makes the adapter build a fresh row from its current data.
        View row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        String text = ((TextView) row.findViewById(R.id.sysmsg_tv_info)).getText().toString();
        assertTrue(text, text.contains(ALICE) && text.contains(CAMERA));
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_sysmsg_agree).getVisibility());

        row.findViewById(R.id.tv_msg_agree).performClick();
        settle();
        // sysMsgs with Long.MAX_VALUE and 1 returns the newest single system message.
        assertEquals(SdkSysMsgHandleStatus.ACCEPTED, PlatformStore.get().sysMsgs(Long.MAX_VALUE, 1).get(0).status);
        assertTrue(PlatformStore.get().sysMsgs(Long.MAX_VALUE, 1).get(0).hasRead);
        // The row is built again because the earlier row object keeps its old state.
        row = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals(screen.getString(R.string.sysmsg_state_accepted), ((TextView) row.findViewById(R.id.sysmsg_tv_type)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.rl_sysmsg_agree).getVisibility());
    }

    @Test
    public void pushSettingTurnsPushOffAndOn() throws Exception {
        // Push starts on so that the first option's click changes it.
        SharedPreferencesUtil.setPushSwitch(true);
        MessageSetActivity screen = Robolectric.buildActivity(MessageSetActivity.class).setup().get();
        ListView options = screen.findViewById(R.id.setting_message_lv);

        // Option 0 turns push off and option 1 turns it on.
        View off = options.getAdapter().getView(0, null, options);
        ((TextView) off.findViewById(R.id.time_zone_list_tv)).performClick();
        settle();
        assertFalse(SharedPreferencesUtil.getPushSwitch());
        assertEquals(screen.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());

        View on = options.getAdapter().getView(1, null, options);
        ((TextView) on.findViewById(R.id.time_zone_list_tv)).performClick();
        // Turning push on reports the token in the background, so this polls up to 50 settles
        // until a report appears.
        for (int i = 0; i < 50 && PlatformStore.reportedPushInfos(ALICE).isEmpty(); i++) {
            settle();
        }
        assertTrue(SharedPreferencesUtil.getPushSwitch());
        assertNotNull(PlatformStore.reportedPushInfos(ALICE).get(0).getPushToken());
    }
}
