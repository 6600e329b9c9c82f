// Stands in for the Danale SDK class DeviceInfoService (v5, what Danale.getDeviceInfoService() returns).
package com.danale.sdk.platform.service.v5;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.platform.constant.device.SubscripType;
import com.danale.sdk.platform.result.v5.deviceinfo.GetDevClassPermissionResult;
import com.danale.sdk.platform.result.v5.deviceinfo.SetSharedPermissionResult;
import com.danale.sdk.platform.result.v5.deviceinfo.UserDeviceAddResult;
import com.danale.sdk.platform.result.v5.deviceinfo.UserDeviceDelResult;
import com.danale.sdk.platform.result.v5.deviceinfo.UserDeviceEditResult;
import com.danale.sdk.sharepermission.DevSharePermission;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/** The logged-in user's devices on the platform. The first int is the caller's request id. */
public class DeviceInfoService {

    /** Adds a known camera to the user's devices; one another user added is refused. */
    public Observable<UserDeviceAddResult> addDevice(int reqId, final String deviceId, final String alias,
                                                     String coreCode, String separator, SubscripType subscripType) {
        return Observable.fromCallable(() -> {
            PlatformStore.get().addDeviceForMe(deviceId, alias);
            return new UserDeviceAddResult(deviceId);
        });
    }

    /** The owner removes the device; a user it is shared with drops it from their list. */
    public Observable<UserDeviceDelResult> deleteDevice(int reqId, final String deviceId, String coreCode) {
        return Observable.fromCallable(() -> {
            PlatformStore.get().deleteDevice(deviceId);
            return new UserDeviceDelResult(deviceId);
        });
    }

    /** The owner renames the device. */
    public Observable<UserDeviceEditResult> setDeviceAlia(int reqId, final String deviceId, final String alias) {
        return Observable.fromCallable(() -> {
            PlatformStore.get().setDeviceAlias(deviceId, alias);
            return new UserDeviceEditResult(true);
        });
    }

    /** For each product type: the permissions a share of such a device may grant, none granted yet. */
    public Observable<GetDevClassPermissionResult> getDevClassPermission(int reqId, final List<ProductType> productTypes) {
        return Observable.fromCallable(() -> {
            Map<ProductType, List<DevSharePermission>> map = new LinkedHashMap<>();
            if (productTypes != null) {
                for (ProductType type : productTypes) {
                    map.put(type, PlatformStore.classPermissions(type));
                }
            }
            return new GetDevClassPermissionResult(map);
        });
    }

    /** The owner changes what userName may do with the device shared with them. */
    public Observable<SetSharedPermissionResult> setSharedPermission(int reqId, final String userName, final String deviceId,
                                                                     final List<DevSharePermission> permissions) {
        return Observable.fromCallable(() -> {
            PlatformStore.get().setSharedPermissions(userName, deviceId, permissions);
            return new SetSharedPermissionResult();
        });
    }
}
