package com.evderix.jcoplus.device.bean;

/**
 * What a tap on a device card asks for. ALL is a tap on the card itself, VIDEO one on its
 * preview; the others are the card's buttons and marks.
 */
public enum DeviceClickType {
    ALL, VIDEO, REFRESH, HELP, UPGRADING, SETTING, SHARE, CLOUD, ALARM
}
