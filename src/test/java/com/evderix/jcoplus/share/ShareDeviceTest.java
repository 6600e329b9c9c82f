/*
 * Covers the two ways of naming the friend to share with: a QR frame fed to UserCaptureActivity,
 * and the typed-account panel of the same screen. The first test chains three screens by hand.
 * NewShareDeviceActivity starts the scan, its result goes back into the share screen, and that
 * screen starts ShareSingleDevicePermissionActivity; the test ends by logging in as bob to find
 * the camera in his device list. The static helpers turn adapters and platform lists into values
 * to assert on, and ShareRulesTest reuses positionOf.
 */
package com.evderix.jcoplus.share;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.entity.user.UserInfo;
import com.danale.sdk.sharepermission.DevSharePermission;
import com.danale.sdk.sharepermission.SharePermission;
import com.evderix.jcoplus.scan.UserCaptureActivity;
import com.evderix.jcoplus.share.activity.NewShareDeviceActivity;
import com.evderix.jcoplus.share.activity.ShareSingleDevicePermissionActivity;
import com.qkview.app.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.evderix.jcoplus.share.ShareTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing: alice shares her camera with bob, found by his QR code or his typed account. */
@RunWith(RobolectricTestRunner.class)
public class ShareDeviceTest {
    /**
     * Set fresh before each test, since aliceWithCameraAndBob resets the store and returns the
     * camera's id.
     */
    private String deviceId;

    @Before
    public void setUp() throws Exception {
        deviceId = aliceWithCameraAndBob();
    }

    @Test
    public void shareByScannedQrCodeWithChosenPermissions() throws Exception {
        NewShareDeviceActivity share = Robolectric.buildActivity(NewShareDeviceActivity.class,
                new Intent().putExtra("device_id", deviceId)).setup().get();
        idle();
        share.findViewById(R.id.btn_add).performClick();
        Intent scanIntent = shadowOf(share).getNextStartedActivity();
        assertEquals(UserCaptureActivity.class.getName(), scanIntent.getComponent().getClassName());

        UserCaptureActivity capture = Robolectric.buildActivity(UserCaptureActivity.class, scanIntent).setup().get();
        // JSON with qr_type 1 and the account name as qr_content is the shape the scan screen
        // takes as an account here; other text is refused, as ShareRefusalTest shows.
        showToCamera(capture, "{\"qr_type\":\"1\",\"qr_content\":\"" + BOB + "\"}");
        assertTrue(capture.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The capture activity was built on its own, so its result never reaches the share screen
        // by itself; receiveResult hands it over against the same request Intent.
        shadowOf(share).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(capture).getResultIntent());

        Intent permissionIntent = shadowOf(share).getNextStartedActivity();
        // The permission screen learns whom it shares with from the user_name extra, which must
        // carry the scanned account.
        assertEquals(BOB, permissionIntent.getStringExtra("user_name"));
        ShareSingleDevicePermissionActivity permissions = Robolectric.buildActivity(
                ShareSingleDevicePermissionActivity.class, permissionIntent).setup().get();
        idle();
        ListView list = permissions.findViewById(R.id.list_lv);
        // The talk row is found by its permission rather than by a fixed position, so reordering
        // the list does not break the click.
        int talk = positionOf(list, SharePermission.LIVE_TALK);
        shadowOf(list).performItemClick(talk);
        permissions.findViewById(R.id.btn_ok).performClick();
        idle();

        assertEquals(permissions.getString(R.string.share_send_invitation_ok), ShadowToast.getTextOfLatestToast());
        assertTrue(permissions.isFinishing());
        // Status 1 means the permission was granted; statusOf gives -1 when the permission is
        // missing, which also fails this check.
        assertEquals(1, statusOf(PlatformStore.get().getSharedPermissions(BOB, deviceId), SharePermission.LIVE_TALK));
        // loginAs switches the platform session and refills DeviceCache for bob; the device list
        // is an Rx Observable, read synchronously with toBlocking().first().
        loginAs(BOB, "bob-pw");
        assertTrue(deviceIds(Danale.get().getDeviceService().getDeviceList(1, 1, 100)
                .toBlocking().first().getDeviceList()).contains(deviceId));
    }

    @Test
    public void typedAccountIsLookedUp() {
        UserCaptureActivity capture = Robolectric.buildActivity(UserCaptureActivity.class).setup().get();
        // tv_right opens the typed-input panel, and the visibility check confirms it before
        // anything is typed.
        capture.findViewById(R.id.tv_right).performClick();
        assertEquals(android.view.View.VISIBLE, capture.findViewById(R.id.ll_input).getVisibility());
        ((android.widget.EditText) capture.findViewById(R.id.et_scan_input)).setText(BOB);
        capture.findViewById(R.id.btn_input_ok).performClick();
        // idle lets the account lookup finish on the main looper before the result is read.
        idle();

        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // The result carries the looked-up account as a Serializable UserInfo under user_info.
        UserInfo user = (UserInfo) shadowOf(capture).getResultIntent().getSerializableExtra("user_info");
        assertEquals(BOB, user.getUserName());
    }

    /**
     * Walks the adapter in order and returns the first row whose permission value maps to the
     * wanted permission. A missing permission throws an AssertionError naming it, so a caller can
     * never click a made-up position.
     */
    static int positionOf(ListView list, SharePermission permission) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            DevSharePermission p = (DevSharePermission) list.getAdapter().getItem(i);
            if (SharePermission.getSharePermission(p.getPermissionValue()) == permission) {
                return i;
            }
        }
        throw new AssertionError(permission + " not listed");
    }

    /**
     * Same match as positionOf, but over a platform list; returns the first match's status, or -1
     * when the permission is absent.
     */
    static int statusOf(List<DevSharePermission> list, SharePermission permission) {
        for (DevSharePermission p : list) {
            if (SharePermission.getSharePermission(p.getPermissionValue()) == permission) {
                return p.getStatus();
            }
        }
        return -1;
    }

    /**
     * Keeps the input order; an empty device list gives an empty id list.
     */
    static List<String> deviceIds(List<Device> devices) {
        List<String> ids = new ArrayList<>();
        for (Device device : devices) {
            ids.add(device.getDeviceId());
        }
        return ids;
    }
}
