// Stands in for the Danale SDK class Feature.
package com.danale.sdk.platform.constant.device;

public enum Feature {
    ENLARGE, PSP, SUPPORT_ONE_WAY_TALK, SUPPORT_PTZ_DD, SUPPORT_PTZ_L_R, SUPPORT_PTZ_L_R_U_D, SUPPORT_PTZ_U_D, ZOOM
}
