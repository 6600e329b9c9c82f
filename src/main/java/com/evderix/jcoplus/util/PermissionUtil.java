package com.evderix.jcoplus.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

import com.qkview.app.R;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Run-time permission checks. The check* methods ask for a missing permission and return false;
 * the answer arrives in the activity's EasyPermissions callbacks under the request codes below.
 */
public class PermissionUtil {

    public static final int REQUEST_CODE_AUDIO = 2;
    public static final int REQUEST_CODE_CAMERA = 3;

    /** True when the microphone may be used; otherwise asks for it (request code 2). */
    public static boolean checkAudioPermission(Activity activity) {
        return check(activity, REQUEST_CODE_AUDIO, R.string.permission_must_audio, Manifest.permission.RECORD_AUDIO);
    }

    /** True when the camera may be used; otherwise asks for it (request code 3). */
    public static boolean checkCameraPermission(Activity activity) {
        return check(activity, REQUEST_CODE_CAMERA, R.string.camera_permission_rationale, Manifest.permission.CAMERA);
    }

    private static boolean check(Activity activity, int requestCode, int rationale, String... perms) {
        if (EasyPermissions.hasPermissions(activity, perms)) {
            return true;
        }
        EasyPermissions.requestPermissions(activity, activity.getString(rationale), requestCode, perms);
        return false;
    }

    /** Whether the app may read the location, which Android requires to see Wi-Fi names. */
    public static boolean hasLocationPermission(Context context) {
        return EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || EasyPermissions.hasPermissions(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Whether the phone's location service (GPS or network) is switched on. */
    public static boolean hasGPSPermission(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            return lm.isLocationEnabled();
        }
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
