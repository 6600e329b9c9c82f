// Stand-in for the Danale SDK's anti-flicker frequency query.
package com.danale.sdk.device.service.request;

public class GetPowerFreqRequest extends BaseCmdRequest {
}
