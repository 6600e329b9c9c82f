// Stand-in for the camera side of the native LAN library bbVideoPlayer: sessions and JCP commands over the LAN reach the stand-in cameras.
package com.danale.sdk.device;

import android.os.Handler;
import android.os.Looper;

import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.interfaces.ISessionCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * stubs/native/session.c hands each native call of localconnect.jni.Session here. A session
 * addresses a camera by the host of its path (rtsp://IP/stream1), as the app computes it from the
 * Wi-Fi gateway. The other native wrappers: Decoder (stubs/native/decoder.c) calls
 * openSession/jcpCmd with a path; Search (stubs/native/search.c) reports
 * each of reachableIds() to ISearchCallback.onResult(1, id).
 * As over the network, a session's open and its JCP commands are answered a LAN round trip after
 * the call returns: the open on the library's own thread, as callers may wait for it on the main
 * thread; the JCP replies on the main thread, once its clock has moved on by the round trip.
 */
public final class StandInLan {
    public static final int OPEN_OK = 0;
    public static final int OPEN_FAILED = 1;
    public static final int OPEN_BAD_LOGIN = 2;
    /** How long the camera's answer takes to come back over the LAN. */
    public static final long ROUND_TRIP_MS = 20;

    private static final Map<Object, StandInCamera> SESSIONS = new WeakHashMap<>();
    private static int requestId;

    private StandInLan() {
    }

    /** The host of rtsp://HOST[:port]/..., or the text itself when it is a bare address. */
    static String host(String path) {
        if (path == null) {
            return null;
        }
        String h = path;
        int scheme = h.indexOf("://");
        if (scheme >= 0) {
            h = h.substring(scheme + 3);
        }
        int slash = h.indexOf('/');
        if (slash >= 0) {
            h = h.substring(0, slash);
        }
        int colon = h.indexOf(':');
        return colon >= 0 ? h.substring(0, colon) : h;
    }

    private static StandInCamera reachable(String path) {
        StandInCamera camera = StandInCameras.atAddress(host(path));
        return camera != null && camera.isOnline() ? camera : null;
    }

    /** 0 ok, 1 no camera answers at that address, 2 wrong user name or password. */
    public static int openSession(String path, String user, String pwd) {
        StandInCamera camera = reachable(path);
        if (camera == null) {
            return OPEN_FAILED;
        }
        return camera.checkUser(user, pwd) ? OPEN_OK : OPEN_BAD_LOGIN;
    }

    /** The camera's reply to one JCP command, or null when no camera answers there. */
    public static String jcpCmd(String path, String cmd) {
        StandInCamera camera = reachable(path);
        return camera == null ? null : camera.jcp(cmd);
    }

    /** The length in seconds of the card recording rtsp://HOST/NAME, or -1 when no camera there holds it. */
    public static int sdRecordSeconds(String path) {
        StandInCamera camera = reachable(path);
        String name = path.substring(path.indexOf("://") + 3);
        return camera == null ? -1 : camera.sdRecordSeconds(name.substring(name.indexOf('/') + 1));
    }

    /** Ids of the cameras a LAN search finds: those online. */
    public static List<String> reachableIds() {
        List<String> ids = new ArrayList<>();
        for (String id : StandInCameras.ids()) {
            if (StandInCameras.get(id).isOnline()) {
                ids.add(id);
            }
        }
        return ids;
    }

    /** Runs the camera's answer a LAN round trip from now, on the main thread. */
    public static void answerLater(Runnable answer) {
        new Handler(Looper.getMainLooper()).postDelayed(answer, ROUND_TRIP_MS);
    }

    // ---- Session (called from C) ----

    /** ISessionCallback.onResult gets 0 (open), 1 (no camera) or 2 (wrong login). */
    static void open(final Object session, final String path, final String user, final String pwd,
            final ISessionCallback callback) {
        new Thread(() -> {
            try {
                Thread.sleep(ROUND_TRIP_MS);
            } catch (InterruptedException e) {
                return;
            }
            int result = open(session, path, user, pwd);
            if (callback != null) {
                callback.onResult(result);
            }
        }, "bbVideoPlayer-session").start();
    }

    /** IJcpCallback.onResult gets the camera's reply with retCode 0, or retCode 1 and no text when the session is not open. */
    static void jcp(final Object session, final String cmd, final IJcpCallback handler) {
        answerLater(() -> {
            String reply = jcp(session, cmd);
            int id = nextRequestId();
            if (handler != null) {
                handler.onResult(id, reply == null ? 1 : 0, reply);
            }
        });
    }

    private static synchronized int open(Object session, String path, String user, String pwd) {
        int result = openSession(path, user, pwd);
        if (result == OPEN_OK) {
            SESSIONS.put(session, StandInCameras.atAddress(host(path)));
        } else {
            SESSIONS.remove(session);
        }
        return result;
    }

    /** The reply, or null when the session is not open or its camera went offline. */
    private static synchronized String jcp(Object session, String cmd) {
        StandInCamera camera = SESSIONS.get(session);
        return camera == null || !camera.isOnline() ? null : camera.jcp(cmd);
    }

    static synchronized void close(Object session) {
        SESSIONS.remove(session);
    }

    private static synchronized int nextRequestId() {
        return ++requestId;
    }
}
