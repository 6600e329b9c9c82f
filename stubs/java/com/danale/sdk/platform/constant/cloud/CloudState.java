// Stands in for the Danale SDK class CloudState.
package com.danale.sdk.platform.constant.cloud;

public enum CloudState {
    NOT_SUPPERT, NOT_OPEN, OPENED
}
