/*
 * Checks whether a device id can be added to the current account and then adds it, reporting each
 * outcome to the view given to the constructor. checkDevStatus queries the platform for this one
 * id and takes the first entry of the result on the main thread. handleStatus then turns that
 * entry into exactly one view callback. addDevice is a separate request with its own success and
 * failure callbacks. Every view call is guarded by a null check, so results are dropped when no
 * view was supplied.
 */
package com.evderix.jcoplus.device.presenter.impl;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.constant.device.SubscripType;
import com.danale.sdk.platform.constant.deviceinfo.AddedState;
import com.danale.sdk.platform.constant.deviceinfo.ExistedState;
import com.danale.sdk.platform.entity.deviceinfo.DeviceAddedOnlineInfoV4;
import com.danale.sdk.platform.result.deviceinfo.v4.DeviceAddedOnlineResultV4;
import com.danale.sdk.platform.result.v5.deviceinfo.UserDeviceAddResult;
import com.danale.sdk.utils.MetaDataUtil;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.device.presenter.IAddDevicePresenter;
import com.evderix.jcoplus.device.view.IAddDeviceView;

import java.util.Arrays;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class AddDevicePresenterImpl implements IAddDevicePresenter {

    private IAddDeviceView mView;

    public AddDevicePresenterImpl(IAddDeviceView addDeviceView) {
        this.mView = addDeviceView;
    }

    @Override
    public void checkDevStatus(final String deviceid) {
        // The query is sent with a one-element list holding only this id. Only the results are
        // moved to the main thread, by the observeOn below.
        Danale.get().getPlatformDeviceInfoService().getDeviceAddedOnline(1, Arrays.asList(deviceid), 1, 65535)
                .map(new Func1<DeviceAddedOnlineResultV4, DeviceAddedOnlineInfoV4>() {
                    @Override
                    public DeviceAddedOnlineInfoV4 call(DeviceAddedOnlineResultV4 deviceAddedOnlineResultV4) {
                        // The request carries a single id, so the first entry is taken as that
                        // device's status.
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
                        // Every failure, including an empty result list, reaches the view.
                        if (mView != null) {
                            mView.onDeviceStatusCheckFailed(throwable);
                        }
                    }
                });
    }

    @Override
    public void addDevice(String deviceid, String alias) {
        // Adds the device under the given alias, passing the core code read from the application's
        // metadata. The returned result is not inspected, so any emitted value counts as success
        // and only an error reaches onAddDeviceFailed.
        Danale.get().getDeviceInfoService().addDevice(1, deviceid, alias,
                MetaDataUtil.getCoreCode(JcoApplication.get()), ",", SubscripType.NOT_SUPPORT_SUBSCRIPTION)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserDeviceAddResult>() {
                    @Override
                    public void call(UserDeviceAddResult addDeviceResult) {
                        if (mView != null) {
                            mView.onAddDeviceSuccess();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mView != null) {
                            mView.onAddDeviceFailed(throwable);
                        }
                    }
                });
    }

    /**
     * Checks in a fixed order: whether the id exists, whether any account already owns it, then
     * whether it is online. The order matters: an offline device already added by another account
     * reports onDeviceAddedByOther, not onDeviceOffline.
     */
    private void handleStatus(DeviceAddedOnlineInfoV4 status) {
        if (status.getExistedState() == ExistedState.ID_NOT_EXISTED) {
            if (mView != null) {
                // The view gets the localized device_not_exist message here, not the device id.
                mView.onDeviceIdIllegal(JcoApplication.get().getString(com.qkview.app.R.string.device_not_exist));
            }
            return;
        }
        final AddedState addedState = status.getAddedState();
        if (addedState == AddedState.OTHER_ADDED) {//已被其他账号添加
            if (mView != null) {
                mView.onDeviceAddedByOther(status.getDeviceId(), status
                        .getOwnerName(), status.getOnlineType());
            }
            return;
        }
        if (addedState == AddedState.SELF_ADDED) {//自己已经添加过
            if (mView != null) {
                mView.onDeviceAddedByMyself(status.getDeviceId(), status.getOnlineType());
            }
            return;
        }

        // Reached only for an existing device that is not added by another account or by this one.
        // An online type of null passes both != tests and leads to onDeviceCanAdd, while OFFLINE
        // or OTHER leads to onDeviceOffline.
        final OnlineType onlineType = status.getOnlineType();
        if (onlineType != OnlineType.OFFLINE && onlineType != OnlineType.OTHER) {
            if (mView != null) {
                mView.onDeviceCanAdd(status.getDeviceId());
            }
        } else {
            if (mView != null) {
                mView.onDeviceOffline(status.getDeviceId());
            }
        }
    }

}
