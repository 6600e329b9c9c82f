// Stand-in for the Danale SDK's extend-data callback: raw data (e.g. JCP replies) a device sends.
package com.danale.sdk.device.callback.data;

import com.danale.sdk.device.constant.MsgType;

public interface OnExtendDataCallback {
    void onRecieve(String deviceId, MsgType msgType, byte[] data);
}
