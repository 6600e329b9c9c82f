// Stand-in for the Danale SDK's motion alarm query.
package com.danale.sdk.device.service.request;

public class GetAlarmRequest extends BaseCmdRequest {
}
