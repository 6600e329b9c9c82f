// Stands in for the Danale SDK class VerifyType.
package com.danale.sdk.platform.constant.user;

public enum VerifyType {
    USER_REGIST_VERIFY, USER_FIND_PWD_VERIFY
}
