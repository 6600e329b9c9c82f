package com.evderix.jcoplus.device.view;

import com.danale.player.entity.CloudRecordDevice;
import com.danale.player.entity.SdRecordDevice;
import com.danale.sdk.device.service.response.GetBaseInfoResponse;
import com.evderix.jcoplus.base.mvp.IBaseView;
import com.evderix.jcoplus.cloud.model.DeviceCloudInfo;
import com.evderix.jcoplus.device.bean.CloudRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers of CloudAndSdPresenter: SD card and cloud state, the recordings of a day, and what to play.
 */
public interface ICloudAndSdView extends IBaseView {
    void showSDState(GetBaseInfoResponse response);

    void showSDStateError(Throwable e);

    void showCloudInfo(DeviceCloudInfo info);

    void showCloudStateError(Throwable e);

    void showCloudInfoList(List<DeviceCloudInfo> cloudInfoList);

    /** The recordings of the day asked for, in ascending start time; empty when the day has none. */
    void showRecordList(ArrayList<CloudRecordInfo> recordInfoList);

    /** @param code 0 when the cloud recording can be played, else the reason it cannot */
    void handleCloudStartVideo(CloudRecordDevice device, int code);

    void handleSDStartVideo(SdRecordDevice device);

    /** A time of the day was chosen to play from (ms). */
    void selectDateTime(long startTime);
}
