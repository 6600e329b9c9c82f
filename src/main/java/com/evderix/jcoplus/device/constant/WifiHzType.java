/*
 * Wi-Fi band of a device: unknown, 2.4 GHz or 5 GHz.
 */
package com.evderix.jcoplus.device.constant;

public enum WifiHzType {
    UNKNOWN, G_2_4, G_5
}
