// Stand-in for the Danale SDK's request that turns the camera to a preset point.
package com.danale.sdk.device.service.request;

public class CallPSPRequest extends BaseCmdRequest {
    private int psp_id;

    public int getPsp_id() {
        return psp_id;
    }

    public void setPsp_id(int psp_id) {
        this.psp_id = psp_id;
    }
}
