/*
 * Drives the share tab end to end under Robolectric. MyShareFragment is hosted in a bare
 * FragmentActivity, and the add button is followed through the scan screen and the device picker
 * by catching each started Intent and feeding results back by hand. It then checks the tab's
 * friend list and the per-friend device list. PlatformStore and DeviceCache carry the state
 * between screens, and aliceWithCameraAndBob resets and fills them, so it has to run before any
 * screen opens.
 */
package com.evderix.jcoplus.share;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.entity.user.UserInfo;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.scan.UserCaptureActivity;
import com.evderix.jcoplus.share.activity.MyShareDeviceListActivity;
import com.evderix.jcoplus.share.activity.MyShareFragment;
import com.evderix.jcoplus.share.activity.MyShareSelectDeviceActivity;
import com.qkview.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static com.evderix.jcoplus.share.ShareTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My shares: the share tab lists who has which of my devices, and shares with a new friend. */
@RunWith(RobolectricTestRunner.class)
public class MyShareTest {

    @Test
    public void friendAddedFromTheShareTabIsListedWithTheDevice() throws Exception {
        String deviceId = aliceWithCameraAndBob();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MyShareFragment tab = new MyShareFragment();
        // commitNow attaches the fragment synchronously, so its views can be found right after,
        // and idle then runs the work the fragment posted to the main looper.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle();
        ListView friends = host.get().findViewById(R.id.share_list_lv);
        // The adapter may not be set while nothing is shared, so a null adapter counts as an empty
        // list; either way the tab must start with zero friends.
        assertEquals(0, friends.getAdapter() == null ? 0 : friends.getAdapter().getCount());

        // bob, scanned on the add button, has nothing of mine yet: pick the device for him
        host.get().findViewById(R.id.btn_add).performClick();
        Intent scan = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(UserCaptureActivity.class.getName(), scan.getComponent().getClassName());
        UserInfo bob = new UserInfo(BOB, null, null);
        // receiveResult delivers the scan result as if the scan screen had finished with it; the
        // user_info key matches the extra the scan screen returns in ShareDeviceTest.
        shadowOf(host.get()).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("user_info", bob));
        Intent select = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(MyShareSelectDeviceActivity.class.getName(), select.getComponent().getClassName());

        // The picker is built from the very Intent the tab started, so it gets the same extras the
        // tab chose.
        MyShareSelectDeviceActivity picker = Robolectric.buildActivity(MyShareSelectDeviceActivity.class, select).setup().get();
        idle();
        ExpandableListView devices = picker.findViewById(R.id.share_list_lv);
        // Alice owns a single camera, so group 0 is its row; the row is inflated straight from the
        // adapter and its select area clicked to mark the camera.
        devices.getExpandableListAdapter().getGroupView(0, false, null, devices)
                .findViewById(R.id.rl_select_device).performClick();
        picker.findViewById(R.id.btn_add).performClick();
        idle();
        assertEquals(picker.getString(R.string.share_send_invitation_ok), ShadowToast.getTextOfLatestToast());
        // mySharedUsers maps a friend's name to the ids of devices shared with him; a singleton
        // list proves this one camera was shared exactly once.
        assertEquals(Collections.singletonList(deviceId), PlatformStore.get().mySharedUsers().get(BOB));

        // back on the tab: bob is listed; his row opens the devices he has
        host.pause().resume();
        idle();
        assertEquals(1, friends.getAdapter().getCount());
        shadowOf(friends).performItemClick(0);
        Intent his = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(MyShareDeviceListActivity.class.getName(), his.getComponent().getClassName());
        MyShareDeviceListActivity list = Robolectric.buildActivity(MyShareDeviceListActivity.class, his).setup().get();
        ListView rows = list.findViewById(R.id.share_list_lv);
        // Row 0's view is inflated from the adapter, and its nickname is compared with the alias
        // that loginAs loaded into DeviceCache.
        TextView nick = rows.getAdapter().getView(0, null, rows).findViewById(R.id.device_nick);
        assertEquals(DeviceCache.getInstance().getDevice(deviceId).getAlias(), nick.getText().toString());
    }
}
