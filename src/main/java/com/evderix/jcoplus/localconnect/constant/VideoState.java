package com.evderix.jcoplus.localconnect.constant;

/**
 * State of a local player: nothing running, connecting, or showing frames.
 */
public enum VideoState {
    NO_VIDEO,
    READY,
    PLAY
}
