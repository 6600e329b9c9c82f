package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Vertical channel list at the side of the full-screen video. It scrolls without a scroll bar or
 * edge glow so that it does not draw over the picture.
 */
public class VertListView extends ListView {

    public VertListView(Context context) {
        this(context, null);
    }

    public VertListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public VertListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
