// Stand-in for the Danale SDK's Wi-Fi scan request.
package com.danale.sdk.device.service.request;

public class GetWifiApRequest extends BaseCmdRequest {
}
