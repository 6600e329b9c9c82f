// Stands in for the Danale SDK class MessageService.
package com.danale.sdk.platform.service;

import com.danale.sdk.platform.PlatformStore;
import com.danale.sdk.platform.constant.v3.message.PushMsgType;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.danale.sdk.platform.result.message.v3.GetDevMsgAbstractResult;
import com.danale.sdk.platform.result.message.v3.SetDevMsgReadTimeResult;
import com.danale.sdk.platform.result.message.v4.GetPushMsgListResult;
import com.danale.sdk.platform.result.message.v3.DeletePushMsgResult;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/** Alarm messages of the devices the logged-in user sees. The first int is the caller's request id. */
public class MessageService {
    private static final MessageService SERVICE = new MessageService();

    public static MessageService getService() {
        return SERVICE;
    }

    /**
     * The device's alarms created before endTime (ms), newest first, at most count; channel and
     * start time are accepted and unused (all channels).
     */
    public Observable<GetPushMsgListResult> getPushMsgListV4(int reqId, final String deviceId, int channel, long startTime,
                                                             final long endTime, final int count) {
        return Observable.fromCallable(() ->
                new GetPushMsgListResult(PlatformStore.get().alarms(deviceId, endTime, count)));
    }

    /** Per device: how many alarms (of any type; type names the kind of summary) the user hasn't read, and the newest. */
    public Observable<GetDevMsgAbstractResult> getDevMsgAbstract(int reqId, final List<String> deviceIds,
                                                                 final PushMsgType type) {
        return Observable.fromCallable(() -> {
            PlatformStore store = PlatformStore.get();
            List<String> ids = new ArrayList<>();
            List<Integer> unread = new ArrayList<>();
            List<PushMsg> last = new ArrayList<>();
            for (String id : deviceIds) {
                ids.add(id);
                if (store.findDevice(id) == null) {
                    // a device the user no longer sees has nothing to read
                    store.checkLoggedIn();
                    unread.add(0);
                    last.add(null);
                } else {
                    unread.add(store.unreadCount(id, null));
                    last.add(store.lastAlarm(id));
                }
            }
            return new GetDevMsgAbstractResult(ids, unread, last);
        });
    }

    /** Marks the device's alarms up to time (ms) as read. */
    public Observable<SetDevMsgReadTimeResult> setDevMsgReadTime(int reqId, final String deviceId, final long time) {
        return Observable.fromCallable(() -> {
            PlatformStore.get().setReadTime(deviceId, time);
            return new SetDevMsgReadTimeResult();
        });
    }

    /** Deletes alarms (by push id) of one of the user's own devices. */
    public Observable<DeletePushMsgResult> deletePushMsgs(int reqId, final String deviceId, final List<String> pushIds) {
        return Observable.fromCallable(() -> {
            PlatformStore.get().deleteAlarms(deviceId, pushIds);
            return new DeletePushMsgResult();
        });
    }
}
