// Stand-in for the Danale SDK's network info query.
package com.danale.sdk.device.service.request;

public class GetNetInfoRequest extends BaseCmdRequest {
}
