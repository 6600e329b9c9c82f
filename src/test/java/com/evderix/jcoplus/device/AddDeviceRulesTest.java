/*
 * Calls AddDevicePresenterImpl directly with an IAddDeviceView that records every callback.
 * Answers become short strings in answers and failures go to errors, so a single toString check
 * compares the whole order of callbacks. setUp reloads the cameras and resets PlatformStore with
 * two accounts. Each test logs in, calls checkDevStatus or addDevice, and idles the main looper so
 * the presenter's results are delivered before the asserts.
 */
package com.evderix.jcoplus.device;

import com.danale.sdk.device.StandInCameras;
import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.throwable.PlatformApiError;
import com.evderix.jcoplus.device.presenter.impl.AddDevicePresenterImpl;
import com.evderix.jcoplus.device.view.IAddDeviceView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Rules below the add-device screens: the id check sends a camera that is nobody's but offline to
 * the set-up ways and, once it is online, to naming; adding another account's camera is refused
 * by the platform.
 */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceRulesTest {

    /**
     * Offline after each reload; the first test switches it online between its two checks.
     */
    private static final String OFFLINE_CAM = "STUBCAM00000003";
    /**
     * Registered to the other account in the refusal test before the add is tried.
     */
    private static final String ONLINE_CAM = "STUBCAM00000001";

    /**
     * The recorded callbacks, in order, with the device id or account added where the callback
     * passes one.
     */
    private final List<String> answers = new ArrayList<>();
    /**
     * Both add failures and status-check failures end up here, in order.
     */
    private final List<Throwable> errors = new ArrayList<>();

    private final IAddDeviceView view = new IAddDeviceView() {
        @Override
        public void onAddDeviceSuccess() {
            answers.add("added");
        }

        @Override
        public void onAddDeviceFailed(Throwable throwable) {
            errors.add(throwable);
        }

        @Override
        public void onDeviceAddedByOther(String deviceId, String account, OnlineType onlineType) {
            answers.add("other " + account);
        }

        @Override
        public void onDeviceAddedByMyself(String deviceId, OnlineType onlineType) {
            answers.add("mine");
        }

        @Override
        public void onDeviceOffline(String deviceId) {
            answers.add("offline " + deviceId);
        }

        @Override
        public void onDeviceCanAdd(String deviceId) {
            answers.add("can add " + deviceId);
        }

        @Override
        public void onDeviceIdIllegal(String deviceId) {
            answers.add("illegal");
        }

        @Override
        public void onDeviceStatusCheckFailed(Throwable throwable) {
            errors.add(throwable);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Reloading undoes setOnline changes from earlier tests, and reset clears accounts and
        // devices before the two accounts are added again.
        StandInCameras.reload();
        PlatformStore.reset();
        PlatformStore.get().addAccount("me@example.com", "me-pw");
        PlatformStore.get().addAccount("other@example.com", "other-pw");
    }

    @After
    public void tearDown() {
        StandInCameras.reload();
    }

    /**
     * Runs every task queued on the main looper, which is where the presenter's callbacks are
     * delivered.
     */
    private void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraNobodyAddedGoesToSetUpWhileOfflineAndToNamingWhenOnline() throws Exception {
        PlatformStore.get().login("me@example.com", "me-pw");
        AddDevicePresenterImpl presenter = new AddDevicePresenterImpl(view);
        presenter.checkDevStatus(OFFLINE_CAM);
        idle();
        // The same presenter is asked again after the camera comes online; the expected record is
        // exactly "offline" then "can add", in that order.
        StandInCameras.get(OFFLINE_CAM).setOnline(true);
        presenter.checkDevStatus(OFFLINE_CAM);
        idle();
        assertEquals("[offline " + OFFLINE_CAM + ", can add " + OFFLINE_CAM + "]", answers.toString());
    }

    @Test
    public void anotherAccountsCameraCannotBeAdded() throws Exception {
        PlatformStore.get().addDevice("other@example.com", ONLINE_CAM);
        PlatformStore.get().login("me@example.com", "me-pw");
        new AddDevicePresenterImpl(view).addDevice(ONLINE_CAM, "Mine now");
        idle();
        // The refusal arrives only through onAddDeviceFailed: nothing is recorded in answers, the
        // first error carries DEVICE_ADDED_BY_OTHER, and the store still lists the other account
        // as owner.
        assertTrue(answers.isEmpty());
        assertEquals(PlatformApiError.DEVICE_ADDED_BY_OTHER,
                ((PlatformApiError) errors.get(0)).getPlatformErrorCode());
        assertEquals("other@example.com", PlatformStore.get().ownerOf(ONLINE_CAM));
    }
}
