// Stand-in for the Danale SDK's SD card format request.
package com.danale.sdk.device.service.request;

public class SdFormatRequest extends BaseCmdRequest {
}
