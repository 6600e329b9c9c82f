package com.evderix.jcoplus.device.view;

import com.danale.player.listener.MediaState;
import com.evderix.jcoplus.base.mvp.IBaseView;

/**
 * A screen that shows a player: VideoPresenterImpl reports the player's media states here, on the
 * main thread.
 */
public interface ILivePlayView extends IBaseView {
    /** @param id the device id (NVR) or the stream's unique id */
    void showVideoState(String id, MediaState state);

    void showAudioState(MediaState state);

    void showTalkState(MediaState state);

    /**
     * @param result the seconds recorded so far as text ("0" when the recording starts or stops)
     * @param resultFilePath the recording file
     */
    void showRecordState(MediaState state, String result, String resultFilePath);

    /** @param result the snapshot file */
    void showCaptureState(MediaState state, String result);
}
