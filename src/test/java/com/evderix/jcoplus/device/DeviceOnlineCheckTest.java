/*
 * Asks the online-status presenter about an id the platform store holds no device for, and expects
 * the view to hear only onDeviceIdIllegal. The view records each callback as a tagged string in a
 * shared list. The store is reset and an account added and logged in before the check. The main
 * looper is then idled so answers posted to it land before the list is compared.
 */
package com.evderix.jcoplus.device;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.danale.sdk.platform.PlatformStore;
import com.evderix.jcoplus.device.presenter.impl.DeviceOnlinePresenterImpl;
import com.evderix.jcoplus.device.view.IDeviceOnlineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The error path of the card's "check again" (its online and offline answers go through the card in
 * DeviceListTest): an id the platform doesn't know is reported as such.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceOnlineCheckTest {

    /**
     * Each callback appends one entry, so the final string shows both which answers came and how
     * many.
     */
    private final List<String> answers = new ArrayList<>();
    private final IDeviceOnlineView view = new IDeviceOnlineView() {
        @Override
        public void onDeviceOnline(String deviceId) {
            answers.add("online " + deviceId);
        }

        @Override
        public void onDeviceOffline(String deviceId) {
            answers.add("offline " + deviceId);
        }

        @Override
        public void onDeviceIdIllegal(String deviceId) {
            answers.add("illegal " + deviceId);
        }
    };

    @Test
    public void anUnknownIdIsReportedIllegal() throws Exception {
        // reset clears the store the tests share; the account is then added and logged in, so the
        // check runs as a signed-in user.
        PlatformStore.reset();
        PlatformStore.get().addAccount("alice@example.com", "secret1");
        PlatformStore.get().login("alice@example.com", "secret1");

        new DeviceOnlinePresenterImpl(view).checkDevStatus("NOSUCHCAMERA");
        // Runs whatever the presenter posted to the main looper, so its answer is in the list
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one answer is expected; an extra offline callback, for example, would give
        // "[illegal NOSUCHCAMERA, offline NOSUCHCAMERA]" and fail.
        assertEquals("[illegal NOSUCHCAMERA]", answers.toString());
    }
}
