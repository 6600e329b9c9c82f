package com.evderix.jcoplus.device.presenter;

import com.evderix.jcoplus.base.mvp.IBasePresenter;

/**
 * SD card requests of one device channel; answers go to ISdInfoView.
 */
public interface ISDInfoPresenter extends IBasePresenter {
    void getSDState(String id, int chn);

    void getDeviceBaseInfo(String id, int chn);

    void formatSDCard(String id, int chn);
}
