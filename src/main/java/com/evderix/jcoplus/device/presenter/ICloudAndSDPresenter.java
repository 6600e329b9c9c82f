package com.evderix.jcoplus.device.presenter;

import com.danale.sdk.platform.entity.v3.PushMsg;
import com.evderix.jcoplus.base.mvp.IBasePresenter;

/**
 * Requests of the playback screens for SD card and cloud recordings of one device.
 */
public interface ICloudAndSDPresenter extends IBasePresenter {
    void setData(String deviceId);

    void getSDState(int chn);

    /** month is 1-based */
    void getSDRecordList(int year, int month, int day, int chn);

    void getSDPlayerInfo(long timestamp, int chn);

    void getCloudState();

    void getCloudRecordList(long timestamp, int chn);

    void getCloudPlayerInfo(long timestamp, int chn);

    void getCloudPlayerInfoByPushMsg(PushMsg pushMsg);
}
