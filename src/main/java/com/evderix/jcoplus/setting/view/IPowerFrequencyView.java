package com.evderix.jcoplus.setting.view;

import com.danale.sdk.device.constant.PowerFrequency;
import com.evderix.jcoplus.base.mvp.IBaseView;

/**
 * Callbacks of the power frequency screen. A local read gives the frequency in Hz; a save failure
 * without a cause comes with a null error.
 */
public interface IPowerFrequencyView extends IBaseView {
    void startLoading();

    void loadDataFromRemote(PowerFrequency power);

    void loadFailedFromRemote(Throwable throwable);

    void loadDataFromLocal(int power);

    void loadFailedFromLocal();

    void setSucc();

    void setFailed(Throwable throwable);
}
