package com.evderix.jcoplus.device.listener;

/**
 * Taps on the video player.
 */
public interface OnPlayerClickListener {
    /** @param id the stream that was tapped */
    void onSingleClick(String id);

    void onDoubleClick();
}
