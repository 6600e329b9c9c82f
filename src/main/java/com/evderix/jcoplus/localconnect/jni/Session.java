/*
 * Wraps a native session. The static block loads the native libraries once per class load, and the
 * constructor keeps the path and credentials. openSession, closeSession and jcpCmd pass these
 * values and callbacks to native methods. jcpCmd remembers the latest handler so
 * sessionConnectError can report a dropped connection to it, and closeSession forgets that
 * handler.
 */
package com.evderix.jcoplus.localconnect.jni;

import android.os.Build;

import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.interfaces.ISessionCallback;
import com.evderix.jcoplus.util.LogUtils;

public class Session {

    static {
        // On API level 17 or lower these five libraries are loaded explicitly, in this order,
        // before bbVideoPlayer; newer levels load only bbVideoPlayer.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            System.loadLibrary("avutil-55");
            System.loadLibrary("swscale-4");
            System.loadLibrary("swresample-2");
            System.loadLibrary("avcodec-57");
            System.loadLibrary("avformat-57");
        }

        System.loadLibrary("bbVideoPlayer");
    }

    private String path;

    private String userName;

    private String userPwd;

    private IJcpCallback jcpCallback;

    public Session(String path, String userName, String userPwd) {

        this.path = path;
        this.userName = userName;
        this.userPwd = userPwd;
    }

    public void openSession(ISessionCallback callback) {

        nativeOpenSession(path, userName, userPwd, callback);
    }

    public void closeSession() {

        nativeCloseSession();
        // Once this is cleared, a later sessionConnectError reports to no one.
        jcpCallback = null;
    }

    public void jcpCmd(String cmd, IJcpCallback handler) {

        jcpCallback = handler;
        // Uses a fixed 5-second timeout, the lower bound of the clamped overload.
        nativeJcpCmd(cmd, 5, handler);
    }

    public void jcpCmd(String cmd, int timeout, IJcpCallback handler) {

        jcpCallback = handler;
        // The timeout is clamped to the range 5 to 10: for example 3 becomes 5 and 30 becomes 10.
        if (timeout < 5) {
            timeout = 5;
        }
        if (timeout > 10) {
            timeout = 10;
        }
        nativeJcpCmd(cmd, timeout, handler);
    }

    private native void nativeOpenSession(String path, String userName,
            String userPwd, ISessionCallback callback);

    private native void nativeCloseSession();

    private native void nativeJcpCmd(String cmd, int timeout, IJcpCallback handler);

    public void sessionConnectError(int errCode) {

        LogUtils.d("LocalSession", "连接断开");
        if (jcpCallback != null) {
            // Only the handler from the most recent jcpCmd is told, with 0 first, errCode second
            // and no payload.
            jcpCallback.onResult(0, errCode, null);
        }
    }
}
