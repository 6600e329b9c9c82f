// Stands in for the Danale SDK class SdkSysMsgHandleStatus.
package com.danale.sdk.platform.message.system;

public enum SdkSysMsgHandleStatus {
    UNHANDLED, ACCEPTED, REFUSED
}
