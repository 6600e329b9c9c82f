/*
 * Binds the layout's views into the activity's fields by id, and routes taps on tv_more and
 * btn_next to onclickMore and onclickNext through debouncing click listeners. unbind clears those
 * fields and listeners, and can run only once.
 */
package com.evderix.jcoplus.adddevice.wifiapdevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class ApNetworkConnectActivity_ViewBinding<T extends ApNetworkConnectActivity> implements Unbinder {
    /**
     * Kept so unbind can clear the bound fields; it is null after unbind.
     */
    protected T target;

    /**
     * The two clickable views are held so unbind can remove their listeners after the target's
     * fields are nulled.
     */
    private View tvMoreView;
    private View btnNextView;

    @UiThread
    public ApNetworkConnectActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the given description if the id is missing or has
        // another type, so a layout change shows up at bind time instead of as a later null.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.tvSSID = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSSID'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onclickMore'");
        target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
        tvMoreView = view;
        // DebouncingOnClickListener drops taps that come in quick succession, so a double tap
        // starts only one activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclickMore();
            }
        });
        target.tvSwitchWifi = Utils.findRequiredViewAsType(source, R.id.tv_switch_wifi, "field 'tvSwitchWifi'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextButton' and method 'onclickNext'");
        target.nextButton = Utils.castView(view, R.id.btn_next, "field 'nextButton'", Button.class);
        btnNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclickNext();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of clearing again, because target is nulled at the
        // end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tlTitle = null;
        target.etPwd = null;
        target.tvSSID = null;
        target.tvMore = null;
        target.tvSwitchWifi = null;
        target.nextButton = null;

        tvMoreView.setOnClickListener(null);
        tvMoreView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;

        this.target = null;
    }
}
