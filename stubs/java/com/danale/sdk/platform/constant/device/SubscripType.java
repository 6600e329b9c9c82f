// Stands in for the Danale SDK class SubscripType.
package com.danale.sdk.platform.constant.device;

public enum SubscripType {
    NOT_SUPPORT_SUBSCRIPTION, SUPPORT_SUBSCRIPTION
}
