package com.evderix.jcoplus.localconnect.interfaces;

public interface ISnapshotCallback {

    /**
     * result is 0 when the picture was written to snapPath.
     */
    void onSnapshotResult(int result, String snapPath);
}
