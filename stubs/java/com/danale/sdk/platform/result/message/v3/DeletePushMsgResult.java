// Stands in for the Danale SDK class DeletePushMsgResult.
package com.danale.sdk.platform.result.message.v3;

/** The alarms asked for are deleted. */
public class DeletePushMsgResult {
}
