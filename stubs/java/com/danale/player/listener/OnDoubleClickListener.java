// Stand-in for the Danale player's double-tap listener.
package com.danale.player.listener;

import android.view.View;

public interface OnDoubleClickListener {
    void onDoubleClick(View v);
}
