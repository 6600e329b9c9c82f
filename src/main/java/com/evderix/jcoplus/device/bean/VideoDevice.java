package com.evderix.jcoplus.device.bean;

import com.danale.player.listener.MediaState;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.entity.device.Device;

import java.util.HashMap;
import java.util.Map;

/**
 * A device as the video player handles it: its selected channel and, per channel, the state of
 * video, audio, talk and recording. A channel not yet reported is IDLE.
 */
public class VideoDevice {

    private final Device device;
    private String device_id;
    private int chan_num = 1;

    private final Map<Integer, MediaState> videoStates = new HashMap<>();
    private final Map<Integer, MediaState> audioStates = new HashMap<>();
    private final Map<Integer, MediaState> talkStates = new HashMap<>();
    private final Map<Integer, MediaState> recordStates = new HashMap<>();

    public VideoDevice(Device device) {
        this.device = device;
        this.device_id = device != null ? device.getDeviceId() : null;
    }

    public String getDevice_id() {
        return device_id;
    }

    public int getChan_num() {
        return chan_num;
    }

    public void setChan_num(int chan_num) {
        this.chan_num = chan_num;
    }

    /**
     * Read from the device, so a change of its online state shows here at once.
     */
    public OnlineType getOnlineType() {
        return device != null ? device.getOnlineType() : OnlineType.OFFLINE;
    }

    public MediaState getVideoState(int chan) {
        return stateOf(videoStates, chan);
    }

    public void setVideoState(int chan, MediaState state) {
        videoStates.put(chan, state);
    }

    public MediaState getAudioState(int chan) {
        return stateOf(audioStates, chan);
    }

    public void setAudioState(int chan, MediaState state) {
        audioStates.put(chan, state);
    }

    public MediaState getTalkState(int chan) {
        return stateOf(talkStates, chan);
    }

    public void setTalkState(int chan, MediaState state) {
        talkStates.put(chan, state);
    }

    public MediaState getRecordState(int chan) {
        return stateOf(recordStates, chan);
    }

    public void setRecordState(int chan, MediaState state) {
        recordStates.put(chan, state);
    }

    private static MediaState stateOf(Map<Integer, MediaState> states, int chan) {
        MediaState state = states.get(chan);
        return state != null ? state : MediaState.IDLE;
    }
}
