// Stand-in for the Danale SDK's base info response (SD card size and free space).
package com.danale.sdk.device.service.response;

import com.danale.sdk.device.service.BaseCmdResponse;

public class GetBaseInfoResponse extends BaseCmdResponse {
    private long sdc_size;
    private long sdc_free;

    public long getSdc_size() {
        return sdc_size;
    }

    public void setSdc_size(long sdc_size) {
        this.sdc_size = sdc_size;
    }

    public long getSdc_free() {
        return sdc_free;
    }

    public void setSdc_free(long sdc_free) {
        this.sdc_free = sdc_free;
    }
}
