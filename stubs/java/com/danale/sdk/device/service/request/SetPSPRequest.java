// Stand-in for the Danale SDK's preset point setting request.
package com.danale.sdk.device.service.request;

import com.danale.sdk.device.bean.Psp_PspInfo;

public class SetPSPRequest extends BaseCmdRequest {
    private Psp_PspInfo psp;

    public Psp_PspInfo getPsp() {
        return psp;
    }

    public void setPsp(Psp_PspInfo psp) {
        this.psp = psp;
    }
}
