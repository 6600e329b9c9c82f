package com.evderix.jcoplus.setting.presenter;

import com.danale.sdk.device.constant.PowerFrequency;
import com.evderix.jcoplus.base.mvp.IBasePresenter;

/**
 * Reads and saves the mains frequency (50 or 60 Hz) of a device channel remotely or of the camera
 * of the local session.
 */
public interface IPowerFrequencyPresenter extends IBasePresenter {
    void getPowerFrequencyFromRemote(String deviceId, int chn);

    void getPowerFrequencyFromLocal();

    void savePowerFrequencyFromRemote(String deviceId, int chn, PowerFrequency freq);

    void savePowerFrequencyFromLocal(PowerFrequency freq);
}
