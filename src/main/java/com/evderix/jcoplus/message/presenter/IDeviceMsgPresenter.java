package com.evderix.jcoplus.message.presenter;

import com.evderix.jcoplus.base.mvp.IBasePresenter;

public interface IDeviceMsgPresenter extends IBasePresenter {
    /**
     * 查询预警消息列表
     * @param deviceId
     * @param count
     * @param endTime
     */
    void loadWarningMessage(String deviceId, long endTime, int count);

    /**
     * 判断是否开启了云服务
     * @param deviceId
     */
    void checkCloudInfo(String deviceId);

    /**
     * Unlike checkCloudInfo, this asks only for the device's own cloud state, without the
     * free-service check.
     */
    void queryDeviceCloudInfo(String deviceId);
}
