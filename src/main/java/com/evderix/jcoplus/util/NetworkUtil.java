/*
 * Reads the phone's current network state through ConnectivityManager and WifiManager: the
 * connected Wi-Fi name, IP addresses, saved-network status, band and overall connection type.
 * Several methods branch on the Android version, reading WifiManager connection info on newer
 * releases and the active NetworkInfo's extra info on older ones. checkWifiMatch decides whether
 * an SSID starts with HSIPC and is twelve characters long, and getWifiIp returns an address only
 * for such networks. intToIp turns the little-endian integer addresses from the Wi-Fi APIs into
 * dotted text. Several methods swallow exceptions and return null or a default instead of
 * throwing.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.evderix.jcoplus.device.constant.NetworkStatus;
import com.evderix.jcoplus.device.constant.WifiHzType;

import java.util.Iterator;
import java.util.List;

public class NetworkUtil {

    public static String getWifiSSID(Context context) {
        String result = null;
        try {
            // From Android P on, the name comes from WifiManager connection info and is skipped
            // when empty or "<unknown ssid>"; earlier versions read the active network's extra
            // info, and only when that network is Wi-Fi.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (wifiManager == null) return null;
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                NetworkInfo wifiInfos = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo.State state = wifiInfos.getState();
                boolean connected = (state == NetworkInfo.State.CONNECTED);
                if (!TextUtils.isEmpty(connectionInfo.getSSID()) && !"<unknown ssid>".equals(connectionInfo.getSSID())) {
                    result = connectionInfo.getSSID();
                }
            } else {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null
                        && networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                        && networkInfo.getExtraInfo() != null
                        && !"<unknown ssid>".equals(networkInfo.getExtraInfo())) {
                    result = networkInfo.getExtraInfo();
                }
            }
            if (result != null) {
                // Removes all double quotes, which Android places around SSIDs, so a quoted "Home"
                // becomes Home.
                result = result.replaceAll("\"", "");
            }
        } catch (Exception e) {

        }
        // Stays null when no name was found or when any exception was thrown, for example a null
        // service or NetworkInfo.
        return result;
    }

    public static String getWifiIp(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (wifiManager != null) {
                    WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                    String currentWiFiSsid = connectionInfo.getSSID();
                    // Only networks that pass checkWifiMatch get an address; any other SSID falls
                    // through to the final null.
                    boolean match = checkWifiMatch(currentWiFiSsid);
                    if (match) {
                        int ipAddress = connectionInfo.getIpAddress();
                        String ip = intToIp(ipAddress);
                        return ip.substring(0, intToIp(ipAddress).lastIndexOf(".")) + ".1";
                    }
                }
            } else {
                ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    if (networkInfo != null) {
                        boolean match = checkWifiMatch(networkInfo.getExtraInfo());
                        if (match) {
                            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                            if (dhcpInfo == null) {
                                return null;
                            } else if (dhcpInfo.serverAddress == 0
                                    || StringUtil.getIpAddressByInt(dhcpInfo.serverAddress).equals("0.0.0.0")) {
                                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                                int ipAddress = connectionInfo.getIpAddress();
                                String ip = intToIp(ipAddress);
                                return ip.substring(0, intToIp(ipAddress).lastIndexOf(".")) + ".1";
                            } else {
                                return StringUtil.getIpAddressByInt(dhcpInfo.serverAddress);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    public static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        String ip = null;
        if (wifiManager != null) {
            WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            int ipAddress = connectionInfo.getIpAddress();
            ip = intToIp(ipAddress);
        }
        return ip;
    }

    /**
     * Returns the status of the saved network that has the same networkId; -1 means the saved list
     * was null or no entry matched.
     */
    public static int getWIFIConnectState(Context context, WifiConfiguration wifiConfig) {
        WifiManager connManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configuredNetworks = connManager.getConfiguredNetworks();
        if (configuredNetworks == null) return -1;
        for (WifiConfiguration configuredNetwork : configuredNetworks) {
            if (configuredNetwork.networkId == wifiConfig.networkId) {
                return configuredNetwork.status;
            }
        }

        return -1;
    }

    public static WifiHzType getWifiHz(Context context) {
        int hz = 0;
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // Above API 21 the frequency comes straight from WifiInfo. Otherwise the quoted SSID is
        // unwrapped and compared with the latest scan results, and the first entry with that name
        // supplies the frequency.
        if (Build.VERSION.SDK_INT > 21)
            hz = wifiInfo.getFrequency();
        else {
            String SSID = wifiInfo.getSSID();
            // Requiring more than two characters ensures something is left after dropping the
            // first and last characters (the quotes).
            if (SSID != null && SSID.length() > 2) {
                String result = SSID.substring(1, SSID.length() - 1);
                List<ScanResult> list = wifiManager.getScanResults();
                for (ScanResult scResult : list) {
                    if (!TextUtils.isEmpty(scResult.SSID) && scResult.SSID.equals(result)) {
                        hz = scResult.frequency;
                        break;
                    }
                }
            }
        }

        // Bands are classified in MHz with exclusive bounds: 2437 gives G_2_4, 5180 gives G_5, and
        // 0 (no frequency or no scan match) gives UNKNOWN.
        if (hz > 2400 && hz < 2500) {
            return WifiHzType.G_2_4;
        } else if (hz > 4900 && hz < 5900) {
            return WifiHzType.G_5;
        } else {
            return WifiHzType.UNKNOWN;
        }

    }

    /**
     * 判断wifi名字是否跟添加规则一致
     *
     * @param wifiSsid
     * @return
     */
    public static boolean checkWifiMatch(String wifiSsid) {
        if (!TextUtils.isEmpty(wifiSsid)) {
            wifiSsid = wifiSsid.replaceAll("\"", "");
            // The comma-separated list holds a single entry, so only HSIPC is checked; adding
            // comma-separated prefixes here widens the match.
            String[] split = "HSIPC".split(",");
            for (String s : split) {
                if (!TextUtils.isEmpty(s)) {
                    if (wifiSsid.startsWith(s)) {
                        // Length is measured after quotes are removed, so a quoted HSIPC-123456
                        // counts as 12 characters and matches.
                        if (wifiSsid.length() == 12) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }


    public static NetworkStatus getNetState(Context context) {
        NetworkStatus netState = NetworkStatus.NONE;

        // Any exception leaves the result as NONE. A device without a mobile radio has no mobile
        // NetworkInfo, and then only Wi-Fi is looked at.
        try {
            boolean netStatus;
            ConnectivityManager connectivity = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, or one that is not available, the result stays NONE and
            // neither network type is inspected.
            if (connectivity.getActiveNetworkInfo() != null) {
                netStatus = connectivity.getActiveNetworkInfo().isAvailable();
            } else {
                netStatus = false;
            }

            if (netStatus) {
                NetworkInfo mobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                int gprs = mobile == null ? -1 : mobile.getState().ordinal();
                int wifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()
                        .ordinal();

                // Mobile is checked first, so when mobile and Wi-Fi both report CONNECTED the
                // result is G_2_3_4, not WIFI.
                if (gprs == NetworkInfo.State.CONNECTED.ordinal()) {
                    netState = NetworkStatus.G_2_3_4;
                } else if (wifi == NetworkInfo.State.CONNECTED.ordinal()) {
                    netState = NetworkStatus.WIFI;
                } else {
                    netState = NetworkStatus.NONE;
                }
            }

        } catch (Exception e) {
        }

        return netState;

    }

    //从含HSIPC的wifi名字中取出MAC部分，否则返回原wifi名字
    public static String getWifiMac(Context context) {
        String currentSsidMac = NetworkUtil.getWifiSSID(context);
        if (!TextUtils.isEmpty(currentSsidMac) && currentSsidMac.indexOf("HSIPC") >= 0) {

            // Cuts the prefix length plus one character from the start of the string, not from
            // where indexOf found HSIPC, so HSIPC-123456 becomes 123456; the cut removes the
            // prefix only when the name begins with it.
            currentSsidMac = currentSsidMac.substring("HSIPC".length() + 1);
        }
        return currentSsidMac;
    }

    private static String intToIp(int i) {

        // Reads the lowest byte first because the Wi-Fi APIs store IPv4 addresses in that order:
        // 0x0101A8C0 gives 192.168.1.1.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }
}
