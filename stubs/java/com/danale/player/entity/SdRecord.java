// Stand-in for the Danale player's SD card recording: the id a playback is addressed by.
package com.danale.player.entity;

public class SdRecord {
    private final String id;

    public SdRecord(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
