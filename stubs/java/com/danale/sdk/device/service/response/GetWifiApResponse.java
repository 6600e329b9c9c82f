// Stand-in for the Danale SDK's Wi-Fi scan response.
package com.danale.sdk.device.service.response;

import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.bean.ApWifiInfo;

public class GetWifiApResponse extends BaseCmdResponse {
    private ApWifiInfo[] wifi_list;
    private int wifi_list_count;

    public ApWifiInfo[] getWifi_list() {
        return wifi_list;
    }

    public void setWifi_list(ApWifiInfo[] wifi_list) {
        this.wifi_list = wifi_list;
    }

    public int getWifi_list_count() {
        return wifi_list_count;
    }

    public void setWifi_list_count(int wifi_list_count) {
        this.wifi_list_count = wifi_list_count;
    }
}
