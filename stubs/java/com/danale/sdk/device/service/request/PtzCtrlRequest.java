// Stand-in for the Danale SDK's pan/tilt/zoom control request.
package com.danale.sdk.device.service.request;

import com.danale.sdk.device.constant.PTZ;

public class PtzCtrlRequest extends BaseCmdRequest {
    private PTZ code;

    public PTZ getCode() {
        return code;
    }

    public void setCode(PTZ code) {
        this.code = code;
    }
}
