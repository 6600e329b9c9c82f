package com.evderix.jcoplus.setting.presenter;

import com.evderix.jcoplus.base.mvp.IBasePresenter;

/**
 * Reboot, SD format and factory reset of a device channel (remote) or of the camera of the local
 * session; diskName names the card the local format empties.
 */
public interface IDeviceInitializePresenter extends IBasePresenter {
    void doFactoryFromRemote(String deviceId, int chn);

    void doFactoryFromLocal();

    void doFormatSDFromRemote(String deviceId, int chn);

    void doFormatSDFromLocal(String diskName);

    void doRebootFromRemote(String deviceId, int chn);

    void doRebootFromLocal();
}
