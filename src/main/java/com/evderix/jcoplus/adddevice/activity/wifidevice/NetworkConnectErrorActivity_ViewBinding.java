/*
 * Connects NetworkConnectErrorActivity's title bar field. It routes clicks on btn_reset,
 * btn_problem and btn_retry to clickReset, clickProblem and clickRetry through debouncing
 * listeners. unbind clears the field and the listeners, and throws if called a second time.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class NetworkConnectErrorActivity_ViewBinding<T extends NetworkConnectErrorActivity> implements Unbinder {
    protected T target;

    /**
     * The three button views are kept only so unbind can detach their listeners. The activity has
     * no fields for them.
     */
    private View view2131755395;

    private View view2131755572;

    private View view2131755573;

    @UiThread
    public NetworkConnectErrorActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        // The description names only a method, because btn_reset is bound to clickReset and to no
        // field.
        view = Utils.findRequiredView(source, R.id.btn_reset, "method 'clickReset'");
        view2131755395 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickReset();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_problem, "method 'clickProblem'");
        view2131755572 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickProblem();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_retry, "method 'clickRetry'");
        view2131755573 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRetry();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The first unbind sets target to null, so any later call fails here and does not clear
        // the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tlTitle = null;

        // Removing each listener drops its captured reference to the activity.
        view2131755395.setOnClickListener(null);
        view2131755395 = null;
        view2131755572.setOnClickListener(null);
        view2131755572 = null;
        view2131755573.setOnClickListener(null);
        view2131755573 = null;

        this.target = null;
    }
}
