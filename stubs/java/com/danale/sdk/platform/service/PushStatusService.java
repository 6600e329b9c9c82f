// Stands in for the Danale SDK class PushStatusService.
package com.danale.sdk.platform.service;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.entity.v5.PushPlatformInfo;
import com.danale.sdk.platform.result.push.ReportPushMetaDataResult;

import java.util.List;

import rx.Observable;

/** Tells the platform where to push the logged-in user's messages. The first int is the request id. */
public class PushStatusService {
    private static final PushStatusService INSTANCE = new PushStatusService();

    public static PushStatusService getInstance() {
        return INSTANCE;
    }

    public Observable<ReportPushMetaDataResult> reportPushMetaData(int reqId, final List<PushPlatformInfo> infos) {
        return Observable.fromCallable(() -> {
            PlatformStore.get().reportPushTokens(infos);
            return new ReportPushMetaDataResult(true);
        });
    }
}
