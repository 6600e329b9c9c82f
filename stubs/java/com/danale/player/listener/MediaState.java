// Stand-in for the Danale player's media state (video, audio, talk, record, capture).
package com.danale.player.listener;

public enum MediaState {
    IDLE, STARTING, STARTED, RUNNING, PAUSE, END, STOPPING, STOPPED, START_FAIL, STOP_FAIL, TIME_OUT, OTHER_ERROR
}
