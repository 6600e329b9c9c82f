// Stand-in for the Danale SDK's Wi-Fi encryption constant.
package com.danale.sdk.device.constant;

public enum WifiEncodeType {
    NONE(0), WEP(1), WPA_TKIP(2), WPA_AES(3), WPA2_TKIP(4), WPA2_AES(5);

    private final int num;

    WifiEncodeType(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    /** Unknown codes give WPA_TKIP (code 2), as callers default to it. */
    public static WifiEncodeType getWifiEncodeType(int num) {
        for (WifiEncodeType type : values()) {
            if (type.num == num) {
                return type;
            }
        }
        return WPA_TKIP;
    }
}
