/*
 * Connects MyShareFragment's view fields to views in its layout and routes clicks on the add
 * button to clickAdd. The constructor looks up each view by id and checks its type. unbind clears
 * the fields and the button's listener, and a second unbind throws IllegalStateException.
 */
package com.evderix.jcoplus.share.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

/**
 * Set back to null by unbind. That null is how a repeated unbind is detected.
 */
public class MyShareFragment_ViewBinding<T extends MyShareFragment> implements Unbinder {
    protected T target;

    /**
     * Kept separately from target.btnAdd so unbind can still remove the click listener after that
     * field is cleared.
     */
    private View btnAddView;

    @UiThread
    public MyShareFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.tlTitle = Utils
                .findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.listView = Utils
                .findRequiredViewAsType(source, R.id.share_list_lv, "field 'listView'", ListView.class);
        target.emptyView = Utils
                .findRequiredView(source, R.id.rl_empty, "field 'emptyView'");
        target.refreshSwl = Utils
                .findRequiredViewAsType(source, R.id.share_refresh_swl, "field 'refreshSwl'", SwipeRefreshLayout.class);
        View view;
        // The description names both the field and the click method, and appears in the error if
        // the id is not in the layout.
        view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'clickAdd'");
        target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
        btnAddView = view;
        // DebouncingOnClickListener filters out rapid repeat clicks, so one burst of taps does not
        // launch the scanner twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickAdd();
            }
        });
        target.tvFriendsSelect = Utils.findRequiredViewAsType(source, R.id.tv_friends_select, "field " +
                "'tvFriendsSelect'", TextView.class);
        target.tvNoShare = Utils.findRequiredViewAsType(source, R.id.tv_no_share, "field " +
                "'tvNoShare'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tlTitle = null;
        target.listView = null;
        target.emptyView = null;
        target.refreshSwl = null;
        target.btnAdd = null;
        target.tvFriendsSelect = null;
        target.tvNoShare = null;
        btnAddView.setOnClickListener(null);
        btnAddView = null;
        this.target = null;
    }
}
