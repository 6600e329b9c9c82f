package com.evderix.jcoplus.setting.view;

import com.evderix.jcoplus.base.mvp.IBaseView;

/**
 * Callbacks of the initialise screen: reboot, SD format and factory reset, each remotely (an error
 * comes as setError) or over the local session (a failure has its own callback).
 */
public interface IDeviceInitializeView extends IBaseView {
    void startLoading();

    void setError(Throwable throwable);

    void rebootSucc();

    void rebootLocalSucc();

    void rebootFailed();

    void formatSDSucc();

    void formatSDFailed();

    void defaultFactorySucc();

    void defaultFactoryLocalSucc();

    void defaultFactoryFailed();
}
