package com.evderix.jcoplus.device.view;

import com.danale.sdk.platform.constant.device.OnlineType;

/**
 * Answers of an add-device presenter: one status callback per id check, one result per add.
 */
public interface IAddDeviceView {

    void onAddDeviceSuccess();

    void onAddDeviceFailed(Throwable throwable);

    void onDeviceAddedByOther(String deviceId, String account, OnlineType onlineType);

    void onDeviceAddedByMyself(String deviceId, OnlineType onlineType);

    void onDeviceOffline(String deviceId);

    void onDeviceCanAdd(String deviceId);

    void onDeviceIdIllegal(String deviceId);

    void onDeviceStatusCheckFailed(Throwable throwable);
}
