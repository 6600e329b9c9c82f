/*
 * Wires DeviceUpgradeActivity's view fields and its clickUpdate handler to a view tree. The
 * constructor looks up each required view in source, stores it in the target's field and hangs a
 * click listener on the update button. unbind reverses this by nulling every field, detaching that
 * listener and dropping the target, so a second unbind throws IllegalStateException.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class DeviceUpgradeActivity_ViewBinding<T extends DeviceUpgradeActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the listener set on the update button.
     */
    private View view2131755441;

    @UiThread
    public DeviceUpgradeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        // One lookup serves both the field and the click binding, and the description names both
        // so a missing view reports each use.
        view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'clickUpdate'");
        target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", Button.class);
        view2131755441 = view;
        // DebouncingOnClickListener drops further clicks on debounced views until a posted
        // re-enable runs on the main thread, so a fast double tap calls clickUpdate once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUpdate();
            }
        });
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_update_tip, "field 'tvTip'", TextView.class);
        target.llTip = Utils.findRequiredViewAsType(source, R.id.ll_tip, "field 'llTip'", LinearLayout.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_update_content, "field 'tvContent'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_update_info, "field 'tvInfo'", TextView.class);
        target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.tv_update_content_title, "field 'tvContentTitle'", TextView.class);
        target.tvInfoTitle = Utils.findRequiredViewAsType(source, R.id.tv_update_info_title, "field 'tvInfoTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tlTitle = null;
        target.btnUpdate = null;
        target.tvTip = null;
        target.llTip = null;
        target.tvContent = null;
        target.tvInfo = null;
        target.tvContentTitle = null;
        target.tvInfoTitle = null;

        view2131755441.setOnClickListener(null);
        view2131755441 = null;

        this.target = null;
    }
}
