/*
 * Lists the four push channels the app can use, one constant per delivery service.
 */
package com.evderix.jcoplus.receiver.jcopush;

public enum JcoPushType {

    /**
     * 小米消息推送
     */
    Xiaomi,

    /**
     * 华为消息推送
     */
    Huawei,

    /**
     * 信鸽消息推送
     */
    XG,

    /**
     * FCM消息推送（谷歌服务）
     */
    FCM;

}
