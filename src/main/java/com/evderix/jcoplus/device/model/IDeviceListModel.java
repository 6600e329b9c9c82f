package com.evderix.jcoplus.device.model;

import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.mvp.IBaseModel;

import java.util.List;

import rx.Observable;

/**
 * The signed-in account's devices, its own and those shared with it.
 */
public interface IDeviceListModel extends IBaseModel {

    Observable<List<Device>> getDevices();
}
