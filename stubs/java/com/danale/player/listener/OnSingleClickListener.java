// Stand-in for the Danale player's single-tap listener.
package com.danale.player.listener;

import android.view.View;

public interface OnSingleClickListener {
    void onSingleClick(View v);
}
