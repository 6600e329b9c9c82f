/*
 * Connects MyShareSelectDeviceActivity's view fields to views in its layout and routes clicks on
 * the add button to clickSendInfo. The constructor looks up each required view by id and checks
 * its type. unbind clears those fields, removes the button listener and drops the target, so a
 * second unbind throws IllegalStateException.
 */
package com.evderix.jcoplus.share.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.HeaderExpandableListView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class MyShareSelectDeviceActivity_ViewBinding<T extends MyShareSelectDeviceActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener after target.btnAdd has been cleared.
     */
    private View btnAddView;

    @UiThread
    public MyShareSelectDeviceActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tlTitle = Utils
                .findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.listView = Utils
                .findRequiredViewAsType(source, R.id.share_list_lv, "field 'listView'", HeaderExpandableListView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'clickSendInfo'");
        target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
        btnAddView = view;
        // The debouncing listener filters out rapid repeat clicks, so one burst of taps does not
        // send the share request twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickSendInfo();
            }
        });
        target.tvUserTip = Utils
                .findRequiredViewAsType(source, R.id.tv_user_tip, "field 'tvUserTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tlTitle = null;
        target.listView = null;
        target.btnAdd = null;
        target.tvUserTip = null;
        btnAddView.setOnClickListener(null);
        btnAddView = null;
        this.target = null;
    }
}
