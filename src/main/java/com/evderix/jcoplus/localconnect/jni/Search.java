package com.evderix.jcoplus.localconnect.jni;

import android.os.Build;

import com.evderix.jcoplus.localconnect.interfaces.ISearchCallback;

/**
 * LAN search for cameras, a native wrapper like Session. The search runs from the phone's Wi-Fi
 * address; each camera found is reported to the callback as onResult(1, device id).
 * startSearch blocks until the search ends, so callers run it on their own thread.
 */
public class Search {

    static {
        // Same loading order as Session: old loaders do not resolve dependent app libraries.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            System.loadLibrary("avutil-55");
            System.loadLibrary("swscale-4");
            System.loadLibrary("swresample-2");
            System.loadLibrary("avcodec-57");
            System.loadLibrary("avformat-57");
        }

        System.loadLibrary("bbVideoPlayer");
    }

    private String localIp;

    public Search(String localIp) {

        this.localIp = localIp;
    }

    public void startSearch(ISearchCallback callback) {

        nativeStartSearch(localIp, callback);
    }

    public void stopSearch() {

        nativeStopSearch();
    }

    private native void nativeStartSearch(String localIp, ISearchCallback callback);

    private native void nativeStopSearch();
}
