package com.evderix.jcoplus.localconnect.constant;

/**
 * What a PasswordDialog asks for on the local network.
 */
public enum LocalCheckType {
    /** The camera's access password, to open it. */
    CHECK_PASSWORD,
    /** A new access password for a camera still on its default one. */
    SET_PASSWORD,
    /** The password of the Wi-Fi network a camera in AP mode should join. */
    AP_STATION_PASSWORD
}
