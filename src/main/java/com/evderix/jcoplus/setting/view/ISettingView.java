package com.evderix.jcoplus.setting.view;

import com.danale.firmupgrade.entity.DevFirmwaveInfo;
import com.danale.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.evderix.jcoplus.base.mvp.IBaseView;

/**
 * Callbacks of the settings hub and the upgrade screen: the device's producer info, removal from
 * the account, its firmware version and the polling of a running upgrade.
 */
public interface ISettingView extends IBaseView {
    void onGetProducer(DeviceBaseInfo deviceBaseInfo);

    void onGetProducerFailed(Throwable e);

    void onDeviceDeleted();

    void onDeviceDeletedFail(Throwable e);

    void onGetDeviceFirmwaveVersion(DevFirmwaveInfo devFirmwaveInfo);

    void onGetDeviceFirmwaveFail(Throwable e);

    void onGetUpdateFirmwaveInfo(String fwVer, String remark, String platform);

    /** One poll of a running upgrade: the device's firmware and, for a Wi-Fi module, its own. */
    void onFirmwaveInfo(DevFirmwaveInfo devFirmwaveInfo, DevFirmwaveInfo wifiFirmwaveInfo);
}
