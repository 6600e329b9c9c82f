// Stands in for the Danale SDK class ServiceType.
package com.danale.sdk.platform.constant.cloud;

public enum ServiceType {
    ALL, IPCAM, DVR_NVR, DOORBELL, GARAGE_DOOR
}
