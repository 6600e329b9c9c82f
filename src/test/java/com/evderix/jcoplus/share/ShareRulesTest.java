/*
 * Pins down rules behind the permission screen. The first test opens
 * ShareSingleDevicePermissionActivity with user_name and device_id extras, clicks the live-watch
 * and cloud-record rows, answers the cloud dialog and saves, then reads back what PlatformStore
 * recorded. The second calls SharePermissionUtil.showPermissionTip on an activity that is built
 * but never set up. ShadowDialog.reset clears the latest-dialog record, so getLatestDialog
 * afterwards sees only dialogs raised after the reset.
 */
package com.evderix.jcoplus.share;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.sharepermission.DevSharePermission;
import com.danale.sdk.sharepermission.SharePermission;
import com.evderix.jcoplus.share.activity.ShareSingleDevicePermissionActivity;
import com.evderix.jcoplus.share.util.SharePermissionUtil;
import com.qkview.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.evderix.jcoplus.share.ShareDeviceTest.positionOf;
import static com.evderix.jcoplus.share.ShareTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The rules the share screens rest on: fixed permissions, record time, permission tips. */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    @Test
    public void fixedPermissionStaysAndRecordPermissionAsksFromWhen() throws Exception {
        String deviceId = aliceWithCameraAndBob();
        ShareSingleDevicePermissionActivity screen = Robolectric.buildActivity(ShareSingleDevicePermissionActivity.class,
                new Intent().putExtra("user_name", BOB).putExtra("device_id", deviceId)).setup().get();
        idle();
        ListView list = screen.findViewById(R.id.list_lv);
        // After saving, live watch reads status 1, so this click does not take the permission
        // away.
        shadowOf(list).performItemClick(positionOf(list, SharePermission.LIVE_WATCH));
        // Resetting here makes sure the dialog read next comes from the cloud-record click and not
        // from anything the live-watch click showed.
        ShadowDialog.reset();
        shadowOf(list).performItemClick(positionOf(list, SharePermission.CLOUD_RECORD));
        Dialog when = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.look_cloud_record),
                ((TextView) when.findViewById(R.id.tv_tip_title)).getText().toString());
        ((RadioButton) when.findViewById(R.id.radio_time_no)).setChecked(true);
        when.findViewById(R.id.btn_tip_ok).performClick();
        screen.findViewById(R.id.btn_ok).performClick();
        idle();

        List<DevSharePermission> given = PlatformStore.get().getSharedPermissions(BOB, deviceId);
        assertEquals(1, find(given, SharePermission.LIVE_WATCH).getStatus());
        DevSharePermission cloud = find(given, SharePermission.CLOUD_RECORD);
        assertEquals(1, cloud.getStatus());
        assertEquals(0, cloud.getUpdateTime());
    }

    @Test
    public void onlyControlAndSettingsHaveATip() throws Exception {
        aliceWithCameraAndBob();
        // get() without setup() runs no lifecycle; the activity only serves as the context for the
        // tip dialogs.
        ShareSingleDevicePermissionActivity screen = Robolectric.buildActivity(ShareSingleDevicePermissionActivity.class).get();
        SharePermissionUtil.showPermissionTip(screen, SharePermission.DEV_SETTINGS);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.device_manage_tip),
                ((TextView) tip.findViewById(R.id.tv_tip_info)).getText().toString());
        ShadowDialog.reset();
        SharePermissionUtil.showPermissionTip(screen, SharePermission.CLOUD_RECORD);
        // Because reset cleared the settings tip, a null here proves cloud record raised no dialog
        // at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Unlike statusOf in ShareDeviceTest, a missing permission fails at once, with its name in the
     * message.
     */
    private static DevSharePermission find(List<DevSharePermission> list, SharePermission permission) {
        for (DevSharePermission p : list) {
            if (SharePermission.getSharePermission(p.getPermissionValue()) == permission) {
                return p;
            }
        }
        throw new AssertionError(permission + " not given");
    }
}
