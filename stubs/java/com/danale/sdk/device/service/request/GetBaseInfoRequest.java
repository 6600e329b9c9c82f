// Stand-in for the Danale SDK's base info query.
package com.danale.sdk.device.service.request;

public class GetBaseInfoRequest extends BaseCmdRequest {
}
