// Stand-in for the Danale SDK's factory reset request.
package com.danale.sdk.device.service.request;

public class DeviceResetRequest extends BaseCmdRequest {
}
