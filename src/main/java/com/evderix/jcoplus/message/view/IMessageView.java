package com.evderix.jcoplus.message.view;

import com.danale.sdk.platform.result.message.v3.GetDevMsgAbstractResult;
import com.evderix.jcoplus.base.mvp.IBaseView;
import com.evderix.jcoplus.message.model.SystemMessage;
import com.evderix.jcoplus.message.model.WarningMessage;

public interface IMessageView extends IBaseView {
    /**
     * sysMessage is null when the account has no system message.
     */
    void onLoadSystemMessage(SystemMessage sysMessage);

    /**
     * alarmMessage is null when the device has no alarm message.
     */
    void onLoadAlarmMessage(String deviceId, WarningMessage alarmMessage);

    /**
     * deviceId is null for failures not tied to one device.
     */
    void onHandleFailed(String deviceId, Throwable throwable);

    void onLoadUnreadAlarmMessage(GetDevMsgAbstractResult result);
}
