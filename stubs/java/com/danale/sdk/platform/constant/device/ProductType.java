// Stands in for the Danale SDK class ProductType.
package com.danale.sdk.platform.constant.device;

public enum ProductType {
    IPC, DVR, NVR, DOORBELL, VISUAL_GARAGE_DOOR
}
