// Stand-in for the Danale SDK's pan/tilt/zoom command constant.
package com.danale.sdk.device.constant;

public enum PTZ {
    MOVE_UP, MOVE_DOWN, MOVE_LEFT, MOVE_RIGHT, ZOOM_IN, ZOOM_OUT, FOCUS_ON, FOCUS_OUT, STOP
}
