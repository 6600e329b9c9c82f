// Stand-in for the Danale SDK's record plan query.
package com.danale.sdk.device.service.request;

public class GetRecordPlanRequest extends BaseCmdRequest {
}
