package com.evderix.jcoplus.localconnect.interfaces;

public interface IJcpCallback {

    /**
     * Receives the answer to one JCP text command: the request id, the return code and the
     * answer text, which starts with "[Success]" when the camera accepted the command. A lost
     * connection arrives with request id 0, its error code and no text.
     */
    void onResult(int requestId, int retCode, String result);
}
