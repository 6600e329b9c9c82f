package com.evderix.jcoplus.setting;

import com.danale.firmupgrade.entity.DevFirmwaveInfo;
import com.danale.firmupgrade.helper.UpgradeStatusHelper;
import com.danale.firmupgrade.upgrader.FirmwaveUpgrader;
import com.danale.firmupgrade.util.UpgradeTypeUtil;
import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.setting.presenter.impl.SettingPresenterImpl;
import com.evderix.jcoplus.setting.view.ISettingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.evderix.jcoplus.setting.SettingsTestSupport.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Jobs 7 and 8 below the screens that wait for their closure (DeviceUpgradeActivity and the hub
 * DeviceSettingActivity open MainActivity, which is not in the build yet): the settings presenter
 * with a view that does what those screens do.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeAndDeleteTest {
    private final List<String> events = new ArrayList<>();
    private DevFirmwaveInfo version;

    private final ISettingView view = new ISettingView() {
        @Override
        public void onGetProducer(DeviceBaseInfo deviceBaseInfo) {
        }

        @Override
        public void onGetProducerFailed(Throwable e) {
        }

        @Override
        public void onDeviceDeleted() {
            events.add("deleted");
        }

        @Override
        public void onDeviceDeletedFail(Throwable e) {
            events.add("delete failed");
        }

        @Override
        public void onGetDeviceFirmwaveVersion(DevFirmwaveInfo info) {
            version = info;
        }

        @Override
        public void onGetDeviceFirmwaveFail(Throwable e) {
            events.add("version failed");
        }

        @Override
        public void onGetUpdateFirmwaveInfo(String fwVer, String remark, String platform) {
        }

        /** As DeviceUpgradeActivity: the status of the device tells whether the upgrade ended. */
        @Override
        public void onFirmwaveInfo(DevFirmwaveInfo info, DevFirmwaveInfo wifiInfo) {
            events.add("status " + UpgradeStatusHelper.getUpgradeStatus(JcoApplication.get(), CAMERA));
        }
    };

    @Before
    public void setUp() throws Exception {
        SettingsTestSupport.aliceWithCamera();
        System.setProperty("danale.stub.upgradeMillis", "0");
    }

    @After
    public void tearDown() {
        System.clearProperty("danale.stub.upgradeMillis");
    }

    @Test
    public void theOfferedFirmwareIsInstalledAndThenReportedAsCurrent() {
        SettingPresenterImpl presenter = new SettingPresenterImpl(view);
        presenter.loadFirmwaveVersion(CAMERA);
        SettingsTestSupport.idle();
        assertTrue(version.isNeedUpgrade());
        assertEquals("5.56.1", version.getCurrentFirmwaveInfo().getRomVersion());
        assertEquals("5.56.2", version.getNewestFirmwaveInfo().getRomVersion());
        assertEquals(1, UpgradeStatusHelper.getUpgradeStatus(JcoApplication.get(), CAMERA));

        // The upgrade button of DeviceUpgradeActivity.
        FirmwaveUpgrader.upgrade(JcoApplication.get(), SettingsTestSupport.USER, CAMERA,
                UpgradeTypeUtil.getUpgradeType(CAMERA));
        presenter.startUpdateCheck(CAMERA);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        SettingsTestSupport.idle();
        presenter.cancelUpdateCheck();
        assertEquals("[status 0]", events.toString());

        presenter.loadFirmwaveVersion(CAMERA);
        SettingsTestSupport.idle();
        assertFalse(version.isNeedUpgrade());
        assertEquals("5.56.2", version.getCurrentFirmwaveInfo().getRomVersion());
    }

    @Test
    public void aDeletedDeviceLeavesTheAccountAndTheList() throws Exception {
        new SettingPresenterImpl(view).deleteDevice(CAMERA, "core");
        SettingsTestSupport.idle();

        assertEquals("[deleted]", events.toString());
        assertNull(DeviceCache.getInstance().getDevice(CAMERA));
        for (Device device : PlatformStore.get().myDevices()) {
            assertFalse(CAMERA.equals(device.getDeviceId()));
        }
    }
}
