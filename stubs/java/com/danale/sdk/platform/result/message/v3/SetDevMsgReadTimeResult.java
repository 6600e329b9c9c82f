// Stands in for the Danale SDK class SetDevMsgReadTimeResult.
package com.danale.sdk.platform.result.message.v3;

/** The device's alarms up to the given time are now read. */
public class SetDevMsgReadTimeResult {
}
