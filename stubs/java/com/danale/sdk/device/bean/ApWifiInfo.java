// Stand-in for the Danale SDK's Wi-Fi access point as a camera sees it: name, signal, encryption.
package com.danale.sdk.device.bean;

import com.danale.sdk.device.constant.WifiEncodeType;

public class ApWifiInfo {
    private String essid;
    private int quality;
    private WifiEncodeType enc_type;

    public ApWifiInfo() {
    }

    public ApWifiInfo(String essid, int quality, WifiEncodeType enc_type) {
        this.essid = essid;
        this.quality = quality;
        this.enc_type = enc_type;
    }

    public String getEssid() {
        return essid;
    }

    public void setEssid(String essid) {
        this.essid = essid;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public WifiEncodeType getEnc_type() {
        return enc_type;
    }

    public void setEnc_type(WifiEncodeType enc_type) {
        this.enc_type = enc_type;
    }
}
