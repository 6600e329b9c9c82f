// Stand-in for the Danale SDK's callback dispatcher: extend data (JCP replies) reaches the callbacks registered per device.
package com.danale.sdk.device;

import android.os.Handler;
import android.os.Looper;

import com.danale.sdk.device.callback.data.OnExtendDataCallback;
import com.danale.sdk.device.constant.MsgType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallbackDispatcher {
    private final ExtendDispatcher extendDispatcher = new ExtendDispatcher();

    public ExtendDispatcher extendDispatcher() {
        return extendDispatcher;
    }

    public static class ExtendDispatcher {
        private final Map<String, List<OnExtendDataCallback>> callbacks = new HashMap<>();

        public synchronized void register(String deviceId, OnExtendDataCallback callback) {
            List<OnExtendDataCallback> list = callbacks.get(deviceId);
            if (list == null) {
                list = new ArrayList<>();
                callbacks.put(deviceId, list);
            }
            if (!list.contains(callback)) {
                list.add(callback);
            }
        }

        public synchronized void unregister(String deviceId, OnExtendDataCallback callback) {
            List<OnExtendDataCallback> list = callbacks.get(deviceId);
            if (list != null) {
                list.remove(callback);
            }
        }

        /** A device's data arrives later, on the main thread, as a reply does after a send. */
        void dispatch(final String deviceId, final byte[] data) {
            final List<OnExtendDataCallback> targets;
            synchronized (this) {
                List<OnExtendDataCallback> list = callbacks.get(deviceId);
                targets = list == null ? new ArrayList<OnExtendDataCallback>() : new ArrayList<>(list);
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (OnExtendDataCallback callback : targets) {
                        callback.onRecieve(deviceId, MsgType.RESPONSE, data);
                    }
                }
            });
        }
    }
}
