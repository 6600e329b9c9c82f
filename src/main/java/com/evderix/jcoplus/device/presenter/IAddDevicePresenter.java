package com.evderix.jcoplus.device.presenter;

/**
 * Adding one device: check its id with the platform, then add it to the account under a name.
 */
public interface IAddDevicePresenter {

    void checkDevStatus(String deviceId);

    void addDevice(String deviceId, String alias);
}
