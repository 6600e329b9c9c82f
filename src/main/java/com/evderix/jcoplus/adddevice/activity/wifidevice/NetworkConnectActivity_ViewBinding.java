/*
 * Connects NetworkConnectActivity's annotated fields to views found under the given root. It also
 * routes clicks on tv_more and btn_next to onclickMore and onclickNext through debouncing
 * listeners. unbind reverses all of this and may run only once.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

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

public class NetworkConnectActivity_ViewBinding<T extends NetworkConnectActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener from the tv_more view. view2131755324 does the
     * same for btn_next.
     */
    private View view2131755325;

    private View view2131755324;

    @UiThread
    public NetworkConnectActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Required lookups fail at bind time if a view is missing or has the wrong type. The
        // quoted text names the field in that error.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
        target.tvSSID = Utils.findRequiredViewAsType(source, R.id.tv_ssid, "field 'tvSSID'", TextView.class);
        // tv_more is looked up once and used both for the field and for the click listener.
        view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onclickMore'");
        target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
        view2131755325 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclickMore();
            }
        });
        target.tvSwitchWifi = Utils.findRequiredViewAsType(source, R.id.tv_switch_wifi, "field 'tvSwitchWifi'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextButton' and method 'onclickNext'");
        target.nextButton = Utils.castView(view, R.id.btn_next, "field 'nextButton'", Button.class);
        view2131755324 = view;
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
        // target is set to null at the end of the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tlTitle = null;
        target.etPwd = null;
        target.tvSSID = null;
        target.tvMore = null;
        target.tvSwitchWifi = null;
        target.nextButton = null;

        // Removing the listeners drops their captured reference to the activity.
        view2131755325.setOnClickListener(null);
        view2131755325 = null;
        view2131755324.setOnClickListener(null);
        view2131755324 = null;

        this.target = null;
    }
}
