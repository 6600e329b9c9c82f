// Stands in for the Danale SDK class GetPushMsgListResult.
package com.danale.sdk.platform.result.message.v4;

import com.danale.sdk.platform.entity.v3.PushMsg;
import java.util.List;

/** A page of a device's alarms, newest first. */
public class GetPushMsgListResult {
    private final List<PushMsg> msgs;

    public GetPushMsgListResult(List<PushMsg> msgs) {
        this.msgs = msgs;
    }

    public List<PushMsg> getMsgs() {
        return msgs;
    }
}
