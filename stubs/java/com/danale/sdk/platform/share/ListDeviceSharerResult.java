// Stands in for the Danale SDK class ListDeviceSharerResult.
package com.danale.sdk.platform.share;

import java.util.ArrayList;
import java.util.List;

/** The users the logged-in user shares devices with, each with the devices shared. */
public class ListDeviceSharerResult {
    private final List<DeviceSharedUserInfo> userInfos;

    public ListDeviceSharerResult(List<DeviceSharedUserInfo> userInfos) {
        this.userInfos = userInfos;
    }

    public List<DeviceSharedUserInfo> getUserInfos() {
        return userInfos;
    }

    public static class DeviceSharedUserInfo {
        private final String userId;
        private final String userAccount;
        private final String userAlias;
        private final String headIconUrl;
        private final ArrayList<String> deviceIdList;

        public DeviceSharedUserInfo(String userId, String userAccount, String userAlias, String headIconUrl,
                                    List<String> deviceIdList) {
            this.userId = userId;
            this.userAccount = userAccount;
            this.userAlias = userAlias;
            this.headIconUrl = headIconUrl;
            this.deviceIdList = new ArrayList<>(deviceIdList);
        }

        public String getUserId() {
            return userId;
        }

        public String getUserAccount() {
            return userAccount;
        }

        public String getUserAlias() {
            return userAlias;
        }

        public String getHeadIconUrl() {
            return headIconUrl;
        }

        public ArrayList<String> getDeviceIdList() {
            return deviceIdList;
        }
    }
}
