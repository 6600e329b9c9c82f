/*
 * Keeps one process-wide session to the local device and tracks whether it is open and whether the
 * last open failed on credentials. The first getInstance call creates the holder, which at once
 * starts an asynchronous open. Presenters check getDeviceIsConnect before sending through
 * getSession. closeSession tears the session down, and calling loadSession again reconnects.
 */
package com.evderix.jcoplus.localconnect.utils;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.localconnect.interfaces.ISessionCallback;
import com.evderix.jcoplus.localconnect.jni.Session;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;

public class LocalSessionUtils {
    private static LocalSessionUtils instance;
    private Session mSharedSession;
    private boolean mDeviceConnect;
    private boolean mPasswordError;


    private LocalSessionUtils() {
        loadSession();
    }

    public static LocalSessionUtils getInstance() {
        if (instance == null) {
            synchronized (LocalSessionUtils.class) {
                if (instance == null) {
                    // The constructor starts opening right away, so getDeviceIsConnect stays false
                    // until the callback reports success.
                    instance = new LocalSessionUtils();
                }
            }
        }
        return instance;
    }

    public boolean getDeviceIsConnect() {
        return mSharedSession != null && mDeviceConnect;
    }

    public boolean isPasswordError() {
        return mPasswordError;
    }

    public void loadSession() {
        // The URL comes from the Wi-Fi IP, and the password is looked up by the device id parsed
        // from the SSID.
        mSharedSession = new Session(LocalFileUtils.getDevicePath(NetworkUtil.getWifiIp(JcoApplication.get())), LocalFileUtils.getDeviceUserName(), LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()));
        // Captured so the callback can tell whether this session is still the current one.
        final Session session = mSharedSession;
        mSharedSession.openSession(new ISessionCallback() {

            @Override
            public void onResult(int openSessionResult) {
                LogUtils.d("openSession:" + openSessionResult);
                // 0: success, 1: failure, 2 and 8: wrong user name or password, others: other errors
                if (openSessionResult == 0) {
                    // If closeSession or a newer loadSession has replaced the field in the
                    // meantime, a late success closes this stale session and leaves the flags
                    // unchanged.
                    if (mSharedSession != session) {
                        session.closeSession();
                        return;
                    }
                    mDeviceConnect = true;
                    mPasswordError = false;
                } else if (openSessionResult == 1) {
                    mDeviceConnect = false;
                    mPasswordError = false;
                    if (mSharedSession != null) {
                        // Each failure branch reports the code, closes the current session and
                        // clears the field, so getSession returns null afterwards.
                        mSharedSession.sessionConnectError(openSessionResult);
                        mSharedSession.closeSession();
                        mSharedSession = null;
                    }
                } else if (openSessionResult == 2 || openSessionResult == 8) {
                    mPasswordError = true;
                    mDeviceConnect = false;
                    if (mSharedSession != null) {
                        mSharedSession.sessionConnectError(openSessionResult);
                        mSharedSession.closeSession();
                        mSharedSession = null;
                    }
                } else {
                    mPasswordError = false;
                    mDeviceConnect = false;
                    if (mSharedSession != null) {
                        mSharedSession.sessionConnectError(openSessionResult);
                        mSharedSession.closeSession();
                        mSharedSession = null;
                    }
                }
            }
        });
    }

    public Session getSession() {
        return mSharedSession;
    }

    public void closeSession() {
        // Only a connected session is closed natively. The field and the connect flag are cleared
        // in every case, and mPasswordError keeps its last value.
        if (mDeviceConnect && mSharedSession != null) {
            LogUtils.d("closeSession");
            mSharedSession.closeSession();
        }
        mSharedSession = null;
        mDeviceConnect = false;
    }
}
