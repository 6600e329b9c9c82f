/*
 * Connects DeviceTimeActivity's title bar and two text views to views in a source view, and makes
 * taps on the date and time rows call onClickDate and onClickTime. The two row views are kept so
 * unbind can detach their listeners. unbind nulls the fields, detaches the listeners and drops the
 * target, and throws if called a second time.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class DeviceTimeActivity_ViewBinding<T extends DeviceTimeActivity> implements Unbinder {
    protected T target;

    private View dateRlClickView;
    private View timeRlClickView;

    @UiThread
    public DeviceTimeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.dateTv = Utils.findRequiredViewAsType(source, R.id.setting_device_time_date_tv, "field 'dateTv'", TextView.class);
        target.timeTv = Utils.findRequiredViewAsType(source, R.id.setting_device_time_time_tv, "field 'timeTv'", TextView.class);
        View view;
        // The date row has no field in the activity; the description string names only the method,
        // for the exception thrown when the id is missing.
        view = Utils.findRequiredView(source, R.id.setting_device_time_date_rl, "method 'onClickDate'");
        dateRlClickView = view;
        // Debouncing stops a rapid double tap from opening two pickers.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDate();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_device_time_time_rl, "method 'onClickTime'");
        timeRlClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTime();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tlTitle = null;
        target.dateTv = null;
        target.timeTv = null;

        // Detaching matters because each listener captures the activity.
        dateRlClickView.setOnClickListener(null);
        dateRlClickView = null;
        timeRlClickView.setOnClickListener(null);
        timeRlClickView = null;

        this.target = null;
    }
}
