// Stand-in for the Danale firmware SDK's one firmware version: version text and change log.
package com.danale.firmupgrade.entity;

public class FirmwaveInfo {
    private final String romVersion;
    private final String romChangeLog;

    public FirmwaveInfo(String romVersion, String romChangeLog) {
        this.romVersion = romVersion;
        this.romChangeLog = romChangeLog;
    }

    public String getRomVersion() {
        return romVersion;
    }

    public String getRomChangeLog() {
        return romChangeLog;
    }
}
