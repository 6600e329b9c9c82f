// Stands in for the Danale SDK class ExistedState.
package com.danale.sdk.platform.constant.deviceinfo;

public enum ExistedState {
    EXISTED, ID_NOT_EXISTED
}
