package com.evderix.jcoplus.device.listener;

import android.view.View;

/**
 * Told which entry of a single-choice list the user picked.
 */
public interface OnSingleCheckSelectCallback {
    /**
     * @param view     the row that was tapped
     * @param name     the text of the picked entry
     * @param position its index in the list
     */
    void onSelect(View view, String name, int position);
}
