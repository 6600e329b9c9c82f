/*
 * Contract for SD card actions on one channel of a device: formatting the card, reading its status
 * and reading the device's base info, each returned as an rx Observable of the SDK response.
 */
package com.evderix.jcoplus.device.model;

import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.response.GetBaseInfoResponse;
import com.danale.sdk.device.service.response.GetSdcStatusResponse;
import com.evderix.jcoplus.base.mvp.IBaseModel;

import rx.Observable;

public interface ISdInfoModel extends IBaseModel {

    Observable<BaseCmdResponse> formatSDCard(String deviceId, int channelNumber);

    Observable<GetSdcStatusResponse> getSDCardStatue(String deviceId, int channelNumber);

    Observable<GetBaseInfoResponse> getDeviceBaseInfo(String deviceId, int channelNumber);
}
