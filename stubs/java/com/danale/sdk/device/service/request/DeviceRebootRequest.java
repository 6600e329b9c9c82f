// Stand-in for the Danale SDK's reboot request.
package com.danale.sdk.device.service.request;

public class DeviceRebootRequest extends BaseCmdRequest {
}
