package com.evderix.jcoplus.device.view;

/**
 * Taps on the player, passed on by VideoPresenterImpl.
 */
public interface IPlayerGestureView {
    void onSingleClick(String id);

    void onDoubleClick();
}
