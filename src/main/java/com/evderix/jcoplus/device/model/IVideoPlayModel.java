package com.evderix.jcoplus.device.model;

import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.device.bean.VideoDevice;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The devices a player shows, each with its media states (VideoDevice), in screen order.
 */
public interface IVideoPlayModel {
    void setDevices(List<Device> devices);

    LinkedList<VideoDevice> getDevices();

    /** By device id. */
    Map<String, VideoDevice> getDeviceMap();

    void setCurSelectScreen(int index);

    int getCurSelectScreen();
}
