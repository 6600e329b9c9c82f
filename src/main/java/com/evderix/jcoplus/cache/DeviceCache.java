/*
 * Keeps the app-wide device list in one lazily created instance and answers queries over it.
 * Lookups, alias updates and online-status updates return or change the cached Device objects in
 * place. The filters copy matching devices into new lists, selecting by ownership, share
 * permissions, product type, online state or NVR status. Most filters return an empty list on an
 * empty cache, but the three NVR-excluding ones return null. release clears the list and the
 * instance, so the next getInstance call builds a fresh cache.
 */
package com.evderix.jcoplus.cache;

import com.danale.sdk.platform.constant.device.GetType;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.sharepermission.DeviceSharePermissionHelper;
import com.danale.sdk.utils.device.DeviceHelper;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.util.DataUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 设备列表缓存类，
 * 可以对设备列表进行操作
 *
 */
public class DeviceCache {

    private static volatile DeviceCache mInstance;

    private DeviceCache() {
    }

    public static DeviceCache getInstance() {
        if (mInstance == null) {
            synchronized (DeviceCache.class) {
                if (mInstance == null) {
                    mInstance = new DeviceCache();
                }
            }
        }
        return mInstance;
    }

    /**
     * Starts as a synchronized wrapper around an empty ArrayList. setDeviceCacheList swaps in the
     * caller's list as it is, and release sets the field to null.
     */
    private List<Device> mDeviceCacheList = Collections.synchronizedList(new ArrayList<Device>());

    /**
     * Removes only the first device whose id equals deviceId and returns true. Returning right
     * after remove keeps the for-each loop from stepping over the changed list. An empty list or
     * no match returns false.
     */
    public synchronized boolean removeDevice(String deviceId) {
        if (!DataUtil.isEmpty(mDeviceCacheList)) {
            for (Device deviceCache : mDeviceCacheList) {
                if (deviceCache.getDeviceId().equals(deviceId)) {
                    mDeviceCacheList.remove(deviceCache);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Linear search by id that returns the cached object itself, so a caller's edits change the
     * cache. A null alias is replaced with an empty string on the way out, and a null deviceId
     * returns null before any comparison.
     */
    public synchronized Device getDevice(String deviceId) {
        if (deviceId == null) {
            return null;
        }
        if (!DataUtil.isEmpty(mDeviceCacheList)) {
            for (Device deviceCache : mDeviceCacheList) {
                if (deviceCache.getDeviceId().equals(deviceId)) {
                    if (deviceCache.getAlias() == null) {
                        deviceCache.setAlias("");
                    }
                    return deviceCache;
                }
            }
        }
        return null;
    }

    /**
     * Uses getDevice for the lookup, which re-enters the same instance lock. An unknown id is
     * ignored.
     */
    public synchronized void updateDeviceAlias(String deviceId, String alias) {
        Device device = getDevice(deviceId);
        if (device != null) {
            device.setAlias(alias);
        }
    }

    public synchronized void updateDeviceOnlineStatus(String deviceId, OnlineType onlineType) {
        Device device = getDevice(deviceId);
        if (device != null) {
            device.setOnlineType(onlineType);
        }
    }

    /**
     * Copies devices whose get type is MINE into a new list, so callers may append to it, as the
     * shared-permission methods below do. An empty cache yields an empty list, not null.
     */
    public List<Device> getAllMyDevices() {
        List<Device> myDevices;
        if (!DataUtil.isEmpty(mDeviceCacheList)) {
            myDevices = new ArrayList<>();
            for (Device deviceCache : mDeviceCacheList) {
                if (deviceCache.getGetType() == GetType.MINE) {
                    myDevices.add(deviceCache);
                }
            }
        } else {
            myDevices = new ArrayList<>();
        }

        return myDevices;
    }

    /**
     * 获得所有我的设备deviceID
     */
    public List<String> getAllMyDeviceIds() {
        // Same MINE filter as getAllMyDevices, but it collects ids in cache order.
        List<String> myDeviceIds;
        if (!DataUtil.isEmpty(mDeviceCacheList)) {
            myDeviceIds = new ArrayList<>();
            for (Device deviceCache : mDeviceCacheList) {
                if (deviceCache.getGetType() == GetType.MINE) {
                    myDeviceIds.add(deviceCache.getDeviceId());
                }
            }
        } else {
            myDeviceIds = new ArrayList<>();
        }

        return myDeviceIds;
    }

    /**
     * 获取我的设备和被分享的，并且拥有推送权限的设备列表
     */
    public List<Device> getMyDevicesAndShareHasPushPermissionDevices() {
        // Starts from the fresh list of owned devices, then appends shared-with-me devices that
        // have alarm push permission, so owned devices come first. Example: a cache of [A mine, B
        // shared with push, C shared without] gives [A, B].
        List<Device> myDevices;
        myDevices = getAllMyDevices();
        if (!DataUtil.isEmpty(mDeviceCacheList)) {
            for (Device deviceCache : mDeviceCacheList) {
                if (deviceCache.getGetType() == GetType.SHARE_WITH_ME) {// 查找到了分享设备
                    if (DeviceSharePermissionHelper.isGivenAlarmPushPermission(deviceCache)) {// 拥有报警推送的权限
                        myDevices.add(deviceCache);
                    }
                }
            }
        }

        return myDevices;
    }

    /**
     * 获取我的设备和被分享的，并且拥有推送权限的设备ID列表
     */
    public List<String> getMyDevicesAndShareHasPushPermissionDeviceIDs() {
        // Id version of the method above, with the same order: owned ids first, then permitted
        // shared ids.
        List<String> myDeviceIds;
        myDeviceIds = getAllMyDeviceIds();
        if (!DataUtil.isEmpty(mDeviceCacheList)) {
            for (Device deviceCache : mDeviceCacheList) {
                if (deviceCache.getGetType() == GetType.SHARE_WITH_ME) {// 查找到了分享设备
                    if (DeviceSharePermissionHelper.isGivenAlarmPushPermission(deviceCache)) {// 拥有报警推送的权限
                        myDeviceIds.add(deviceCache.getDeviceId());
                    }
                }
            }
        }

        return myDeviceIds;
    }

    public List<Device> getDeviceByProductType(ProductType type, boolean onlyMyDevice) {
        return getDeviceByProductType(type, onlyMyDevice, false);
    }

    /**
     * 通过设备类型和是不是我们的设备去获取设备
     *
     * @param type      设备类型
     * @param onlyMyDevice 是不是我们的设备
     *
     * @return 设备类型list
     */
    public List<Device> getDeviceByProductType(ProductType type, boolean onlyMyDevice, boolean onlineDevice) {
        // Delegates with singleProductType false, so devices with several product types still
        // match.
        return getDeviceByProductType(type, onlyMyDevice, onlineDevice, false);
    }

    /**
     * Filters run in this order: ownership through DeviceHelper, then exact ONLINE state, then the
     * single-type rule, then membership of type. A device with null product types never matches.
     * Example: with singleProductType true, a device typed [IPC, DOORBELL] is skipped even when
     * type is IPC, while one typed [IPC] matches.
     */
    public List<Device> getDeviceByProductType(ProductType type, boolean onlyMyDevice, boolean onlineDevice, boolean singleProductType) {
        List<Device> matchedDevices = new ArrayList<>();
        if (!DataUtil.isEmpty(mDeviceCacheList)) {
            for (Device deviceCache : mDeviceCacheList) {
                // 过滤一下我的设备
                if (onlyMyDevice && !DeviceHelper.isMyDevice(deviceCache))
                    continue;
                // 过滤一下是否在线
                if (onlineDevice && deviceCache.getOnlineType() != OnlineType.ONLINE)
                    continue;
                List<ProductType> productTypes = deviceCache.getProductTypes();
                // 需要过滤单渠道设备
                if (singleProductType && productTypes != null && productTypes.size() > 1) {
                    continue;
                }
                if (productTypes != null && productTypes.contains(type)) {
                    matchedDevices.add(deviceCache);
                }
            }
        }
        return matchedDevices;
    }

    /**
     * Clears whichever list the field holds, which may be one handed in through
     * setDeviceCacheList. It then nulls both the field and the singleton, so this old instance is
     * left with a null list.
     */
    public synchronized void release() {
        if (mDeviceCacheList != null) {
            mDeviceCacheList.clear();
            mDeviceCacheList = null;
        }
        mInstance = null;
    }

    /**
     * Stores the given list by reference without copying, so later changes by the caller show up
     * in the cache.
     */
    public void setDeviceCacheList(List<Device> deviceCacheList) {
        this.mDeviceCacheList = deviceCacheList;
    }

    /**
     * Returns the live list, not a copy; it is null after release.
     */
    public List<Device> getDeviceCacheList() {
        return mDeviceCacheList;
    }

    /**
     * 获取除了NVR类型外的设备，缓存为空时返回null
     */
    public List<Device> getDeviceCacheListExceptNVR(){
        // Returns null, not an empty list, when the cache is empty, so callers must check for
        // null.
        if (DataUtil.isEmpty(mDeviceCacheList))
            return null;

        List<Device> deviceList = new ArrayList<>();
        for (Device device : mDeviceCacheList) {
            if (!DeviceUtil.deviceIsNVR(device))
                deviceList.add(device);
        }
        return deviceList;
    }

    /**
     * 获取除了NVR类型外在线的设备，缓存为空时返回null
     */
    public List<Device> getOnlineDeviceCacheListExceptNVR(){
        // Same null-on-empty rule; keeps only non-NVR devices whose state is exactly ONLINE.
        if (DataUtil.isEmpty(mDeviceCacheList))
            return null;

        List<Device> deviceList = new ArrayList<>();
        for (Device device : mDeviceCacheList) {
            if (!DeviceUtil.deviceIsNVR(device) && device.getOnlineType() == OnlineType.ONLINE)
                deviceList.add(device);
        }
        return deviceList;
    }

    /**
     * 获得在线或休眠的非NVR设备列表，缓存为空时返回null
     */
    public List<Device> getPushDeviceList(){
        // Also accepts SUSPEND besides ONLINE, still skips NVR devices and still returns null on
        // an empty cache.
        if (DataUtil.isEmpty(mDeviceCacheList))
            return null;
        List<Device> pushDeviceList = new ArrayList<>();
        for (Device device : mDeviceCacheList) {
            if (!DeviceUtil.deviceIsNVR(device) && (device.getOnlineType() == OnlineType.ONLINE ||
                    device.getOnlineType() == OnlineType.SUSPEND))
                pushDeviceList.add(device);
        }
        return pushDeviceList;
    }

    /**
     * 获得需要查询配置信息的设备列表
     */
    public List<String> getNeedQueryConfigDeviceIdsList() {
        // Returns an empty list, never null, when the cache is empty. A device is kept only if it
        // is ONLINE, not a DVR or NVR, not matched by isFishDevice, and either owned or shared
        // with settings permission. For example, a shared online camera without settings
        // permission is left out.
        List<String> deviceIdList=new ArrayList<>();
        if (!DataUtil.isEmpty(mDeviceCacheList)) {

            for (Device deviceCache : mDeviceCacheList) {
                //在线并且不是DVR/NVR、鱼眼设备才需要查询配置信息
                if (deviceCache.getOnlineType() == OnlineType.ONLINE && !DeviceHelper.isDvrOrNvr(deviceCache)
                        && !DeviceHelper.isFishDevice(deviceCache)) {
                    //自己的设备或者是分享的并且有配置权限的设备
                    if (deviceCache.getGetType() == GetType.MINE ||
                            (deviceCache.getGetType() == GetType.SHARE_WITH_ME && DeviceSharePermissionHelper.isGivenSettingsPermission(deviceCache))) {
                        deviceIdList.add(deviceCache.getDeviceId());
                    }
                }
            }

        }
        return deviceIdList;
    }
}
