// Stands in for the Danale SDK class UserType.
package com.danale.sdk.platform.constant.user;

public enum UserType {
    PHONE, EMAIL
}
