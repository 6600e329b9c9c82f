package com.evderix.jcoplus.device.constant;

/**
 * The phone's current data connection, as NetworkUtil.getNetState reports it.
 */
public enum NetworkStatus {
    /** No usable connection. */
    NONE,
    /** Mobile data (2G, 3G or 4G). */
    G_2_3_4,
    /** Wi-Fi. */
    WIFI
}
