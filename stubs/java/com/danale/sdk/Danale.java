// Stands in for the Danale SDK class Danale: the SDK's entry, handing out its services.
package com.danale.sdk;

import com.danale.sdk.cloud.v5.CloudService;
import com.danale.sdk.device.DeviceSdk;
import com.danale.sdk.platform.service.DeviceService;
import com.danale.sdk.platform.service.PlatformDeviceInfoService;
import com.danale.sdk.platform.service.v5.AccountService;
import com.danale.sdk.platform.service.v5.ClientService;
import com.danale.sdk.platform.service.v5.DeviceInfoService;

public class Danale {
    private static final Danale INSTANCE = new Danale();

    private final PlatformDeviceInfoService platformDeviceInfoService = new PlatformDeviceInfoService();
    private final DeviceInfoService deviceInfoService = new DeviceInfoService();
    private final DeviceService deviceService = new DeviceService();
    private final ClientService clientService = new ClientService();

    public static Danale get() {
        return INSTANCE;
    }

    /** Commands to the cameras (the stand-in cameras). */
    public DeviceSdk getDeviceSdk() {
        return DeviceSdk.get();
    }

    public AccountService getAccountServiceV5() {
        return AccountService.getService();
    }

    public ClientService getClientService() {
        return clientService;
    }

    public DeviceService getDeviceService() {
        return deviceService;
    }

    public DeviceInfoService getDeviceInfoService() {
        return deviceInfoService;
    }

    public PlatformDeviceInfoService getPlatformDeviceInfoService() {
        return platformDeviceInfoService;
    }

    public CloudService getCloudService() {
        return CloudService.getInstance();
    }
}
