package com.evderix.jcoplus.setting.bean;

/**
 * Constants stay in the order 0, 1, 2 that the inline notes give.
 */
public enum  DeviceLightType {
    NORMAL_IR,//普通的红外灯   + 0
    BLACK_LIGHT,//黑光灯  + 1
    DOUBLE_LIGHT//双光源   +2
}
