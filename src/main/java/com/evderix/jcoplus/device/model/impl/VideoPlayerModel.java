/*
 * Holds the devices a player shows, in screen order and by id, with the index of the selected
 * screen. setDevices rebuilds both collections but reuses the VideoDevice of any id already held,
 * so a device's media states carry over to a new list.
 */
package com.evderix.jcoplus.device.model.impl;

import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.device.bean.VideoDevice;
import com.evderix.jcoplus.device.constant.VideoDataType;
import com.evderix.jcoplus.device.model.IVideoPlayModel;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Keeps a VideoDevice per device given, so the media states of a device survive a new list that
 * still holds it.
 */
public class VideoPlayerModel implements IVideoPlayModel {
    private final VideoDataType videoDataType;
    private final LinkedList<VideoDevice> devices = new LinkedList<>();
    private final Map<String, VideoDevice> deviceMap = new HashMap<>();
    private int curSelectScreen;

    public VideoPlayerModel(VideoDataType videoDataType) {
        this.videoDataType = videoDataType;
    }

    @Override
    public void setDevices(List<Device> deviceList) {
        // Copied before clearing, since the old entries are needed to find reusable VideoDevice
        // objects.
        Map<String, VideoDevice> old = new HashMap<>(deviceMap);
        devices.clear();
        deviceMap.clear();
        // A null list leaves the model empty.
        if (deviceList == null) {
            return;
        }
        for (Device device : deviceList) {
            if (device == null) {
                continue;
            }
            // With an id repeated in the new list, both screens share the old VideoDevice if one
            // existed; otherwise each gets a new one and the map keeps the last.
            VideoDevice videoDevice = old.get(device.getDeviceId());
            if (videoDevice == null) {
                videoDevice = new VideoDevice(device);
            }
            devices.add(videoDevice);
            // A device with a null id is still shown but cannot be found through getDeviceMap.
            if (device.getDeviceId() != null) {
                deviceMap.put(device.getDeviceId(), videoDevice);
            }
        }
    }

    @Override
    public LinkedList<VideoDevice> getDevices() {
        // The live list is returned, so changes made by the caller change the model.
        return devices;
    }

    @Override
    public Map<String, VideoDevice> getDeviceMap() {
        return deviceMap;
    }

    @Override
    public void setCurSelectScreen(int index) {
        // Not checked against the number of devices.
        curSelectScreen = index;
    }

    @Override
    public int getCurSelectScreen() {
        return curSelectScreen;
    }
}
