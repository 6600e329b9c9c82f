/*
 * Presenter contract: register and remove a device data listener, and send a command string on a
 * given channel.
 */
package com.evderix.jcoplus.setting.presenter;

import com.evderix.jcoplus.base.mvp.IBasePresenter;

public interface IDeviceJcpCmdPresenter extends IBasePresenter {
    void addCallback();
    void removeCallback();
    void sendJcpCMD(int channel, int cmdType, String message);
}
