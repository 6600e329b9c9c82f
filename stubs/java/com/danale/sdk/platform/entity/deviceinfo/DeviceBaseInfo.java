// Stands in for the Danale SDK class DeviceBaseInfo.
package com.danale.sdk.platform.entity.deviceinfo;

/** What the platform records of a device's make: maker and model. */
public class DeviceBaseInfo {
    private final String deviceId;
    private final String factoryName;
    private final String productMode;

    public DeviceBaseInfo(String deviceId, String factoryName, String productMode) {
        this.deviceId = deviceId;
        this.factoryName = factoryName;
        this.productMode = productMode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getProductMode() {
        return productMode;
    }
}
