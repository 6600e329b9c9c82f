// Stand-in for the Danale SDK's anti-flicker mains frequency constant.
package com.danale.sdk.device.constant;

public enum PowerFrequency {
    _50HZ(50), _60HZ(60);

    private final int hz;

    PowerFrequency(int hz) {
        this.hz = hz;
    }

    public int getHz() {
        return hz;
    }
}
