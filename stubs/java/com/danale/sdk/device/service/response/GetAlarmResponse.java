// Stand-in for the Danale SDK's motion alarm response.
package com.danale.sdk.device.service.response;

import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.constant.AlarmLevel;

public class GetAlarmResponse extends BaseCmdResponse {
    private AlarmLevel motion_detection;

    public AlarmLevel getMotion_detection() {
        return motion_detection;
    }

    public void setMotion_detection(AlarmLevel motion_detection) {
        this.motion_detection = motion_detection;
    }
}
