// Stand-in for the Danale device SDK entry (Danale.get().getDeviceSdk()): commands and callback dispatch.
package com.danale.sdk.device;

public class DeviceSdk {
    private static final DeviceSdk INSTANCE = new DeviceSdk();

    private final DeviceCommand command = new DeviceCommand();
    private final CallbackDispatcher dispatcher = new CallbackDispatcher();

    public static DeviceSdk get() {
        return INSTANCE;
    }

    public DeviceCommand command() {
        return command;
    }

    public CallbackDispatcher cbDispatcher() {
        return dispatcher;
    }
}
