// Stands in for the Danale SDK class UserInfoResult.
package com.danale.sdk.platform.result.v5.userinfo;

import com.danale.sdk.platform.entity.user.UserInfo;

/** An account's public information. */
public class UserInfoResult {
    private final UserInfo userInfo;

    public UserInfoResult(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
