// Stands in for the Danale SDK class SuspendLevel.
package com.danale.sdk.platform.constant.device;

public enum SuspendLevel {
    CANCEL_SUSPEND, SUSPEND
}
