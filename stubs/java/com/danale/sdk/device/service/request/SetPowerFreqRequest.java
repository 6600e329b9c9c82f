// Stand-in for the Danale SDK's anti-flicker frequency setting request.
package com.danale.sdk.device.service.request;

import com.danale.sdk.device.constant.PowerFrequency;

public class SetPowerFreqRequest extends BaseCmdRequest {
    private PowerFrequency freq;

    public PowerFrequency getFreq() {
        return freq;
    }

    public void setFreq(PowerFrequency freq) {
        this.freq = freq;
    }
}
