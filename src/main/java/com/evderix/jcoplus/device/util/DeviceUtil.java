/*
 * Static helpers that classify a device and answer capability questions from three sources: the
 * cached platform Device record, per-device values kept through SharedPreferencesUtil, and the
 * device config held by DeviceConfigHelper. Classification checks a stored type code and the
 * config's product string before the platform DeviceType, so those stored values override the
 * platform type. Capability checks prefer the loaded device config and fall back to the platform
 * feature list. Version strings from the config or from transferred JSON are matched against a
 * fixed list of prefixes, and a match is written back to preferences as type code "6" plus a sub
 * type, which later classification reads.
 */
package com.evderix.jcoplus.device.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.danale.sdk.device.bean.CmdDeviceInfo;
import com.danale.sdk.device.constant.DeviceType;
import com.danale.sdk.device.constant.LiveType;
import com.danale.sdk.platform.constant.device.Feature;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.qkview.app.R;

public class DeviceUtil {

    /**
     * Looks the id up in DeviceCache; an id with no cached device yields false through the null
     * check in the overload.
     */
    public static boolean deviceIsNVR(String deviceId) {
        Device device = DeviceCache.getInstance().getDevice(deviceId);
        return deviceIsNVR(device);
    }

    /**
     * True for each NVR and DVR variant listed here; null or any other type gives false.
     */
    public static boolean deviceIsNVR(Device device) {
        return device != null &&
                (device.getDeviceType() == DeviceType.NVR ||
                        device.getDeviceType() == DeviceType.NVR_NO_MIX_MULTI_CHANNEL ||
                        device.getDeviceType() == DeviceType.NVR_NO_MIX_NO_MULTI_CHANNEL ||
                        device.getDeviceType() == DeviceType.NVR_SPLIT ||
                        device.getDeviceType() == DeviceType.DVR ||
                        device.getDeviceType() == DeviceType.DVR_NO_MIX_MULTI_CHANNEL ||
                        device.getDeviceType() == DeviceType.DVR_NO_MIX_NO_MULTI_CHANNEL ||
                        device.getDeviceType() == DeviceType.DVR_SPLIT);
    }

    /**
     * Checks run in a fixed order and the first hit wins: stored type code "4" or config product
     * "spc" give "SPC" even for a fisheye or NVR device, then FISH_EYE_IPC gives "FISHEYE", then
     * any NVR/DVR type gives "NVR". A null device, like any unmatched one, gives "IPC".
     */
    public static String getDeviceTypeString(Device device) {
        if (device != null) {
            String jcoDeviceType = SharedPreferencesUtil.getJcoDeviceType(device.getDeviceId());
            if ("4".equals(jcoDeviceType)) {
                return "SPC";
            } else if ("spc".equals(DeviceConfigHelper.getInstance().getDeviceProduct(device.getDeviceId()))) {
                return "SPC";
            } else if (device.getDeviceType() == DeviceType.FISH_EYE_IPC) {
                return "FISHEYE";
            } else if (deviceIsNVR(device)) {
                return "NVR";
            } else {
                return "IPC";
            }
        } else {
            return "IPC";
        }
    }

    /**
     * Config product "spc" is checked before any stored code, so it wins over them; then stored
     * codes "2", "4", "6" and "5" each pick an image, and only then the platform type. Code "2"
     * and FISH_EYE_IPC share the panorama image, code "5" and NVR/DVR share img_pro4, and null or
     * anything else gets img_pro5.
     */
    public static int getDeviceImg(Device device) {
        if (device != null) {
            if ("spc".equals(DeviceConfigHelper.getInstance().getDeviceProduct(device.getDeviceId()))) {
                return R.drawable.img_pro9;
            } else {
                String jcoDeviceType = SharedPreferencesUtil.getJcoDeviceType(device.getDeviceId());
                if ("2".equals(jcoDeviceType)) {
                    return R.drawable.img_panorama;
                } else if ("4".equals(jcoDeviceType)) {
                    return R.drawable.img_pro9;
                } else if ("6".equals(jcoDeviceType)) {
                    return R.drawable.img_pro3;
                } else if ("5".equals(jcoDeviceType)) {
                    return R.drawable.img_pro4;
                } else if (device.getDeviceType() == DeviceType.FISH_EYE_IPC) {
                    return R.drawable.img_panorama;
                } else if (deviceIsNVR(device)) {
                    return R.drawable.img_pro4;
                } else {
                    return R.drawable.img_pro5;
                }
            }
        } else {
            return R.drawable.img_pro5;
        }
    }

    public static boolean deviceSupportPTZ(Device device) {
        boolean isSupport = false;
        if (device != null) {
            // The config answer is used only when the config is loaded and not flagged as
            // unsupported; otherwise the platform feature list decides, and a null or empty list
            // leaves the result false.
            if (!DeviceConfigHelper.getInstance().getDeviceNotSupportConfig(device.getDeviceId())
                    && DeviceConfigHelper.getInstance().getDeviceLoadedConfig(device.getDeviceId())) {
                isSupport = DeviceConfigHelper.getInstance().getDeviceSupportPtz(device.getDeviceId());
            } else {
                if (device.getFeatures() != null && device.getFeatures().size() != 0) {
                    // Any one of the four direction features counts as PTZ support.
                    isSupport = (device.getFeatures().contains(Feature.SUPPORT_PTZ_DD) ||
                            device.getFeatures().contains(Feature.SUPPORT_PTZ_L_R) ||
                            device.getFeatures().contains(Feature.SUPPORT_PTZ_L_R_U_D) ||
                            device.getFeatures().contains(Feature.SUPPORT_PTZ_U_D));
                }
            }
        }
        return isSupport;
    }

    /**
     * Same config-then-features rule as deviceSupportPTZ, with Feature.ZOOM as the fallback
     * feature.
     */
    public static boolean deviceSupportZoom(Device device) {
        boolean isSupport = false;
        if (device != null) {
            if (!DeviceConfigHelper.getInstance().getDeviceNotSupportConfig(device.getDeviceId())
                    && DeviceConfigHelper.getInstance().getDeviceLoadedConfig(device.getDeviceId())) {
                isSupport = DeviceConfigHelper.getInstance().getDeviceSupportZoom(device.getDeviceId());
            } else {
                if (device.getFeatures() != null && device.getFeatures().size() != 0) {
                    isSupport = device.getFeatures().contains(Feature.ZOOM);
                }
            }
        }
        return isSupport;
    }

    /**
     * Same rule; the fallback feature for focus is Feature.ENLARGE.
     */
    public static boolean deviceSupportFocus(Device device) {
        boolean isSupport = false;
        if (device != null) {
            if (!DeviceConfigHelper.getInstance().getDeviceNotSupportConfig(device.getDeviceId())
                    && DeviceConfigHelper.getInstance().getDeviceLoadedConfig(device.getDeviceId())) {
                isSupport = DeviceConfigHelper.getInstance().getDeviceSupportFocus(device.getDeviceId());
            } else {
                if (device.getFeatures() != null && device.getFeatures().size() != 0) {
                    isSupport = device.getFeatures().contains(Feature.ENLARGE);
                }
            }
        }
        return isSupport;
    }

    /**
     * Same rule; the fallback feature for presets is Feature.PSP.
     */
    public static boolean deviceSupportPsp(Device device) {
        boolean isSupport = false;
        if (device != null) {
            if (!DeviceConfigHelper.getInstance().getDeviceNotSupportConfig(device.getDeviceId())
                    && DeviceConfigHelper.getInstance().getDeviceLoadedConfig(device.getDeviceId())) {
                isSupport = DeviceConfigHelper.getInstance().getDeviceSupportPreset(device.getDeviceId());
            } else {
                if (device.getFeatures() != null && device.getFeatures().size() != 0) {
                    isSupport = device.getFeatures().contains(Feature.PSP);
                }
            }
        }
        return isSupport;
    }

    /**
     * Short-circuits, so each later check runs only while the earlier ones return false.
     */
    public static boolean deviceSupportPan(Device device) {
        return deviceSupportPTZ(device)
                || deviceSupportZoom(device)
                || deviceSupportFocus(device)
                || deviceSupportPsp(device);
    }

    // 判断是否是APC设备
    public static boolean checkDeviceIsAPC(String deviceId) {
        // Returns true only when the config is loaded, its product is exactly "apc" and its
        // version is non-empty; in that case it also writes type code "6" and a sub type to
        // preferences, so a call has side effects.
        boolean result = false;
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(deviceId)) {
            String product = DeviceConfigHelper.getInstance().getDeviceProduct(deviceId);
            if (!TextUtils.isEmpty(product)) {
                if ("apc".equals(product)) {
                    String version = DeviceConfigHelper.getInstance().getDeviceVersion(deviceId);
                    if (!TextUtils.isEmpty(version)) {
                        SharedPreferencesUtil.setJcoDeviceType(deviceId, "6");
                        String[] apcSubTypeArray = {"3.5.", "5.5.",
                                "5.51.", "5.52.",
                                "5.53.", "5.54.",
                                "5.55.", "5.56.",
                                "3.51."};
                        String subVersion = null;
                        // The first entry found anywhere in the version wins, in array order; e.g.
                        // version "V5.52.3" contains "5.52." and that string becomes the sub type.
                        for (int i = 0; i < apcSubTypeArray.length; i++) {
                            if (version.contains(apcSubTypeArray[i])) {
                                subVersion = apcSubTypeArray[i];
                                break;
                            }
                        }
                        if (subVersion == null) {
                            // A version matching no entry still makes the method return true,
                            // storing the fallback sub type "apc".
                            subVersion = "apc";
                        }
                        SharedPreferencesUtil.setJcoDeviceSubType(deviceId, subVersion);
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Same prefix list and first-match rule as checkDeviceIsAPC but without side effects; returns
     * null for a null or empty version or when nothing matches.
     */
    public static String getWifiSubType(String version) {
        if (!TextUtils.isEmpty(version)) {
            String[] apcSubTypeArray = {"3.5.", "5.5.",
                    "5.51.", "5.52.",
                    "5.53.", "5.54.",
                    "5.55.", "5.56.",
                    "3.51."};
            for (int i = 0; i < apcSubTypeArray.length; i++) {
                if (version.contains(apcSubTypeArray[i])) {
                    return apcSubTypeArray[i];
                }
            }
        }
        return null;
    }

    /**
     * Builds a command target with IPC type and NORMAL live type set without looking at the
     * device's own type; the user name is shared, the password is looked up per device id.
     */
    public static CmdDeviceInfo getCmdDeviceInfo(String deviceId) {
        CmdDeviceInfo cmdDeviceInfo = new CmdDeviceInfo();
        cmdDeviceInfo.setDevice_id(deviceId);
        cmdDeviceInfo.setDevice_type(DeviceType.IPC);
        cmdDeviceInfo.setLive_type(LiveType.NORMAL);
        cmdDeviceInfo.setDevice_name(LocalFileUtils.getDeviceUserName());
        cmdDeviceInfo.setDevice_pass(LocalFileUtils.getDevicePassword(deviceId));
        return cmdDeviceInfo;
    }

    public static void updateVersionInfo(String deviceId, String wlanRecommendTransData) {
        if (!TextUtils.isEmpty(deviceId)) {
            if (!TextUtils.isEmpty(wlanRecommendTransData)) {
                // Any exception from unescaping, parsing or the preference writes is caught and
                // ignored, so stored values stay as the steps that completed left them.
                try {
                    // The regex matches a backslash followed by a quote and drops the backslash,
                    // so payload text such as {\"version\":\"3.5.1\"} becomes {"version":"3.5.1"},
                    // which parses and stores sub type "3.5.".
                    String str = wlanRecommendTransData.replaceAll("\\\\\"", "\"");
                    JSONObject jsonObject = JSON.parseObject(str);
                    if (jsonObject != null) {
                        // Preferences change only when a version is present and matches the prefix
                        // list; otherwise nothing is written.
                        if (jsonObject.get("version") != null) {
                            String wifiSubType = getWifiSubType(jsonObject.getString("version"));
                            if (!TextUtils.isEmpty(wifiSubType)) {
                                SharedPreferencesUtil.setJcoDeviceType(deviceId, "6");
                                SharedPreferencesUtil.setJcoDeviceSubType(deviceId, wifiSubType);
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * Null or empty gives false, and any version containing "2014" through "2018" gives false
     * before prefixes are looked at; a version with none of the four listed prefixes gives true.
     */
    public static boolean deviceSupportPropertyConfig(String device_version) {
        boolean result = false;
        if (!TextUtils.isEmpty(device_version)) {
            if (device_version.contains("2018")
                    || device_version.contains("2017")
                    || device_version.contains("2016")
                    || device_version.contains("2015")
                    || device_version.contains("2014")) {
                result = false;
            } else if (device_version.startsWith("3.3.")) {
                // The third dot-separated field is compared; e.g. "3.3.9" splits into
                // ["3","3","9"] and 9 > 8 gives true, while "3.3.8" gives false.
                String[] versionArray = device_version.split("\\.");
                // A version such as "3.3." yields only two fields because split drops trailing
                // empty strings, so it gives false.
                if (versionArray != null && versionArray.length >= 3) {
                    if (DataUtil.convertToInt(versionArray[2], 0) > 8) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else if (device_version.startsWith("3.4.")) {
                // Same field rule with threshold 3: "3.4.4" passes, "3.4.3" does not.
                String[] versionArray = device_version.split("\\.");
                if (versionArray != null && versionArray.length >= 3) {
                    if (DataUtil.convertToInt(versionArray[2], 0) > 3) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else if (device_version.startsWith("4.3.")) {
                // Threshold 2: "4.3.3" passes, "4.3.2" does not.
                String[] versionArray = device_version.split("\\.");
                if (versionArray != null && versionArray.length >= 3) {
                    if (DataUtil.convertToInt(versionArray[2], 0) > 2) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else if (device_version.startsWith("4.2.")) {
                // Threshold 6: "4.2.7" passes, "4.2.6" does not.
                String[] versionArray = device_version.split("\\.");
                if (versionArray != null && versionArray.length >= 3) {
                    if (DataUtil.convertToInt(versionArray[2], 0) > 6) {
                        result = true;
                    } else {
                        result = false;
                    }
                } else {
                    result = false;
                }
            } else {
                result = true;
            }
        }
        return result;
    }

}
