// Stands in for the Danale SDK class CloudService (v5).
package com.danale.sdk.cloud.v5;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.constant.cloud.CloudState;
import com.danale.sdk.platform.constant.cloud.ServiceType;
import com.danale.sdk.platform.constant.cloud.UseType;
import com.danale.sdk.platform.entity.cloud.CloudStateInfo;
import com.danale.sdk.platform.entity.cloud.DeviceChannel;
import com.danale.sdk.platform.entity.cloud.UserCloudInfo;
import com.danale.sdk.platform.result.cloud.GetCloudStateResult;
import com.danale.sdk.platform.result.cloud.GetUserCloudInfoResult;
import com.danale.sdk.throwable.PlatformApiError;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Cloud recording plans. Billing stays in force and nothing can be bought here, so every channel
 * answers "not paid": no plan open, none ever used, no free plan offered. The first int is the
 * request id.
 */
public class CloudService {
    private static final CloudService INSTANCE = new CloudService();

    public static CloudService getInstance() {
        return INSTANCE;
    }

    public Observable<GetUserCloudInfoResult> getUserCloudInfo(int reqId, ServiceType serviceType,
                                                               final List<DeviceChannel> channels, boolean all) {
        return Observable.fromCallable(() -> {
            loggedIn();
            List<UserCloudInfo> list = new ArrayList<>();
            for (DeviceChannel channel : channels) {
                list.add(new UserCloudInfo(channel.getDeviceId(), channel.getChannel(), UseType.NOT_USED, 0));
            }
            return new GetUserCloudInfoResult(list);
        });
    }

    public Observable<GetCloudStateResult> getCloudState(int reqId, final List<DeviceChannel> channels) {
        return Observable.fromCallable(() -> {
            loggedIn();
            List<CloudStateInfo> list = new ArrayList<>();
            for (DeviceChannel channel : channels) {
                list.add(new CloudStateInfo(channel.getDeviceId(), channel.getChannel(), CloudState.NOT_OPEN));
            }
            return new GetCloudStateResult(list);
        });
    }

    /** State 1: no free plan for this user. */
    public Observable<GetFreeServiceStateResult> getFreeServiceState(int reqId) {
        return Observable.fromCallable(() -> {
            loggedIn();
            return new GetFreeServiceStateResult(1);
        });
    }

    private static void loggedIn() throws PlatformApiError {
        PlatformStore.get().checkLoggedIn();
    }
}
