// Stand-in for the Danale SDK's device type constant.
package com.danale.sdk.device.constant;

public enum DeviceType {
    IPC, FISH_EYE_IPC, RING, NVR, DVR, NVR_SPLIT, DVR_SPLIT,
    NVR_NO_MIX_MULTI_CHANNEL, NVR_NO_MIX_NO_MULTI_CHANNEL,
    DVR_NO_MIX_MULTI_CHANNEL, DVR_NO_MIX_NO_MULTI_CHANNEL;

    /** Reads a name as written in the cameras settings file; unknown names give IPC. */
    public static DeviceType parse(String name) {
        for (DeviceType type : values()) {
            if (type.name().equalsIgnoreCase(name == null ? "" : name.trim())) {
                return type;
            }
        }
        return IPC;
    }
}
