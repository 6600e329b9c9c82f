// Stand-in for the Danale player's screen layout: one screen, four screens, or one channel screen.
package com.danale.player.window;

public enum ScreenType {
    One(1), Four(4), Channel(1);

    private final int count;

    ScreenType(int count) {
        this.count = count;
    }

    /** Screens shown at once. */
    public int getCount() {
        return count;
    }
}
