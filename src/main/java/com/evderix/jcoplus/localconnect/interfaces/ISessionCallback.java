package com.evderix.jcoplus.localconnect.interfaces;

public interface ISessionCallback {

    /**
     * The outcome of opening a LAN session: 0 success, 1 failure, 2 or 8 wrong user name or
     * password, other values other errors.
     */
    void onResult(int openSessionResult);
}
