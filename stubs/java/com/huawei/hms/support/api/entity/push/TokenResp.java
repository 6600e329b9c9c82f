/*
 * Stand-in for com.huawei.hms.support.api.entity.push.TokenResp (Huawei HMS SDK, not served): the
 * return code of a token request (0: accepted; the token itself comes to PushReceiver.onToken).
 */
package com.huawei.hms.support.api.entity.push;

public class TokenResp {
    private final int retCode;

    public TokenResp(int retCode) {
        this.retCode = retCode;
    }

    public int getRetCode() {
        return retCode;
    }
}
