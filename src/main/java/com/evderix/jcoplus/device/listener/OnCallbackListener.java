/*
 * Receives the results of requests for SD card and cloud recordings. Each state request has a
 * success method and an error method.
 */
package com.evderix.jcoplus.device.listener;

import com.danale.player.entity.CloudRecordDevice;
import com.danale.player.entity.SdRecordDevice;
import com.danale.sdk.device.service.response.GetBaseInfoResponse;
import com.evderix.jcoplus.cloud.model.DeviceCloudInfo;
import com.evderix.jcoplus.device.bean.CloudRecordInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Results of a CloudSDControlManager's requests for SD card and cloud recordings.
 */
public interface OnCallbackListener {
    void onSDStateCallback(GetBaseInfoResponse response);

    void onSDStateErrorCallback(Throwable e);

    void onCloudStateCallback(DeviceCloudInfo info);

    void onCloudStateErrorCallback(Throwable throwable);

    void onCloudStateListCallback(List<DeviceCloudInfo> deviceCloudInfoList);

    /** The recordings of the day asked for. */
    void onRecordListCallback(ArrayList<CloudRecordInfo> recordInfoList);

    /**
     * Reports whether the cloud recording start succeeded, together with a state value and the
     * recording device.
     */
    void onCloudRecordStartCallback(boolean isSuccess, int state, CloudRecordDevice device);

    /**
     * Has no error variant; only a started SD recording is reported.
     */
    void onSDRecordStartCallback(SdRecordDevice device);
}
