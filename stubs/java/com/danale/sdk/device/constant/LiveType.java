// Stand-in for the Danale SDK's live connection type.
package com.danale.sdk.device.constant;

public enum LiveType {
    NORMAL
}
