// Stands in for the Danale SDK class PushPlatformInfo.
package com.danale.sdk.platform.entity.v5;

import com.danale.sdk.platform.constant.push.PushPipe;

/** One push channel of the phone: which push platform, the app, and its token. */
public class PushPlatformInfo {
    private String platformId;
    private String appPackageName;
    private String pushToken;
    private PushPipe pushPipe;

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(String pushToken) {
        this.pushToken = pushToken;
    }

    public PushPipe getPushPipe() {
        return pushPipe;
    }

    public void setPushPipe(PushPipe pushPipe) {
        this.pushPipe = pushPipe;
    }
}
