// Stand-in for the Danale SDK's cruise settings query.
package com.danale.sdk.device.service.request;

public class GetCruiseConfRequest extends BaseCmdRequest {
}
