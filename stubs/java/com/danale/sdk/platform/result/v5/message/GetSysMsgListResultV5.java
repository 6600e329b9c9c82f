// Stands in for the Danale SDK class GetSysMsgListResultV5.
package com.danale.sdk.platform.result.v5.message;

import com.danale.sdk.platform.message.system.SdkBaseSysMsg;
import java.util.List;

/** A page of the user's system messages, newest first. */
public class GetSysMsgListResultV5 {
    private final List<SdkBaseSysMsg> messages;

    public GetSysMsgListResultV5(List<SdkBaseSysMsg> messages) {
        this.messages = messages;
    }

    public List<SdkBaseSysMsg> messages() {
        return messages;
    }
}
