package com.evderix.jcoplus.device.listener;

/**
 * Told the time under the timeline's cursor whenever it changes.
 */
public interface OnScrollToTimeListener {
    /** @param selectTime the time of day as HH:mm:ss */
    void onScrollToTime(String selectTime);
}
