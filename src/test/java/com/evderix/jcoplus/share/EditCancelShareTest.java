/*
 * Runs a share from alice to bob end to end against the platform store: the permission edit
 * screen, then cancelling the share from the shared-device list. After each step it logs in as bob
 * and asks the device service for his devices, so the outcome is checked from the receiving side
 * as well as in the store. The share is created in the store directly rather than through a
 * screen.
 */
package com.evderix.jcoplus.share;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.sharepermission.SharePermission;
import com.evderix.jcoplus.share.activity.EditSharePermissionActivity;
import com.evderix.jcoplus.share.activity.MyShareDeviceListActivity;
import com.qkview.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

import static com.evderix.jcoplus.share.ShareDeviceTest.deviceIds;
import static com.evderix.jcoplus.share.ShareDeviceTest.positionOf;
import static com.evderix.jcoplus.share.ShareDeviceTest.statusOf;
import static com.evderix.jcoplus.share.ShareTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing: alice edits what bob may do with her camera, then takes the share back. */
@RunWith(RobolectricTestRunner.class)
public class EditCancelShareTest {

    @Test
    public void editThenCancelShare() throws Exception {
        String deviceId = aliceWithCameraAndBob();
        // The share is made in the store with a null third argument, so the test starts from a
        // share already in place.
        PlatformStore.get().share(deviceId, BOB, null);
        // Opens bob's entry in alice's shared list with the extras that screen reads: his id, name
        // and alias, and the shared device ids.
        Intent bobsDevices = new Intent()
                .putExtra("user_id", PlatformStore.get().userInfo(BOB)[3])
                .putExtra("user_name", BOB)
                .putExtra("user_alias", BOB)
                .putStringArrayListExtra("device_list", new ArrayList<>(Collections.singletonList(deviceId)));
        MyShareDeviceListActivity list = Robolectric.buildActivity(MyShareDeviceListActivity.class, bobsDevices).setup().get();
        ListView rows = list.findViewById(R.id.share_list_lv);
        // The row is built straight from the adapter, and its buttons are clicked on that view.
        View row = rows.getAdapter().getView(0, null, rows);

        row.findViewById(R.id.iv_set).performClick();
        EditSharePermissionActivity edit = Robolectric.buildActivity(EditSharePermissionActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        idle();
        ListView permissions = edit.findViewById(R.id.list_lv);
        // One item click on the LIVE_TALK row, whose status reads 1 once saved.
        shadowOf(permissions).performItemClick(positionOf(permissions, SharePermission.LIVE_TALK));
        edit.findViewById(R.id.btn_ok).performClick();
        idle();
        assertEquals(edit.getString(R.string.update_share_permission_succ), ShadowToast.getTextOfLatestToast());
        assertEquals(1, statusOf(PlatformStore.get().getSharedPermissions(BOB, deviceId), SharePermission.LIVE_TALK));
        loginAs(BOB, "bob-pw");
        assertTrue(bobsDeviceIds().contains(deviceId));
        // Logs back in as alice, since the delete below acts on her share.
        loginAs(ALICE, "alice-pw");

        row.findViewById(R.id.iv_delete).performClick();
        Dialog sure = ShadowDialog.getLatestDialog();
        sure.findViewById(R.id.btn_sure_ok).performClick();
        idle();
        // Cancelling the only shared device finishes the list screen and removes bob from alice's
        // shared users.
        assertTrue(list.isFinishing());
        assertFalse(PlatformStore.get().mySharedUsers().containsKey(BOB));
        loginAs(BOB, "bob-pw");
        assertFalse(bobsDeviceIds().contains(deviceId));
    }

    private static java.util.List<String> bobsDeviceIds() {
        // Blocks on the first reply of the device list call and keeps only the ids.
        return deviceIds(Danale.get().getDeviceService().getDeviceList(1, 1, 100)
                .toBlocking().first().getDeviceList());
    }
}
