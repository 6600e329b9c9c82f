/*
 * Connects ShareSingleDevicePermissionActivity's fields to views in source by id, and sends
 * debounced clicks on the OK button to clickShareDevice. unbind reverses every binding and clears
 * target, so a second unbind throws IllegalStateException.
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

import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class ShareSingleDevicePermissionActivity_ViewBinding<T extends ShareSingleDevicePermissionActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listener after target.btnOk has been nulled.
     */
    private View btnOkView;

    @UiThread
    public ShareSingleDevicePermissionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_lv, "field 'listView'", ListView.class);
        View view;
        // The button is looked up once as a plain View, then cast, so the same view fills btnOk
        // and gets the listener. The description names both the field and the method for the
        // missing-view error message.
        view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'clickShareDevice'");
        target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
        btnOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickShareDevice();
            }
        });
        target.accountHead = Utils.findRequiredViewAsType(source, R.id.account_head, "field 'accountHead'", CircleImageView.class);
        target.accountNick = Utils.findRequiredViewAsType(source, R.id.account_nick, "field 'accountNick'", TextView.class);
        target.accountName = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'accountName'", TextView.class);
        target.deviceHead = Utils.findRequiredViewAsType(source, R.id.device_head, "field 'deviceHead'", CircleImageView.class);
        target.deviceNick = Utils.findRequiredViewAsType(source, R.id.device_nick, "field 'deviceNick'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tlTitle = null;
        target.listView = null;
        target.btnOk = null;
        target.accountHead = null;
        target.accountNick = null;
        target.accountName = null;
        target.deviceHead = null;
        target.deviceNick = null;

        // Detaching the listener stops later clicks from calling clickShareDevice on an activity
        // whose view fields are now null.
        btnOkView.setOnClickListener(null);
        btnOkView = null;

        this.target = null;
    }
}
