/*
 * Wraps two platform queries as RxJava Observables for the settings screens: the base info of a
 * single device, and a firmware update check. Both methods put the one device id into a new
 * one-element list because the services take lists. getDeviceBaseInfo turns the platform result
 * into the first DeviceBaseInfo or an error. getDeviceFirmwaveVersion hands the application, its
 * user name, the list and an upgrade type derived from the id to FirmwaveChecker and returns its
 * Observable unchanged.
 */
package com.evderix.jcoplus.setting.model.impl;

import com.danale.firmupgrade.checker.FirmwaveChecker;
import com.danale.firmupgrade.entity.DevFirmwaveInfo;
import com.danale.firmupgrade.util.UpgradeTypeUtil;
import com.danale.sdk.Danale;
import com.danale.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.danale.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.setting.model.ISettingModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class SettingModelImpl implements ISettingModel {
    @Override
    public Observable<DeviceBaseInfo> getDeviceBaseInfo(String devId) {
        List<String> deviceIdList = new ArrayList<>();
        deviceIdList.add(devId);
        return Danale.get().getPlatformDeviceInfoService()
                .getDeviceBaseInfo(729, deviceIdList)
                .flatMap(new Func1<DeviceBaseInfoResultV4, Observable<DeviceBaseInfo>>() {
                    @Override
                    public Observable<DeviceBaseInfo> call(DeviceBaseInfoResultV4 deviceBaseInfoResultV4) {
                        List<DeviceBaseInfo> deviceBaseInfoList = deviceBaseInfoResultV4.getDeviceBaseInfoList();
                        // Only the first entry of each result is emitted; a null or empty list
                        // becomes onError, so a subscriber sees either a DeviceBaseInfo or the
                        // "get device base info fail" error for each platform result.
                        if (deviceBaseInfoList != null && !deviceBaseInfoList.isEmpty()) {
                            return Observable.just(deviceBaseInfoList.get(0));
                        } else {
                            return Observable.error(new Throwable("get device base info fail"));
                        }
                    }
                });
    }

    /**
     * 检测是否有新版本
     * @param deviceId
     * @return
     */
    @Override
    public Observable<List<DevFirmwaveInfo>> getDeviceFirmwaveVersion(String deviceId) {
        List<String> deviceIdList = new ArrayList<>();
        deviceIdList.add(deviceId);
        // The upgrade type is computed from the same device id, so the list and the type always
        // describe the same single device.
        return FirmwaveChecker.checkFirmwave(JcoApplication.get(), JcoApplication.get().getUserName(), deviceIdList, UpgradeTypeUtil.getUpgradeType(deviceId));
    }



}
