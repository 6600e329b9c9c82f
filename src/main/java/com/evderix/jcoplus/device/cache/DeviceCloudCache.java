package com.evderix.jcoplus.device.cache;

import com.evderix.jcoplus.cloud.model.DeviceCloudInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cloud-storage info last fetched for each device, keyed by device id. Emptied at log-out.
 */
public class DeviceCloudCache {

    private static volatile DeviceCloudCache mInstance;

    private final Map<String, DeviceCloudInfo> mCloudInfoMap = new ConcurrentHashMap<>();

    private DeviceCloudCache() {
    }

    public static DeviceCloudCache getInstance() {
        if (mInstance == null) {
            synchronized (DeviceCloudCache.class) {
                if (mInstance == null) {
                    mInstance = new DeviceCloudCache();
                }
            }
        }
        return mInstance;
    }

    /**
     * Null when nothing is cached for the id.
     */
    public DeviceCloudInfo getCloudInfoByDeviceId(String deviceId) {
        if (deviceId == null) {
            return null;
        }
        return mCloudInfoMap.get(deviceId);
    }

    /**
     * The cached entries of the given ids, in their order; ids without an entry are skipped.
     */
    public List<DeviceCloudInfo> getCloudInfosByDeviceIds(List<String> deviceIds) {
        List<DeviceCloudInfo> list = new ArrayList<>();
        if (deviceIds != null) {
            for (String deviceId : deviceIds) {
                DeviceCloudInfo info = getCloudInfoByDeviceId(deviceId);
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public void updateCache(DeviceCloudInfo deviceCloudInfo) {
        if (deviceCloudInfo != null && deviceCloudInfo.getDeviceId() != null) {
            mCloudInfoMap.put(deviceCloudInfo.getDeviceId(), deviceCloudInfo);
        }
    }

    public void clear() {
        mCloudInfoMap.clear();
    }
}
