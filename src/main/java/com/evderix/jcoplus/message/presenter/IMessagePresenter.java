/*
 * Declares the message tab's queries: the latest system message, a device's latest alarm message
 * tagged with a request id, and unread alarm counts for a list of devices.
 */
package com.evderix.jcoplus.message.presenter;

import com.evderix.jcoplus.base.mvp.IBasePresenter;

import java.util.List;

public interface IMessagePresenter extends IBasePresenter {
    /**
     * 查询最新一条系统消息
     */
    void loadLastSystemMessage();

    /**
     * 查询设备最新一条预警消息
     */
    void loadLastAlarmMessage(String deviceId, int requestId);

    /**
     * 查询设备的未读预警消息数量
     */
    void loadDevMsgUnread(List<String> deviceIdList);
}
