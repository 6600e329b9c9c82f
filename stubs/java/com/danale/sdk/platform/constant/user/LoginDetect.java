// Stands in for the Danale SDK class LoginDetect.
package com.danale.sdk.platform.constant.user;

public enum LoginDetect {
    CLOSE, OPEN
}
