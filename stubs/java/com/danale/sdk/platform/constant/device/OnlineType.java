// Stands in for the Danale SDK class OnlineType.
package com.danale.sdk.platform.constant.device;

public enum OnlineType {
    ONLINE, OFFLINE, SUSPEND, OTHER
}
