/*
 * Builds SD card commands (format, card status, base info) for a device channel and returns the
 * device SDK's observable for each. Each method looks the device up in DeviceCache by id first; an
 * id not in the cache gives an observable that fails with IllegalStateException instead of sending
 * anything. No thread is chosen here, so the caller picks where the command runs and where the
 * answer is handled.
 */
package com.evderix.jcoplus.device.model.impl;

import com.danale.sdk.Danale;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.GetBaseInfoRequest;
import com.danale.sdk.device.service.request.GetSdcStatusRequest;
import com.danale.sdk.device.service.request.SdFormatRequest;
import com.danale.sdk.device.service.response.GetBaseInfoResponse;
import com.danale.sdk.device.service.response.GetSdcStatusResponse;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.model.ISdInfoModel;

import rx.Observable;

/**
 * SD card commands sent to the device of the id (from the device cache).
 */
public class SDInfoModelImpl implements ISdInfoModel {

    @Override
    public Observable<BaseCmdResponse> formatSDCard(String deviceId, int channelNumber) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            return Observable.error(new IllegalStateException("no device " + deviceId));
        }
        SdFormatRequest request = new SdFormatRequest();
        request.setCh_no(channelNumber);
        // Formatting erases the card; nothing here asks for confirmation, so the caller must do
        // so.
        return Danale.get().getDeviceSdk().command().sdFormat(device.getCmdDeviceInfo(), request);
    }

    @Override
    public Observable<GetSdcStatusResponse> getSDCardStatue(String deviceId, int channelNumber) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            return Observable.error(new IllegalStateException("no device " + deviceId));
        }
        GetSdcStatusRequest request = new GetSdcStatusRequest();
        // This request names the channel with setChannelNo, the others with setCh_no.
        request.setChannelNo(channelNumber);
        return Danale.get().getDeviceSdk().command().getSdcStatus(device.getCmdDeviceInfo(), request);
    }

    @Override
    public Observable<GetBaseInfoResponse> getDeviceBaseInfo(String deviceId, int channelNumber) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            return Observable.error(new IllegalStateException("no device " + deviceId));
        }
        GetBaseInfoRequest request = new GetBaseInfoRequest();
        request.setCh_no(channelNumber);
        return Danale.get().getDeviceSdk().command().getBaseInfo(device.getCmdDeviceInfo(), request);
    }
}
