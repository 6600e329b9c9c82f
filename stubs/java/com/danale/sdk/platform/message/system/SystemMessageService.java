// Stands in for the Danale SDK class SystemMessageService.
package com.danale.sdk.platform.message.system;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.result.v5.message.GetSysMsgListResultV5;
import com.danale.sdk.platform.result.v5.message.HandleSysMsgResultV5;

import rx.Observable;

/** The logged-in user's system messages (share and payment notices). The first int is the request id. */
public class SystemMessageService {
    private static final SystemMessageService SERVICE = new SystemMessageService();

    public static SystemMessageService getService() {
        return SERVICE;
    }

    /** Messages created before endTime (ms), newest first, at most count. */
    public Observable<GetSysMsgListResultV5> getSysMsgListV5(int reqId, final long endTime, final int count) {
        return Observable.fromCallable(() -> new GetSysMsgListResultV5(PlatformStore.get().sysMsgs(endTime, count)));
    }

    /** Records how the user handled a message; refusing a share notice drops the share. */
    public Observable<HandleSysMsgResultV5> handleSysMsgV5(int reqId, final String msgId, final SdkSysMsgHandleStatus status) {
        return Observable.fromCallable(() -> {
            PlatformStore.get().setSysMsgStatus(msgId, status);
            return new HandleSysMsgResultV5(msgId);
        });
    }

    public Observable<HandleSysMsgResultV5> setSysMsgReadV5(int reqId, final String msgId) {
        return Observable.fromCallable(() -> {
            PlatformStore.get().setSysMsgRead(msgId);
            return new HandleSysMsgResultV5(msgId);
        });
    }

    public Observable<HandleSysMsgResultV5> deleteSysMsgV5(int reqId, final String msgId) {
        return Observable.fromCallable(() -> {
            PlatformStore.get().deleteSysMsg(msgId);
            return new HandleSysMsgResultV5(msgId);
        });
    }
}
