// Stands in for the Danale SDK's platform device-info service (what Danale.getPlatformDeviceInfoService() returns).
package com.danale.sdk.platform.service;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.constant.deviceinfo.AddedState;
import com.danale.sdk.platform.constant.deviceinfo.ExistedState;
import com.danale.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.danale.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.danale.sdk.platform.result.deviceinfo.v4.DeviceAddedOnlineResultV4;
import com.danale.sdk.platform.result.deviceinfo.v4.DeviceBaseInfoResultV4;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** What the platform knows of device ids, added or not. The first int is the caller's request id. */
public class PlatformDeviceInfoService {

    /**
     * For each id: whether such a camera exists, whether it was added (by the logged-in user or
     * another), its owner and whether it is online now. Page numbers are accepted and unused.
     */
    public Observable<DeviceAddedOnlineResultV4> getDeviceAddedOnline(int reqId, final List<String> deviceIds,
                                                                      int pageNum, int pageSize) {
        return Observable.fromCallable(() -> {
            PlatformStore store = PlatformStore.get();
            List<DeviceAddedOnlineInfoV4> list = new ArrayList<>();
            for (String id : deviceIds) {
                if (!store.deviceExists(id)) {
                    list.add(new DeviceAddedOnlineInfoV4(id, ExistedState.ID_NOT_EXISTED, AddedState.NOT_ADDED,
                            null, OnlineType.OTHER));
                    continue;
                }
                String owner = store.ownerOf(id);
                AddedState added = owner == null ? AddedState.NOT_ADDED
                        : owner.equals(store.getCurrentUser()) ? AddedState.SELF_ADDED : AddedState.OTHER_ADDED;
                list.add(new DeviceAddedOnlineInfoV4(id, ExistedState.EXISTED, added, owner, store.onlineType(id)));
            }
            return new DeviceAddedOnlineResultV4(list);
        });
    }

    /** Make of each known device: its product type as model; the maker isn't recorded. */
    public Observable<DeviceBaseInfoResultV4> getDeviceBaseInfo(int reqId, final List<String> deviceIds) {
        return Observable.fromCallable(() -> {
            PlatformStore store = PlatformStore.get();
            List<DeviceBaseInfo> list = new ArrayList<>();
            for (String id : deviceIds) {
                if (store.deviceExists(id)) {
                    list.add(new DeviceBaseInfo(id, null, store.productTypeOf(id).name()));
                }
            }
            return new DeviceBaseInfoResultV4(list);
        });
    }
}
