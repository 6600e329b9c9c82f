/*
 * Callback that receives a search outcome as an error code and a JSON string.
 */
package com.evderix.jcoplus.localconnect.interfaces;

public interface ISearchCallback {

    void onResult(int errCode, String retJson);
}
