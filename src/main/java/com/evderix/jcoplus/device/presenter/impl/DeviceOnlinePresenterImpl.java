/*
 * Reports whether a single device id is online, using the same platform query as the add-device
 * flow but without checking who has added the device. The first entry of the result is taken on
 * the main thread. handleStatus maps it to one of three view callbacks: illegal id, online or
 * offline.
 */
package com.evderix.jcoplus.device.presenter.impl;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.constant.deviceinfo.ExistedState;
import com.danale.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.danale.sdk.platform.result.deviceinfo.v4.DeviceAddedOnlineResultV4;
import com.evderix.jcoplus.device.view.IDeviceOnlineView;

import java.util.Arrays;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class DeviceOnlinePresenterImpl {

    private IDeviceOnlineView mView;

    public DeviceOnlinePresenterImpl(IDeviceOnlineView deviceOnlineView) {
        this.mView = deviceOnlineView;
    }


    /**
     * The query carries a one-element list holding only this id; its results are delivered on the
     * main thread.
     */
    public void checkDevStatus(final String deviceid) {
        Danale.get().getPlatformDeviceInfoService().getDeviceAddedOnline(1, Arrays.asList(deviceid), 1, 65535)
                .map(new Func1<DeviceAddedOnlineResultV4, DeviceAddedOnlineInfoV4>() {
                    @Override
                    public DeviceAddedOnlineInfoV4 call(DeviceAddedOnlineResultV4 deviceAddedOnlineResultV4) {
                        return deviceAddedOnlineResultV4.getDeviceAddedOnlineInfoList().get(0);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<DeviceAddedOnlineInfoV4>() {
                    @Override
                    public void call(DeviceAddedOnlineInfoV4 deviceAddedOnlineInfoV4) {
                        handleStatus(deviceAddedOnlineInfoV4);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Every failure, such as an API error or an empty result list, is
                        // reported as an illegal id, using the id that was requested.
                        if (mView != null) {
                            mView.onDeviceIdIllegal(deviceid);
                        }

                    }
                });
    }

    /**
     * Existence is checked first, then online state. Any online type other than OFFLINE and OTHER,
     * including null, counts as online; OTHER, for example, gives onDeviceOffline. Here the id
     * comes from the returned status, whereas the error path reports the requested id.
     */
    private void handleStatus(DeviceAddedOnlineInfoV4 status) {
        if (status.getExistedState() == ExistedState.ID_NOT_EXISTED) {
            if (mView != null) {
                mView.onDeviceIdIllegal(status.getDeviceId());
            }
            return;
        }
        final OnlineType onlineType = status.getOnlineType();
        if (onlineType != OnlineType.OFFLINE && onlineType != OnlineType.OTHER) {
            if (mView != null) {
                mView.onDeviceOnline(status.getDeviceId());
            }
        } else {
            if (mView != null) {
                mView.onDeviceOffline(status.getDeviceId());
            }
        }
    }
}
