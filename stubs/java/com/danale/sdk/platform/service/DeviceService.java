// Stands in for the Danale SDK's device-list service (what Danale.getDeviceService() returns).
package com.danale.sdk.platform.service;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.result.device.GetDeviceListResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class DeviceService {

    /**
     * One page (pageNum from 1) of the logged-in user's devices: their own, then those shared with
     * them, each with its alias, type and the online state its camera reports now.
     */
    public Observable<GetDeviceListResult> getDeviceList(int reqId, final int pageNum, final int pageSize) {
        return Observable.fromCallable(() -> {
            List<Device> all = PlatformStore.get().myDevices();
            int from = Math.min(all.size(), Math.max(0, (pageNum - 1) * pageSize));
            int to = Math.min(all.size(), from + Math.max(0, pageSize));
            return new GetDeviceListResult(new ArrayList<>(all.subList(from, to)));
        });
    }
}
