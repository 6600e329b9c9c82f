package com.evderix.jcoplus.device.listener;

/**
 * Playback requests from the record timeline. Times are milliseconds since midnight of the day
 * shown.
 */
public interface OnControlListener {
    /** Play the recording that covers startTime, starting there. */
    void onPlayVideo(long startTime);

    /** After a local recording ended, play the next one from startTime. */
    void onLocalPlayNextVideo(long startTime);

    /** Stop playback: the user dragged the timeline or the recording reached its end. */
    void onStopVideo();
}
