// Stands in for the Danale SDK class UseType.
package com.danale.sdk.platform.constant.cloud;

public enum UseType {
    NOT_USED, USED
}
