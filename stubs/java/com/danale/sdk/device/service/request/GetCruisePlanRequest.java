// Stand-in for the Danale SDK's cruise plan query.
package com.danale.sdk.device.service.request;

public class GetCruisePlanRequest extends BaseCmdRequest {
}
