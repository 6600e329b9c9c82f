// Stand-in for the Danale SDK's motion alarm setting request.
package com.danale.sdk.device.service.request;

import com.danale.sdk.device.constant.AlarmLevel;

public class SetAlarmRequest extends BaseCmdRequest {
    private AlarmLevel motion_detection;

    public AlarmLevel getMotion_detection() {
        return motion_detection;
    }

    public void setMotion_detection(AlarmLevel motion_detection) {
        this.motion_detection = motion_detection;
    }
}
