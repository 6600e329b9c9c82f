// Stands in for the Danale SDK class PushPipe.
package com.danale.sdk.platform.constant.push;

public enum PushPipe {
    NOTIFY_PIPE, PASS_THROUGH_PIPE
}
