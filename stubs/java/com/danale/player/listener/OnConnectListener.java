// Stand-in for the Danale player's connection listener: a screen timed out, or the user asked to retry it.
package com.danale.player.listener;

public interface OnConnectListener {
    void onTimeout(int screenIndex);

    void onRetry(int screenIndex);
}
