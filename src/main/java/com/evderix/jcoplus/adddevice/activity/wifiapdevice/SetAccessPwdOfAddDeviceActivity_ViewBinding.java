/*
 * Binds the views of SetAccessPwdOfAddDeviceActivity to its fields and connects the eye icon to
 * clickEye. The constructor looks up each view by id in the given root, requiring it to exist with
 * the named type, and keeps the eye view so unbind can detach its listener. unbind nulls every
 * field, the stored view and the target, and a second call throws IllegalStateException.
 */
package com.evderix.jcoplus.adddevice.activity.wifiapdevice;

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

public class SetAccessPwdOfAddDeviceActivity_ViewBinding<T extends SetAccessPwdOfAddDeviceActivity> implements Unbinder {

    protected T target;
    /**
     * Held only so unbind can remove the click listener set in the constructor.
     */
    private View ivEyeView;

    @UiThread
    public SetAccessPwdOfAddDeviceActivity_ViewBinding(final T target, View view){
        this.target=target;
        target.tlTitle = Utils.findRequiredViewAsType(view, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.btnOK = Utils.findRequiredViewAsType(view, R.id.btn_ok, "field 'btnOK'", Button.class);
        target.etPassword = Utils.findRequiredViewAsType(view, R.id.et_password, "field 'etPassword'", ClearEditText.class);
        // The eye view is looked up once and used both as the field value and as the click source.
        View iVEyeListener = Utils.findRequiredView(view, R.id.iv_eye, "field 'ivEye' and method 'clickEye'");
        target.ivEye = Utils.castView(iVEyeListener, R.id.iv_eye, "field 'ivEye'", ImageView.class);
        ivEyeView = iVEyeListener;
        // DebouncingOnClickListener drops clicks that follow an accepted click in quick
        // succession, so one tap toggles the password visibility only once.
        iVEyeListener.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickEye();
            }
        });
        target.tvSetTitle = Utils.findRequiredViewAsType(view, R.id.tv_set_pwd_title, "field 'tvSetTitle'", TextView.class);
        target.tvSetTip = Utils.findRequiredViewAsType(view, R.id.tv_set_pwd_tip, "field 'tvSetTip'", TextView.class);
        target.llSetPwd = Utils.findRequiredViewAsType(view, R.id.set_access_pwd_layout, "field 'llSetPwd'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tlTitle = null;
        target.btnOK = null;
        target.etPassword = null;
        target.ivEye = null;
        target.tvSetTitle = null;
        target.tvSetTip = null;
        target.llSetPwd = null;

        // The listener is removed before the reference is dropped, so the view no longer calls
        // clickEye on the released target.
        ivEyeView.setOnClickListener(null);
        ivEyeView = null;
        this.target = null;

    }
}
