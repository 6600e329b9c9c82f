/*
 * Wraps the message service's push-message list query so presenters can fetch one device's warning
 * messages as an Rx Observable.
 */
package com.evderix.jcoplus.message.model;

import com.danale.sdk.platform.result.message.v4.GetPushMsgListResult;
import com.danale.sdk.platform.service.MessageService;

import rx.Observable;

public class WarningMessageManager {

    private WarningMessageManager() {
    }

    /**
     * Returns a new instance on every call; no instance is cached or shared.
     */
    public static WarningMessageManager getInstance() {
        return new WarningMessageManager();
    }

    public Observable<GetPushMsgListResult> getMessageListFromApi(int sequenceId, String deviceId, long endTime, int count) {

        // Both zero arguments are passed through unchanged; only the sequence id, device id, end
        // time and count come from the caller.
        return MessageService.getService().getPushMsgListV4(sequenceId, deviceId, 0, 0, endTime, count);

    }
}
