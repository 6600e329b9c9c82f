package com.evderix.jcoplus.device.bean;

/**
 * A Wi-Fi network the camera is to join: its name and password.
 */
public class WifiInfoEntity {

    private String ssid;
    private String password;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
