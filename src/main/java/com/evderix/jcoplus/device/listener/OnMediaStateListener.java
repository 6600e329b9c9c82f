package com.evderix.jcoplus.device.listener;

import com.danale.player.listener.MediaState;

/**
 * State changes of the player's video, audio, talk, snapshot and recording.
 */
public interface OnMediaStateListener {
    /** @param id the device id (NVR) or the stream's unique id */
    void onVideoStateChange(String id, MediaState state);

    void onAudioStateChange(MediaState state);

    void onTalkStateChange(MediaState state);

    /** @param path the snapshot file */
    void onCaptureStateChange(MediaState state, String path);

    /**
     * @param seconds seconds recorded so far
     * @param path    the recording file
     */
    void onRecordStateChange(MediaState state, int seconds, String path);
}
