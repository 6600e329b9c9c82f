// Stands in for the Danale SDK class AddedState.
package com.danale.sdk.platform.constant.deviceinfo;

public enum AddedState {
    NOT_ADDED, SELF_ADDED, OTHER_ADDED
}
