package com.evderix.jcoplus.device.listener;

/**
 * Told when the player has finished starting or stopping what the timeline asked for.
 */
public interface OnVideoStateOkListener {
    void onPlayOk();

    /** @param fromLocal true when a local (LAN) recording stopped */
    void onStopOk(boolean fromLocal);
}
