/*
 * Holds the latest firmware info per device id in one shared, lazily created instance:
 * setDeviceVersion stores or overwrites an entry, and getDeviceVersion reads it back, returning
 * null for an id never set.
 */
package com.evderix.jcoplus.setting.util;

import com.danale.firmupgrade.entity.DevFirmwaveInfo;

import java.util.HashMap;
import java.util.Map;

public class DeviceVersionHelper {

    private static volatile DeviceVersionHelper instance = null;

    public static DeviceVersionHelper getInstance() {
        if (instance == null) {
            synchronized (DeviceVersionHelper.class) {
                if (instance == null) {
                    instance = new DeviceVersionHelper();
                }
            }
        }
        return instance;
    }

    private Map<String, DevFirmwaveInfo> configMap = new HashMap<>();

    private DeviceVersionHelper(){}

    public void setDeviceVersion(String deviceId, DevFirmwaveInfo version){
        // Recreates the map if it is ever null, so the put always has a target.
        if(configMap == null){
            configMap = new HashMap<>();
        }

        configMap.put(deviceId, version);
    }

    public DevFirmwaveInfo getDeviceVersion(String deviceId){
        if(configMap == null){
            return null;
        }

        return configMap.get(deviceId);
    }
}
