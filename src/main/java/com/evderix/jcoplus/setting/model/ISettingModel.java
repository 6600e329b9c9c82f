package com.evderix.jcoplus.setting.model;

import com.danale.firmupgrade.entity.DevFirmwaveInfo;
import com.danale.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.evderix.jcoplus.base.mvp.IBaseModel;

import java.util.List;

import rx.Observable;

/**
 * Platform calls of the device settings: a device's base (producer) info and its firmware
 * version against the one on offer.
 */
public interface ISettingModel extends IBaseModel {
    Observable<DeviceBaseInfo> getDeviceBaseInfo(String devId);

    Observable<List<DevFirmwaveInfo>> getDeviceFirmwaveVersion(String deviceId);
}
