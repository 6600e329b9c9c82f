package com.evderix.jcoplus.setting.view;

import com.danale.sdk.device.service.response.GetTimeResponse;
import com.evderix.jcoplus.base.mvp.IBaseView;

/**
 * Callbacks of the time screen: a read of the device's time and zone, remotely or over the local
 * session, and the result of a save. A save failure without a cause comes with a null error.
 */
public interface ITimeSettingView extends IBaseView {
    void startLoading();

    void loadDataFromRemote(GetTimeResponse getTimeResponse);

    void loadFailedFromRemote(Throwable e);

    void loadDataFromLocal(String result);

    void loadFailedFromLocal();

    void setSucc();

    void setFailed(Throwable e);
}
