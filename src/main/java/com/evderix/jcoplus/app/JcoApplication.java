package com.evderix.jcoplus.app;

import android.app.Application;
import android.content.Context;

import com.evderix.jcoplus.util.ActivityStackUtil;
import com.hjq.toast.ToastUtils;

/**
 * The application. It holds the state that screens share for one run of the app: the logged-in
 * account, whether the user works in local (LAN) mode, the device being added or opened remotely,
 * and whether that device is being added through its own access point.
 */
public class JcoApplication extends Application {

    /**
     * Held by this app alone (signature level); below API 33 its own broadcasts are received only
     * from holders of it.
     */
    public static final String BROADCAST_PERMISSION = "com.qkview.app.permission.APP_BROADCAST";

    /** Application context, set when the app is created. */
    public static Context mContext;

    private static JcoApplication sInstance;

    /** Account logged in on the platform; null when nobody is logged in. */
    private String mUserName;
    /** True while the user works with cameras on the local network without a platform login. */
    private boolean mLocalLogin;
    /** Device id handed from the local screens to the remote add/open flow, or null. */
    private String mRemoteDeviceId;
    /** True while a device found through its access point (AP mode) is being added. */
    private boolean mApAddDevice;

    public static JcoApplication get() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        mContext = getApplicationContext();
        ToastUtils.init(this);
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }

    public boolean isLocalLogin() {
        return mLocalLogin;
    }

    public void setLocalLogin(boolean localLogin) {
        mLocalLogin = localLogin;
    }

    public String getRemoteDeviceId() {
        return mRemoteDeviceId;
    }

    public void setRemoteDeviceId(String remoteDeviceId) {
        mRemoteDeviceId = remoteDeviceId;
    }

    public boolean isApAddDevice() {
        return mApAddDevice;
    }

    public void setApAddDevice(boolean apAddDevice) {
        mApAddDevice = apAddDevice;
    }

    /**
     * Leaves the app: every open screen is finished and the session state is dropped.
     */
    public void appExit() {
        ActivityStackUtil.clearAll();
        mUserName = null;
        mLocalLogin = false;
        mRemoteDeviceId = null;
        mApAddDevice = false;
    }
}
