// Stands in for the Danale SDK class GetType.
package com.danale.sdk.platform.constant.device;

public enum GetType {
    MINE, SHARE_WITH_ME
}
