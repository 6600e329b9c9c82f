/*
 * ButterKnife binding that fills the activity's four view fields from the layout and routes
 * OK-button taps to clickShareDevice. unbind clears the fields and the listener and can run only
 * once.
 */
package com.evderix.jcoplus.share.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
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
 * Binds the views and OK-button click of EditSharePermissionActivity. Every view is required, so a
 * layout lacking one of these ids fails when bound.
 */
public class EditSharePermissionActivity_ViewBinding<T extends EditSharePermissionActivity> implements Unbinder {
    protected T target;

    private View btnOkView;

    @UiThread
    public EditSharePermissionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", ListView.class);
        target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
        View view;
        // The button is fetched as a plain View because it is used both as a field and for a
        // listener; castView then checks it is a Button.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'clickShareDevice'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
        // Kept so unbind can remove the listener after the target's fields are cleared.
        btnOkView = view;
        // Rapid repeated taps are collapsed into one, so a single tap sends a single update.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShareDevice();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, since target is null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tlTitle = null;
        target.listView = null;
        target.tvTip = null;
        target.btnOk = null;

        // Removing the listener stops the click from reaching the activity after unbinding.
        btnOkView.setOnClickListener(null);
        btnOkView = null;

        this.target = null;
    }
}
