// Stands in for the Danale SDK class GetUserCloudInfoResult.
package com.danale.sdk.platform.result.cloud;

import com.danale.sdk.platform.entity.cloud.UserCloudInfo;
import java.util.List;

/** The cloud plan of each channel asked about. */
public class GetUserCloudInfoResult {
    private final List<UserCloudInfo> userCloudInfoList;

    public GetUserCloudInfoResult(List<UserCloudInfo> userCloudInfoList) {
        this.userCloudInfoList = userCloudInfoList;
    }

    public List<UserCloudInfo> getUserCloudInfoList() {
        return userCloudInfoList;
    }
}
