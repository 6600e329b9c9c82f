package com.evderix.jcoplus.share.presenter;

import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.platform.share.UserDeviceShareRequest;
import com.danale.sdk.sharepermission.DevSharePermission;

import java.util.List;

/**
 * Each call starts an asynchronous request and returns at once. Results and errors come back only
 * through the IShareView callbacks, never as return values.
 */
public interface ISharePresenter {
    /**
     * 设备分享关系列表
     */
    void getDeviceSharedUserList();

    /**
     * 获取指定设备类型的权限
     * @param typeList
     */
    void getProductTypesPermission(List<ProductType> typeList);

    /**
     * 获取指定共享用户的权限
     * @param userName
     * @param deviceId
     */
    void getSharedToOtherPermission(String userName, String deviceId);

    /**
     * 更新指定共享用户的权限
     * @param userName
     * @param deviceId
     * @param sharePermissionList
     */
    void updateSharedPermission(String userName, String deviceId, List<DevSharePermission> sharePermissionList);

    /**
     * 共享设备
     * @param shareList
     */
    void shareDevices(List<UserDeviceShareRequest.Share> shareList);

    /**
     * 取消设备
     * @param userName
     * @param deviceId
     */
    void cancelDevice(String userName, String deviceId);
}
