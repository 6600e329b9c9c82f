// Stand-in for the Danale SDK's SD card status response.
package com.danale.sdk.device.service.response;

import com.danale.sdk.device.service.BaseCmdResponse;

public class GetSdcStatusResponse extends BaseCmdResponse {
    private long sdSize;
    private long sdFree;
    private int status;

    public long getSdSize() {
        return sdSize;
    }

    public void setSdSize(long sdSize) {
        this.sdSize = sdSize;
    }

    public long getSdFree() {
        return sdFree;
    }

    public void setSdFree(long sdFree) {
        this.sdFree = sdFree;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
