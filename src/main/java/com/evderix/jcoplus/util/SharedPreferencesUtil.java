/*
 * Stores and reads app settings in one private preferences file named JCO_DATA_INFO, which is
 * fetched from the application object on each call. The two generic methods pick the typed
 * SharedPreferences getter or putter from the runtime class of the value. Every named accessor
 * below is a fixed-key wrapper over them, and some build their key from an account name or a
 * device id. A device list is kept as one Gson JSON string, and reading one device also reloads
 * the DeviceCache singleton with the whole decoded list.
 */
package com.evderix.jcoplus.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.danale.sdk.platform.entity.device.Device;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cache.DeviceCache;

import java.util.List;

public class SharedPreferencesUtil {
    /**
     * The simple class name of the default selects the getter, so only String, Integer, Boolean,
     * Float and Long are handled. Any other type yields null, as does a null key or a null
     * default.
     */
    public static Object getSharedPreferences(String key, Object defaultObject) {
        if (key == null || defaultObject == null)
            return null;
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sharedPreferences = JcoApplication.get().getSharedPreferences("JCO_DATA_INFO", Context.MODE_PRIVATE);
        Object value = null;
        try {
            if ("String".equals(type)) {
                value = sharedPreferences.getString(key,
                        (String) defaultObject);
            } else if ("Integer".equals(type)) {
                value = sharedPreferences.getInt(key,
                        (Integer) defaultObject);
            } else if ("Boolean".equals(type)) {
                value = sharedPreferences.getBoolean(key,
                        (Boolean) defaultObject);
            } else if ("Float".equals(type)) {
                value = sharedPreferences.getFloat(key,
                        (Float) defaultObject);
            } else if ("Long".equals(type)) {
                value = sharedPreferences.getLong(key,
                        (Long) defaultObject);
            }
        } catch (ClassCastException classCastException) {
            // A ClassCastException means the stored value has a different type than the default.
            // Only a String default is returned in that case; for the other types the result stays
            // null.
            if ("String".equals(type)) {
                return defaultObject;
            }
        }
        return value;
    }

    /**
     * Writes use the same type dispatch, and an unsupported type still calls commit but stores
     * nothing. commit writes synchronously on the calling thread, and its boolean result is
     * ignored.
     */
    public static void setSharedPreferences(String key, Object object) {
        if (key == null || object == null)
            return;
        String type = object.getClass().getSimpleName();
        SharedPreferences sharedPreferences = JcoApplication.get().getSharedPreferences("JCO_DATA_INFO", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) object);
        }
        editor.commit();
    }

    public static void removeKey(String key) {
        SharedPreferences sharedPreferences = JcoApplication.get().getSharedPreferences("JCO_DATA_INFO", Context.MODE_PRIVATE);
        Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.commit();
    }

    public static String getHistoryAccountName() {
        return (String) getSharedPreferences("history_account_names", "");
    }

    public static void setHistoryAccountName(String name) {
        setSharedPreferences("history_account_names", name);
    }

    public static String getLastLoginAccountName() {
        return (String) getSharedPreferences("last_login_account_name", "");
    }

    public static void setLastLoginAccountName(String name) {
        setSharedPreferences("last_login_account_name", name);
    }

    public static String getAccountPwd(String name) {
        // The key is the account name plus "_pwd", so user1 maps to user1_pwd; an unknown name
        // gives the empty default.
        return (String) getSharedPreferences(name + "_pwd", "");
    }

    public static void setAccountPwd(String name, String pwd) {
        setSharedPreferences(name + "_pwd", pwd);
    }

    public static void setCacheDevices(List<Device> deviceList) {
        // The whole list is serialized into one JSON string that replaces any earlier cached list;
        // getCacheDevices reverses this.
        String strJson = new Gson().toJson(deviceList);
        setSharedPreferences("cache_devices", strJson);
    }

    private static List<Device> getCacheDevices() {
        String strJson = (String) getSharedPreferences("cache_devices", "");
        LogUtils.d(strJson);
        // An empty or absent string means nothing was cached, and it is reported as null rather
        // than as an empty list.
        if (TextUtils.isEmpty(strJson)) {
            return null;
        } else {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<Device> type, so Gson builds
            // Device objects instead of maps.
            return gson.fromJson(strJson, new TypeToken<List<Device>>() {
            }.getType());
        }
    }

    public static Device getCacheDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }

        List<Device> cacheList = getCacheDevices();
        // The decoded list, null included, is pushed into DeviceCache before the search, so each
        // lookup also reloads that cache from storage.
        DeviceCache.getInstance().setDeviceCacheList(cacheList);

        if (!DataUtil.isEmpty(cacheList)) {
            // Linear search by device id: the first match wins, and no match returns null.
            for (Device device : cacheList) {
                if (device.getDeviceId().equals(deviceId)) {
                    return device;
                }
            }
        }
        return null;
    }

    public static boolean getAutoLogin() {
        return (boolean) getSharedPreferences("auto_login", false);
    }

    public static void setAutoLogin(boolean check) {
        setSharedPreferences("auto_login", check);
    }

    public static int getSplashVersionCode() {
        return (int) getSharedPreferences("SPLASH_GUIDE_VERSION_CODE_5", 0);
    }

    public static void setSplashVersionCode(int code) {
        setSharedPreferences("SPLASH_GUIDE_VERSION_CODE_5", code);
    }

    public static void setPushSwitch(boolean enable) {
        setSharedPreferences("push_switch", enable);
    }

    public static boolean getPushSwitch() {
        return (boolean) getSharedPreferences("push_switch", true);
    }

    public static String getJcoDeviceType(String deviceId) {
        // Device type and subtype are stored as strings per device id, and "-1" is returned when
        // none was saved.
        return (String) getSharedPreferences("device_type_" + deviceId, "-1");
    }

    public static void setJcoDeviceType(String deviceId, String deviceType) {
        setSharedPreferences("device_type_" + deviceId, deviceType);
    }

    public static String getJcoDeviceSubType(String deviceId) {
        return (String) getSharedPreferences("device_sub_type_" + deviceId, "-1");
    }

    public static void setJcoDeviceSubType(String deviceId, String deviceSubType) {
        setSharedPreferences("device_sub_type_" + deviceId, deviceSubType);
    }

    public static int getDeviceVideoQuality(String deviceId) {
        // Defaults to 50 when no quality was stored for this device.
        return (int) getSharedPreferences("device_video_quality_" + deviceId, 50);
    }

    public static void setDeviceVideoQuality(String deviceId, int quality) {
        // An empty device id returns without storing anything.
        if (TextUtils.isEmpty(deviceId)) return;
        // Only 100, 50 and 1 are kept; any other value, for example 75, is stored as 50.
        switch (quality) {
            case 100:
            case 50:
            case 1:
                break;
            default:
                quality = 50;
        }
        setSharedPreferences("device_video_quality_" + deviceId, quality);
    }
}
