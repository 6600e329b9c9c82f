package com.evderix.jcoplus.setting.presenter;

import com.evderix.jcoplus.base.mvp.IBasePresenter;

/**
 * Reads and saves a device's time (in seconds) and zone, through the cloud SDK for a device
 * channel or over the local session, where the zone is an index of R.array.time_area_local.
 */
public interface ITimeSettingPresenter extends IBasePresenter {
    void getTimeFromLocal();

    void getTimeFromRemote(String deviceId, int chn);

    void saveTimeFromRemote(String deviceId, int chn, long time, String zone);

    void saveTimeFromLocal(long time, int zone);
}
