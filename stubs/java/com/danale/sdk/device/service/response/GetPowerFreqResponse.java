// Stand-in for the Danale SDK's anti-flicker frequency response.
package com.danale.sdk.device.service.response;

import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.constant.PowerFrequency;

public class GetPowerFreqResponse extends BaseCmdResponse {
    private PowerFrequency freq;

    public PowerFrequency getFreq() {
        return freq;
    }

    public void setFreq(PowerFrequency freq) {
        this.freq = freq;
    }
}
