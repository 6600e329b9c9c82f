// Stand-in for the Danale SDK's time query.
package com.danale.sdk.device.service.request;

public class GetTimeRequest extends BaseCmdRequest {
}
