// Stand-in for the Danale SDK's joined Wi-Fi query.
package com.danale.sdk.device.service.request;

public class GetWifiRequest extends BaseCmdRequest {
}
