/*
 * Attaches a LocalUpdatePasswordActivity's title bar, three password fields and save button to
 * views found under a source view, and sends save-button taps to the activity's clickSave. The
 * constructor fills the target's fields and installs one click listener. unbind then nulls those
 * fields, removes the listener and drops the target, and a second call throws.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.PasswordItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class LocalUpdatePasswordActivity_ViewBinding<T extends LocalUpdatePasswordActivity> implements Unbinder {
    protected T target;

    /**
     * Holds the save button so unbind can still reach it to remove the listener after the target's
     * btnSave field has been nulled.
     */
    private View view2131755367;

    @UiThread
    public LocalUpdatePasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // A missing id, or a view of another type, makes the lookup fail with an error that names
        // the quoted field.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.piv_oldpwd, "field 'etOldPwd'", PasswordItemView.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.piv_pwd, "field 'etPwd'", PasswordItemView.class);
        target.etPwdOk = Utils.findRequiredViewAsType(source, R.id.piv_pwd_ok, "field 'etPwdOk'", PasswordItemView.class);
        View view;
        // The button is looked up as a plain View so the same reference can be cast into btnSave
        // and also given the listener.
        view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
        target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
        view2131755367 = view;
        // The debouncing listener ignores a tap that follows right after another, so a quick
        // double tap calls clickSave once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.tlTitle = null;
        target.etOldPwd = null;
        target.etPwd = null;
        target.etPwdOk = null;
        target.btnSave = null;

        // Removing the listener lets go of the anonymous class, which holds the target passed to
        // the constructor.
        view2131755367.setOnClickListener(null);
        view2131755367 = null;


        this.target = null;
    }
}
