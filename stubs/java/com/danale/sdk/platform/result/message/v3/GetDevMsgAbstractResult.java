// Stands in for the Danale SDK class GetDevMsgAbstractResult.
package com.danale.sdk.platform.result.message.v3;

import com.danale.sdk.platform.entity.v3.PushMsg;
import java.util.List;

/** Per device asked about (same index in each list): its unread alarm count and its newest alarm (null when none). */
public class GetDevMsgAbstractResult {
    private final List<String> deviceIdList;
    private final List<Integer> unreadCountList;
    private final List<PushMsg> pushMsgAbstractList;

    public GetDevMsgAbstractResult(List<String> deviceIdList, List<Integer> unreadCountList, List<PushMsg> pushMsgAbstractList) {
        this.deviceIdList = deviceIdList;
        this.unreadCountList = unreadCountList;
        this.pushMsgAbstractList = pushMsgAbstractList;
    }

    public List<String> getDeviceIdList() {
        return deviceIdList;
    }

    public List<Integer> getUnreadCountList() {
        return unreadCountList;
    }

    public List<PushMsg> getPushMsgAbstractList() {
        return pushMsgAbstractList;
    }
}
