package com.evderix.jcoplus.setting.presenter;

import com.evderix.jcoplus.base.mvp.IBasePresenter;

/**
 * Requests of the settings hub and the upgrade screen: the firmware version, removal of the
 * device from the account, and polling of a running upgrade until cancelled.
 */
public interface ISettingPresenter extends IBasePresenter {
    void loadFirmwaveVersion(String deviceId);

    void deleteDevice(String deviceId, String coreCode);

    void startUpdateCheck(String deviceId);

    void cancelUpdateCheck();
}
