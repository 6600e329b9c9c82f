package com.evderix.jcoplus.message.view;

import com.evderix.jcoplus.base.mvp.IBaseView;
import com.evderix.jcoplus.cloud.model.DeviceCloudInfo;
import com.evderix.jcoplus.message.model.WarningMessage;

import java.util.List;

public interface IDeviceMsgView extends IBaseView {
    /**
     * messages is one page of the device's alarm messages, newest first.
     */
    void onLoadWarningMessage(List<WarningMessage> messages);

    void onHandleFailed(Throwable throwable);

    /**
     * info is null when the device's cloud state could not be found.
     */
    void onHasCloud(DeviceCloudInfo info);
}
