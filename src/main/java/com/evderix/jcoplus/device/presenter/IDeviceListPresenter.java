package com.evderix.jcoplus.device.presenter;

import com.evderix.jcoplus.base.mvp.IBasePresenter;

/**
 * Loads the device list from the platform and shows it.
 */
public interface IDeviceListPresenter extends IBasePresenter {

    void loadDevicesRemote();
}
