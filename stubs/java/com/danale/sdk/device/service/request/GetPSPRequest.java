// Stand-in for the Danale SDK's preset point page query.
package com.danale.sdk.device.service.request;

public class GetPSPRequest extends BaseCmdRequest {
    private int page = 1;
    private int page_size = 16;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }
}
