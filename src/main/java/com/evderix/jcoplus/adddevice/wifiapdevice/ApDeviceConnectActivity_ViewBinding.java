/*
 * Binds the activity's annotated view fields from a root view and sends clicks on the eye icon to
 * clickEye through a debouncing listener. unbind nulls those fields and detaches the listener, and
 * it can run only once.
 */
package com.evderix.jcoplus.adddevice.wifiapdevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class ApDeviceConnectActivity_ViewBinding<T extends ApDeviceConnectActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the eye view so that unbind can remove its listener.
     */
    private View view2131755261;

    @UiThread
    public ApDeviceConnectActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.btnOK = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOK'", Button.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", ClearEditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'clickEye'");
        target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
        view2131755261 = view;
        // ButterKnife's debouncing listener ignores rapid repeat clicks before calling clickEye.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEye();
            }
        });
        target.tvSetTitle = Utils.findRequiredViewAsType(source, R.id.tv_set_pwd_title, "field 'tvSetTitle'", TextView.class);
        target.tvSetTip = Utils.findRequiredViewAsType(source, R.id.tv_set_pwd_tip, "field 'tvSetTip'", TextView.class);
        target.llParent = Utils.findRequiredViewAsType(source, R.id.set_access_pwd_layout, "field 'llParent'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is nulled at the end, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tlTitle = null;
        target.btnOK = null;
        target.etPassword = null;
        target.ivEye = null;
        target.tvSetTitle = null;
        target.tvSetTip = null;
        target.llParent = null;

        // Detaches the click listener so the view no longer calls back into the activity.
        view2131755261.setOnClickListener(null);
        view2131755261 = null;

        this.target = null;
    }
}
