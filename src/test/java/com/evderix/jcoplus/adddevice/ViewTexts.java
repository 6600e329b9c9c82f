/*
 * Walks a view tree depth first and reports whether any TextView's text contains the given string,
 * returning at the first match.
 */
package com.evderix.jcoplus.adddevice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Whether a view tree shows a text. */
final class ViewTexts {
    private ViewTexts() {
    }

    /**
     * The match is a substring match, so "Hall" matches "Hall camera"; a view that is neither a
     * TextView nor a ViewGroup gives false.
     */
    static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
