package com.evderix.jcoplus.device.view;

import com.evderix.jcoplus.device.bean.DeviceInfoEntity;

import java.util.List;

/**
 * Answers of a device search on the local network: every result carries all devices found so far.
 */
public interface ISearchDevView {

    void onSearchDeviceInfoResultBack(List<DeviceInfoEntity> devList);

    void onStartSearchingDevice();

    void onStopSearchingDevice();
}
