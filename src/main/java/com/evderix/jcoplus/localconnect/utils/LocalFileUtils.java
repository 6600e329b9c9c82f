/*
 * Builds local storage paths for snapshots, recordings, thumbnails and temp files. It also derives
 * the device's stream URL and id from the current Wi-Fi connection and keeps per-device settings
 * in shared preferences. Each storage getter uses external storage when its state is MEDIA_MOUNTED
 * and the app's internal files directory otherwise, then appends FileUtil.MainDir and a
 * LocalConstants subfolder. Settings are saved under a fixed key prefix followed by the device id,
 * so each device keeps its own password, zoom, ptz, light mode and version type.
 */
package com.evderix.jcoplus.localconnect.utils;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;

import java.io.File;

public class LocalFileUtils {


    public static String getSnapshotPath() {
        String sdStatus = Environment.getExternalStorageState();
        String snapshotPath = "";
        // With storage mounted, the result is the external root, then MainDir, then the snapshot
        // subfolder, joined by the platform separator. The state is read on every call, so the
        // same getter can return a different root at different times.
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            snapshotPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FileUtil.MainDir + File.separator + LocalConstants.SNAPSHOT_FOLDER;
        } else {
            snapshotPath = JcoApplication.get().getFilesDir().getAbsolutePath() + File.separator + FileUtil.MainDir + File.separator + LocalConstants.SNAPSHOT_FOLDER;
        }
        return snapshotPath;
    }

    public static String getRecordPath() {
        String sdStatus = Environment.getExternalStorageState();
        String recordPath = "";
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            recordPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FileUtil.MainDir + File.separator + LocalConstants.RECORD_FOLDER;
        } else {
            recordPath = JcoApplication.get().getFilesDir().getAbsolutePath() + File.separator + FileUtil.MainDir + File.separator + LocalConstants.RECORD_FOLDER;
        }
        return recordPath;
    }

    public static String getRecordThumbPath() {
        String sdStatus = Environment.getExternalStorageState();
        String recordThumbPath = "";
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            recordThumbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FileUtil.MainDir + File.separator + LocalConstants.RECORD_THUMB_FOLDER;
        } else {
            recordThumbPath = JcoApplication.get().getFilesDir().getAbsolutePath() + File.separator + FileUtil.MainDir + File.separator + LocalConstants.RECORD_THUMB_FOLDER;
        }
        return recordThumbPath;
    }

    public static String getDevcieThumbPath() {
        String sdStatus = Environment.getExternalStorageState();
        String deviceThumbPath = "";
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            deviceThumbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FileUtil.MainDir + File.separator + LocalConstants.DEVICE_THUMB_FOLDER;
        } else {
            deviceThumbPath = JcoApplication.get().getFilesDir().getAbsolutePath() + File.separator + FileUtil.MainDir + File.separator + LocalConstants.DEVICE_THUMB_FOLDER;
        }
        return deviceThumbPath;
    }

    public static String getDeviceThumbPathByIp(String deviceId) {
        String thumbPath = null;
        if (!TextUtils.isEmpty(deviceId)) {
            String sdStatus = Environment.getExternalStorageState();
            String deviceThumbPath = "";
            if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                deviceThumbPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FileUtil.MainDir + File.separator + LocalConstants.DEVICE_THUMB_FOLDER;
            } else {
                deviceThumbPath = JcoApplication.get().getFilesDir().getAbsolutePath() + File.separator + FileUtil.MainDir + File.separator + LocalConstants.DEVICE_THUMB_FOLDER;
            }
            // The file name is the given id plus the jpg extension, inside the device thumbnail
            // folder.
            thumbPath = deviceThumbPath + File.separator + deviceId + LocalConstants.IMAGE_TYPE_JPG;
            File file = new File(thumbPath);
            // The result is null both for an empty id and for a file not yet on disk. A non-null
            // result named an existing file at the moment of the check.
            if (!file.exists()) {
                thumbPath = null;
            }
        }

        return thumbPath;
    }

    public static String getRecordThumbPathFromRecord(String recordpath) {
        // Example: the record root plus "/a.mp4" becomes the thumb root plus "/a.jpg". The folder
        // is only swapped when the path contains the record root computed under the current
        // storage state; otherwise only the extension changes. A null argument throws
        // NullPointerException.
        return recordpath.replace(getRecordPath(), getRecordThumbPath()).replace(LocalConstants.IMAGE_TYPE_MP4, LocalConstants.IMAGE_TYPE_JPG);
    }

    public static String getTempPath() {
        String sdStatus = Environment.getExternalStorageState();
        String tempPath = "";
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            tempPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + FileUtil.MainDir + File.separator + LocalConstants.TEMP_FOLDER;
        } else {
            tempPath = JcoApplication.get().getFilesDir().getAbsolutePath() + File.separator + FileUtil.MainDir + File.separator + LocalConstants.TEMP_FOLDER;
        }
        return tempPath;
    }

    public static String getDevicePath(String deviceIp) {
        // API 17 or older gets stream2 and newer versions get stream1. The host is whatever
        // address is passed in.
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1 ? "rtsp://" + deviceIp + "/stream2" : "rtsp://" + deviceIp + "/stream1";
    }

    public static String getLocalDeviceId() {
        String ssid = NetworkUtil.getWifiSSID(JcoApplication.get());
        if (!TextUtils.isEmpty(ssid)) {
            // Removes every double quote from the SSID before matching.
            ssid = ssid.replaceAll("\"", "");
            if (ssid.indexOf(LocalConstants.WIFI_SSID_PREFIX) >= 0) {
                // With the prefix followed by "-A1B2", this returns "A1B2", because the one
                // character after the prefix is skipped. An SSID without the prefix, or no SSID at
                // all, gives null.
                return ssid.substring(LocalConstants.WIFI_SSID_PREFIX.length() + 1);
            }
        }
        return null;
    }

    public static String getDeviceUserName() {
        return LocalConstants.DEVICE_DEFAULT_USERNAME;
    }

    public static String getDevicePassword(String deviceId) {
        // Falls back to the default password for a device with nothing stored. A null id builds a
        // key ending in "null" through string concatenation, and loadSession reaches that case
        // when getLocalDeviceId returns null.
        String password = (String) SharedPreferencesUtil.getSharedPreferences("local_device_password_" + deviceId, LocalConstants.DEVICE_DEFAULT_PASSWORD);
        return password;
    }

    public static void setDevicePassword(String deviceId, String password) {
        // Unlike the setters below, this does not check for an empty id.
        SharedPreferencesUtil.setSharedPreferences("local_device_password_" + deviceId, password);
    }

    public static void setDeviceHasZoom(String deviceId, boolean deviceHasZoom) {
        if (!StringUtil.isEmpty(deviceId)) {
            SharedPreferencesUtil.setSharedPreferences("local_device_has_zoom_" + deviceId, deviceHasZoom);
        }
    }

    public static boolean getDeviceHasZoom(String deviceId) {
        if (!StringUtil.isEmpty(deviceId)) {
            // The cast expects a Boolean under this key, which setDeviceHasZoom writes.
            return ((Boolean) SharedPreferencesUtil.getSharedPreferences("local_device_has_zoom_" + deviceId, false)).booleanValue();
        }
        return false;
    }

    public static void setDeviceHasPtz(String deviceId, boolean deviceHasZoom) {
        if (!StringUtil.isEmpty(deviceId)) {
            // Here the parameter named deviceHasZoom carries the ptz flag.
            SharedPreferencesUtil.setSharedPreferences("local_device_has_ptz_" + deviceId, deviceHasZoom);
        }
    }

    public static boolean getDeviceHasPtz(String deviceId) {
        if (!StringUtil.isEmpty(deviceId)) {
            return ((Boolean) SharedPreferencesUtil.getSharedPreferences("local_device_has_ptz_" + deviceId, false)).booleanValue();
        }
        return false;
    }

    public static void setDeviceLightMode(String deviceId, int mode) {
        if (!StringUtil.isEmpty(deviceId)) {
            SharedPreferencesUtil.setSharedPreferences("local_device_light_mode_" + deviceId, mode);
        }
    }

    public static int getDeviceLightMode(String deviceId) {
        if (!StringUtil.isEmpty(deviceId)) {
            // Gives 0 when the id is empty or no mode has been stored.
            return ((Integer) SharedPreferencesUtil.getSharedPreferences("local_device_light_mode_" + deviceId, 0)).intValue();
        }
        return 0;
    }

    public static void setDeviceVersionType(String deviceId, String versionType) {
        if (!StringUtil.isEmpty(deviceId)) {
            SharedPreferencesUtil.setSharedPreferences("local_device_version_type_" + deviceId, versionType);
        }
    }

    public static String getDeviceVersionType(String deviceId) {
        if (!StringUtil.isEmpty(deviceId)) {
            // An unknown id gives an empty string, but an empty id gives null, so callers must
            // handle both.
            return (String) SharedPreferencesUtil.getSharedPreferences("local_device_version_type_" + deviceId, "");
        }
        return null;
    }
}
