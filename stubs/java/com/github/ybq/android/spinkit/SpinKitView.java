/*
 * Stand-in for com.github.ybq:Android-SpinKit's SpinKitView (not served from Maven Central).
 * Like the library's view it is a ProgressBar; this one turns the platform's indeterminate
 * spinner instead of SpinKit's animated sprites. The code only shows and hides it.
 */
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class SpinKitView extends ProgressBar {

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }
}
