// Stand-in for the Danale SDK's request that joins the camera to a Wi-Fi network.
package com.danale.sdk.device.service.request;

import com.danale.sdk.device.constant.WifiEncodeType;

public class SetWifiRequest extends BaseCmdRequest {
    private String essid;
    private String auth_key;
    private WifiEncodeType enc_type;

    public String getEssid() {
        return essid;
    }

    public void setEssid(String essid) {
        this.essid = essid;
    }

    public String getAuth_key() {
        return auth_key;
    }

    public void setAuth_key(String auth_key) {
        this.auth_key = auth_key;
    }

    public WifiEncodeType getEnc_type() {
        return enc_type;
    }

    public void setEnc_type(WifiEncodeType enc_type) {
        this.enc_type = enc_type;
    }
}
