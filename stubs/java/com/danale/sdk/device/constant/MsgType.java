// Stand-in for the Danale SDK's extend-data message type.
package com.danale.sdk.device.constant;

public enum MsgType {
    /** A reply to data the app sent. */
    RESPONSE,
    /** Data the device sends on its own. */
    NOTIFY
}
