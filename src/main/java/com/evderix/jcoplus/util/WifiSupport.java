/*
 * Wraps the application's WifiManager in static methods for switching Wi-Fi, scanning, filtering
 * the last scan, reading a network's security from its capabilities text, and joining a network.
 * Joining is a chain: getWifiCipher picks the cipher type, isExist returns a saved configuration
 * for the SSID or createWifiConfig builds a new one, and addNetWork saves it if needed and moves
 * the phone onto it. Every method that touches the manager does nothing, or returns false, null or
 * an empty list, when the manager is unavailable.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Wi-Fi of the phone: switching it, scanning, and joining a network such as a camera's own
 * access point.
 */
public class WifiSupport {

    /** How a network protects itself, read from a scan result's capabilities. */
    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS
    }

    private static WifiManager manager(Context context) {
        // The application context keeps the manager from being tied to an activity's lifetime.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static boolean isOpenWifi(Context context) {
        WifiManager m = manager(context);
        return m != null && m.isWifiEnabled();
    }

    public static void openWifi(Context context) {
        WifiManager m = manager(context);
        if (m != null && !m.isWifiEnabled()) {
            m.setWifiEnabled(true);
        }
    }

    public static void closeWifi(Context context) {
        WifiManager m = manager(context);
        if (m != null && m.isWifiEnabled()) {
            m.setWifiEnabled(false);
        }
    }

    public static void startScan(Context context) {
        WifiManager m = manager(context);
        if (m != null) {
            // Results arrive asynchronously; getWifiScanResult reads whatever the last completed
            // scan left.
            m.startScan();
        }
    }

    /** The networks of the last scan, without hidden (unnamed) ones; never null. */
    public static List<ScanResult> getWifiScanResult(Context context) {
        List<ScanResult> result = new ArrayList<>();
        WifiManager m = manager(context);
        List<ScanResult> list = m == null ? null : m.getScanResults();
        if (list != null) {
            for (ScanResult r : list) {
                if (!TextUtils.isEmpty(r.SSID)) {
                    result.add(r);
                }
            }
        }
        return result;
    }

    public static WifiCipherType getWifiCipher(String capabilities) {
        if (TextUtils.isEmpty(capabilities)) {
            return WifiCipherType.WIFICIPHER_NOPASS;
        }
        // WEP is tested before WPA. For example, "[WPA2-PSK-CCMP][ESS]" contains PSK and gives
        // WIFICIPHER_WPA, while "[ESS]" alone gives WIFICIPHER_NOPASS.
        if (capabilities.contains("WEP")) {
            return WifiCipherType.WIFICIPHER_WEP;
        }
        if (capabilities.contains("PSK") || capabilities.contains("WPA") || capabilities.contains("EAP")) {
            return WifiCipherType.WIFICIPHER_WPA;
        }
        return WifiCipherType.WIFICIPHER_NOPASS;
    }

    /** The phone's saved configuration of the network, or null. */
    public static WifiConfiguration isExist(String ssid, Context context) {
        WifiManager m = manager(context);
        List<WifiConfiguration> configs = m == null ? null : m.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration c : configs) {
                // Saved SSIDs are held in double quotes, so a name such as Cam is compared as
                // "Cam" with the quotes.
                if (c.SSID != null && c.SSID.equals("\"" + ssid + "\"")) {
                    return c;
                }
            }
        }
        return null;
    }

    public static WifiConfiguration createWifiConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.WIFICIPHER_NOPASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == WifiCipherType.WIFICIPHER_WEP) {
            // The WEP key and the pre-shared key are quoted as well, which marks them as text
            // passphrases rather than hex keys.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /** Saves the network when new and connects to it; true when the phone accepted it. */
    public static boolean addNetWork(WifiConfiguration config, Context context) {
        WifiManager m = manager(context);
        if (m == null || config == null) {
            return false;
        }
        // A config from isExist already has a networkId and is reused; a new one from
        // createWifiConfig is added first, and a negative id means the phone refused it.
        int id = config.networkId >= 0 ? config.networkId : m.addNetwork(config);
        if (id < 0) {
            return false;
        }
        // Disconnecting, enabling the network with the flag that disables the others, then
        // reconnecting moves the phone onto the chosen network; the result reports only whether
        // enableNetwork succeeded.
        m.disconnect();
        boolean ok = m.enableNetwork(id, true);
        m.reconnect();
        return ok;
    }
}
