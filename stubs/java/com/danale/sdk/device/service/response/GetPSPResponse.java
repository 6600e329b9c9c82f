// Stand-in for the Danale SDK's preset point response.
package com.danale.sdk.device.service.response;

import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.bean.Psp_PspInfo;

public class GetPSPResponse extends BaseCmdResponse {
    private Psp_PspInfo[] psp;

    public Psp_PspInfo[] getPsp() {
        return psp;
    }

    public void setPsp(Psp_PspInfo[] psp) {
        this.psp = psp;
    }
}
