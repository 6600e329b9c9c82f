package com.evderix.jcoplus.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * Expandable list whose groups are headers (a day of messages, a device to share) over their
 * rows. The group indicator arrow is left out: the headers draw their own state.
 */
public class HeaderExpandableListView extends ExpandableListView {

    public HeaderExpandableListView(Context context) {
        this(context, null);
    }

    public HeaderExpandableListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.expandableListViewStyle);
    }

    public HeaderExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGroupIndicator(null);
    }
}
