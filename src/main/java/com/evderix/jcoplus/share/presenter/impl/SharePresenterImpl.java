/*
 * Bridges the sharing screen to the Danale SDK. Each method starts one SDK request through
 * ShareService, the device info service or DevicePermissionManager, and uses observeOn to move the
 * outcome onto the Android main thread. It then hands success or failure to the IShareView given
 * at construction. The methods are independent and keep no per-call state, so they may be called
 * in any order. Every callback checks the view for null first, so with a null view results are
 * dropped silently.
 */
package com.evderix.jcoplus.share.presenter.impl;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.platform.result.v5.deviceinfo.GetDevClassPermissionResult;
import com.danale.sdk.platform.result.v5.deviceinfo.SetSharedPermissionResult;
import com.danale.sdk.platform.service.ShareService;
import com.danale.sdk.platform.share.ListDeviceSharerResult;
import com.danale.sdk.platform.share.UserDeviceShareRequest;
import com.danale.sdk.platform.share.UserDeviceShareResult;
import com.danale.sdk.sharepermission.DevSharePermission;
import com.danale.sdk.sharepermission.DevicePermissionManager;
import com.evderix.jcoplus.share.presenter.ISharePresenter;
import com.evderix.jcoplus.share.view.IShareView;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SharePresenterImpl implements ISharePresenter{
    /**
     * Sole receiver of every result; set only by the constructor and never reassigned in this
     * class.
     */
    private IShareView shareView;

    public SharePresenterImpl(IShareView shareView){
        this.shareView = shareView;
    }

    @Override
    public void getDeviceSharedUserList() {
        // The leading 1 is passed to the SDK unchanged. On success only the result's user info
        // list reaches the view, and errors go to queryShareUserListError.
        ShareService.getInstance().getDeviceSharedUserList(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ListDeviceSharerResult>() {
                    @Override
                    public void call(ListDeviceSharerResult listDeviceSharerResultV4) {
                        if (shareView!=null) {
                            shareView.queryShareUserList(listDeviceSharerResultV4.getUserInfos());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (shareView!=null) {
                            shareView.queryShareUserListError(throwable);
                        }
                    }
                });
    }

    @Override
    public void getProductTypesPermission(List<ProductType> productTypes) {
        // The view receives the result's map from product type to permission list, not the result
        // object itself.
        Danale.get().getDeviceInfoService().getDevClassPermission(2, productTypes)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDevClassPermissionResult>() {
                    @Override
                    public void call(GetDevClassPermissionResult getDevClassPermissionResult) {
                        if (shareView!=null) {
                            shareView.queryProductTypesPermission(getDevClassPermissionResult.getSharePermissionMap());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (shareView!=null) {
                            shareView.queryProductTypesPermissionError(throwable);
                        }
                    }
                });
    }

    @Override
    public void getSharedToOtherPermission(String userName, final String deviceId) {
        // Only deviceId is final, and neither parameter is read inside the callbacks.
        DevicePermissionManager.getInstance().getSharedToOtherPermission(userName, deviceId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DevSharePermission>>() {
                    @Override
                    public void call(List<DevSharePermission> devSharePermissions) {
                        // Builds a fresh list so the view never holds the SDK's list object; a
                        // null list from the SDK becomes an empty one instead of failing in the
                        // loop.
                        List<DevSharePermission> newSharedPermissionList = new ArrayList<>();
                        if (devSharePermissions!=null) {
                            for (DevSharePermission d : devSharePermissions) {
                                // Each entry is replaced by whatever getNewObj returns, in the
                                // original order; three permissions in give three results out, in
                                // the same positions.
                                DevSharePermission newd = d.getNewObj();
                                newSharedPermissionList.add(newd);
                            }
                        }
                        if (shareView!=null) {
                            shareView.getSharedToOtherPermission(newSharedPermissionList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (shareView!=null) {
                            shareView.getSharedToOtherPermissionError(throwable);
                        }
                    }
                });
    }

    @Override
    public void updateSharedPermission(String userName, String deviceId, List<DevSharePermission> sharePermissionList) {
        // Success and failure both land in the same view method. There, null means the update
        // succeeded and a Throwable means it failed; the result object is not passed on.
        Danale.get().getDeviceInfoService().setSharedPermission(9
                ,userName, deviceId, sharePermissionList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetSharedPermissionResult>() {
                    @Override
                    public void call(SetSharedPermissionResult setSharedPermissionResult) {
                        if (shareView!=null) {
                            shareView.updateSharedPermission(null);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (shareView!=null) {
                            shareView.updateSharedPermission(throwable);
                        }
                    }
                });
    }

    @Override
    public void shareDevices(List<UserDeviceShareRequest.Share> shareList) {
        // Sends the caller's list unchanged, so the caller sets the action of each entry; the
        // whole result object goes to shareDeviceSucc.
        ShareService.getInstance().shareOrCancelDevices(102, shareList)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserDeviceShareResult>() {
                    @Override
                    public void call(UserDeviceShareResult userDeviceShareResult) {
                        if (shareView!=null) {
                            shareView.shareDeviceSucc(userDeviceShareResult);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (shareView!=null) {
                            shareView.shareDeviceError(throwable);
                        }
                    }
                });
    }

    /**
     * deviceId is final so the anonymous success callback can capture it and report which device
     * was affected.
     */
    @Override
    public void cancelDevice(String userName, final String deviceId) {
        // Wraps one user and one device into a single-element list with action 0. It goes through
        // the same shareOrCancelDevices call as shareDevices, with 110 instead of 102 as the first
        // argument.
        UserDeviceShareRequest.Share share = new UserDeviceShareRequest.Share();
        share.user_name = userName;
        share.device_id = deviceId;
        share.action = 0;

        List<UserDeviceShareRequest.Share> list = new ArrayList<>();
        list.add(share);

        ShareService.getInstance().shareOrCancelDevices(110, list)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserDeviceShareResult>() {
                    @Override
                    public void call(UserDeviceShareResult userDeviceShareResult) {
                        if (shareView!=null) {
                            // On success the view gets a null error and the device id; on failure
                            // it gets the error and a null id.
                            shareView.cancelDevice(null, deviceId);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (shareView!=null) {
                            shareView.cancelDevice(throwable ,null);
                        }
                    }
                });
    }
}
