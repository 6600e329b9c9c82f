/*
 * Receives the results of the share presenter's requests, delivered on the Android main thread by
 * SharePresenterImpl. Most requests have a success method and a matching error method that takes
 * the Throwable. updateSharedPermission and cancelDevice use one method for both outcomes, where a
 * null Throwable means success; cancelDevice gets the device id only on success and null on
 * failure.
 */
package com.evderix.jcoplus.share.view;

import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.platform.share.ListDeviceSharerResult;
import com.danale.sdk.platform.share.UserDeviceShareResult;
import com.danale.sdk.sharepermission.DevSharePermission;

import java.util.List;
import java.util.Map;

public interface IShareView {
    /**
     * 查询设备分享关系列表
     * @param userList
     */
    void queryShareUserList(List<ListDeviceSharerResult.DeviceSharedUserInfo> userList);

    /**
     * 查询设备分享关系列表错误
     */
    void queryShareUserListError(Throwable throwable);

    /**
     * 查询设备类型的权限
     * @param permissionMap
     */
    void queryProductTypesPermission(Map<ProductType, List<DevSharePermission>> permissionMap);

    /**
     * 查询设备类型的权限错误
     */
    void queryProductTypesPermissionError(Throwable throwable);

    /**
     * 获取共享用户设备权限
     * @param permissionList
     */
    void getSharedToOtherPermission(List<DevSharePermission> permissionList);

    /**
     * 获取共享用户设备权限错误
     */
    void getSharedToOtherPermissionError(Throwable throwable);

    /**
     * 更新共享用户设备权限
     */
    void updateSharedPermission(Throwable throwable);

    /**
     * 共享设备成功
     * @param userDeviceShareResult
     */
    void shareDeviceSucc(UserDeviceShareResult userDeviceShareResult);

    /**
     * 共享设备出错
     * @param throwable
     */
    void shareDeviceError(Throwable throwable);

    /**
     * 取消设备共享
     * @param throwable
     * @param deviceId
     */
    void cancelDevice(Throwable throwable, String deviceId);
}
