package com.evderix.jcoplus.device.view;

/**
 * Answers of a device online check.
 */
public interface IDeviceOnlineView {

    void onDeviceOnline(String deviceId);

    void onDeviceOffline(String deviceId);

    void onDeviceIdIllegal(String deviceId);
}
