package com.evderix.jcoplus.device.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.bean.WifiInfoEntity;

/**
 * The Wi-Fi passwords the user typed while adding devices, by network name, kept across starts so
 * the password is filled in again for the same network.
 */
public class WifiCache {

    private static final String PREFS_NAME = "wifi_cache";

    private static volatile WifiCache mInstance;

    private WifiCache() {
    }

    public static WifiCache getInstance() {
        if (mInstance == null) {
            synchronized (WifiCache.class) {
                if (mInstance == null) {
                    mInstance = new WifiCache();
                }
            }
        }
        return mInstance;
    }

    public void saveWifiInfo(WifiInfoEntity entity) {
        if (entity == null || TextUtils.isEmpty(entity.getSsid())) {
            return;
        }
        prefs().edit().putString(entity.getSsid(),
                entity.getPassword() == null ? "" : entity.getPassword()).apply();
    }

    /** The saved network of this name, or null when none was saved. */
    public WifiInfoEntity getWifiInfo(String ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return null;
        }
        String pwd = prefs().getString(ssid, null);
        if (pwd == null) {
            return null;
        }
        WifiInfoEntity entity = new WifiInfoEntity();
        entity.setSsid(ssid);
        entity.setPassword(pwd);
        return entity;
    }

    private SharedPreferences prefs() {
        return JcoApplication.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
