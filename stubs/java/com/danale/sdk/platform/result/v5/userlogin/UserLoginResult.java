// Stands in for the Danale SDK class UserLoginResult.
package com.danale.sdk.platform.result.v5.userlogin;

/** The user is logged in. */
public class UserLoginResult {
    private final String userName;

    public UserLoginResult(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
