// Stands in for the Danale SDK class DevicePermissionManager.
package com.danale.sdk.sharepermission;

import com.danale.sdk.platform.PlatformStore;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class DevicePermissionManager {
    private static final DevicePermissionManager INSTANCE = new DevicePermissionManager();

    public static DevicePermissionManager getInstance() {
        return INSTANCE;
    }

    /** What the logged-in owner of a device lets userName do with it. */
    public Observable<List<DevSharePermission>> getSharedToOtherPermission(final String userName, final String deviceId) {
        return Observable.fromCallable(new Callable<List<DevSharePermission>>() {
            @Override
            public List<DevSharePermission> call() throws Exception {
                return PlatformStore.get().getSharedPermissions(userName, deviceId);
            }
        });
    }
}
