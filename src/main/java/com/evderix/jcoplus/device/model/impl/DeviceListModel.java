/*
 * Loads the signed-in account's devices from the platform as one list, reading only the first page
 * of up to 500 entries.
 */
package com.evderix.jcoplus.device.model.impl;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.result.device.GetDeviceListResult;
import com.evderix.jcoplus.device.model.IDeviceListModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Reads the account's devices from the platform in one page.
 */
public class DeviceListModel implements IDeviceListModel {

    private static final int PAGE_SIZE = 500;

    @Override
    public Observable<List<Device>> getDevices() {
        // Only page 1 is read, so an account with more than PAGE_SIZE devices gets a partial list.
        return Danale.get().getDeviceService().getDeviceList(1, 1, PAGE_SIZE)
                .map(new Func1<GetDeviceListResult, List<Device>>() {
                    @Override
                    public List<Device> call(GetDeviceListResult result) {
                        List<Device> devices = result.getDeviceList();
                        // A result with no device list gives an empty list, so subscribers never
                        // see null.
                        return devices != null ? devices : new ArrayList<Device>();
                    }
                });
    }
}
