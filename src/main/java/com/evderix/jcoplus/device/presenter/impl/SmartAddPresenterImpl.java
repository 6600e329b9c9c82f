package com.evderix.jcoplus.device.presenter.impl;

import com.danale.sdk.device.SmartConfig;
import com.evderix.jcoplus.device.bean.WifiInfoEntity;

/**
 * Smart add: the phone sends the Wi-Fi network's name and password to a camera that waits to be
 * set up, which then joins that network. The search for the camera runs beside it
 * (SearchDevPresenterImpl); sending goes on until it is stopped.
 */
public class SmartAddPresenterImpl {

    private boolean mSending;

    public void startSmartAdd(WifiInfoEntity wifiInfo) {
        if (wifiInfo == null || mSending) {
            return;
        }
        mSending = true;
        SmartConfig.start(wifiInfo.getSsid(), wifiInfo.getPassword() == null ? "" : wifiInfo.getPassword());
    }

    public void stopSmartAdd() {
        if (mSending) {
            mSending = false;
            SmartConfig.stop();
        }
    }
}
