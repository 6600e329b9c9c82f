// Stands in for the Danale SDK class ShareService.
package com.danale.sdk.platform.service;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.share.ListDeviceSharerResult;
import com.danale.sdk.platform.share.UserDeviceShareRequest;
import com.danale.sdk.platform.share.UserDeviceShareResult;
import com.danale.sdk.sharepermission.DevSharePermission;
import com.danale.sdk.throwable.PlatformApiError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;

/** The logged-in user sharing their devices with other users. The first int is the request id. */
public class ShareService {
    private static final ShareService INSTANCE = new ShareService();

    public static ShareService getInstance() {
        return INSTANCE;
    }

    /** The users the logged-in user shares devices with, each with those devices. */
    public Observable<ListDeviceSharerResult> getDeviceSharedUserList(int reqId) {
        return Observable.fromCallable(() -> {
            PlatformStore store = PlatformStore.get();
            List<ListDeviceSharerResult.DeviceSharedUserInfo> list = new ArrayList<>();
            for (Map.Entry<String, List<String>> entry : store.mySharedUsers().entrySet()) {
                String[] info = store.userInfo(entry.getKey());
                list.add(new ListDeviceSharerResult.DeviceSharedUserInfo(info[3], info[0],
                        info[1] != null ? info[1] : info[0], info[2], entry.getValue()));
            }
            return new ListDeviceSharerResult(list);
        });
    }

    /**
     * Shares (action 1, with the permissions given as JSON) or takes back (action 0) each entry;
     * the result tells for each whether it was done.
     */
    public Observable<UserDeviceShareResult> shareOrCancelDevices(int reqId, final List<UserDeviceShareRequest.Share> shares) {
        return Observable.fromCallable(() -> {
            PlatformStore store = PlatformStore.get();
            store.checkLoggedIn();
            List<UserDeviceShareResult.UserDeviceShareResponseEntity> results = new ArrayList<>();
            for (UserDeviceShareRequest.Share share : shares) {
                UserDeviceShareResult.UserDeviceShareResponseEntity entity = new UserDeviceShareResult.UserDeviceShareResponseEntity();
                entity.device_id = share.device_id;
                entity.user_name = share.user_name;
                try {
                    if (share.action == 0) {
                        store.cancelShare(share.device_id, share.user_name);
                    } else {
                        List<DevSharePermission> permissions = share.permission == null ? null
                                : DevSharePermission.parseJsonStr(share.permission);
                        store.share(share.device_id, share.user_name, permissions);
                    }
                    entity.isSuccessful = true;
                } catch (PlatformApiError e) {
                    entity.isSuccessful = false;
                }
                results.add(entity);
            }
            return new UserDeviceShareResult(results);
        });
    }
}
