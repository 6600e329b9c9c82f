package com.evderix.jcoplus.device.cache;

import com.evderix.jcoplus.device.bean.DeviceInfoEntity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Device info entities of the signed-in account, keyed by device id. Emptied at log-out and when
 * the app leaves for LAN mode.
 */
public class DevInfoEntityCache {

    private static volatile DevInfoEntityCache mInstance;

    private final Map<String, DeviceInfoEntity> mEntityMap = new ConcurrentHashMap<>();

    private DevInfoEntityCache() {
    }

    public static DevInfoEntityCache getInstance() {
        if (mInstance == null) {
            synchronized (DevInfoEntityCache.class) {
                if (mInstance == null) {
                    mInstance = new DevInfoEntityCache();
                }
            }
        }
        return mInstance;
    }

    public void clear() {
        mEntityMap.clear();
    }
}
