package com.evderix.jcoplus.device.listener;

/**
 * Listener a ControlManager holds for news about its device. No member of it is called in the
 * app yet, so it declares none.
 */
public interface OnDeviceCallback {
}
