// Stand-in for the Danale SDK's SD card status query (its channel is set as channelNo).
package com.danale.sdk.device.service.request;

public class GetSdcStatusRequest extends BaseCmdRequest {

    public void setChannelNo(int channelNo) {
        setCh_no(channelNo);
    }
}
