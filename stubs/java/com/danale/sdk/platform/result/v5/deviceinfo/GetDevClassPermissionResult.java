// Stands in for the Danale SDK class GetDevClassPermissionResult.
package com.danale.sdk.platform.result.v5.deviceinfo;

import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.sharepermission.DevSharePermission;
import java.util.List;
import java.util.Map;

/** For each product type asked about: what a share of such a device may grant. */
public class GetDevClassPermissionResult {
    private final Map<ProductType, List<DevSharePermission>> sharePermissionMap;

    public GetDevClassPermissionResult(Map<ProductType, List<DevSharePermission>> sharePermissionMap) {
        this.sharePermissionMap = sharePermissionMap;
    }

    public Map<ProductType, List<DevSharePermission>> getSharePermissionMap() {
        return sharePermissionMap;
    }
}
