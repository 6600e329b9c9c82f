// Stand-in for the Danale SDK's joined Wi-Fi response.
package com.danale.sdk.device.service.response;

import com.danale.sdk.device.service.BaseCmdResponse;

public class GetWifiResponse extends BaseCmdResponse {
    private String essid;

    public String getEssid() {
        return essid;
    }

    public void setEssid(String essid) {
        this.essid = essid;
    }
}
