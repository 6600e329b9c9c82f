/*
 * Binds the password-change screen's title bar, three PasswordItemView fields and save button onto
 * an UpdatePasswordActivity, and routes save-button taps to its clickSave method. The constructor
 * looks up each view by id in the source view, and ButterKnife's lookup throws if a view is
 * missing or has the wrong type. unbind reverses this by clearing the fields and detaching the
 * listener.
 */
package com.evderix.jcoplus.account.activity;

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

public class UpdatePasswordActivity_ViewBinding<T extends UpdatePasswordActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can still detach the save button's listener after target.btnSave has been
   * set to null.
   */
  private View btnSaveView;

  @UiThread
  public UpdatePasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.piv_oldpwd, "field 'etOldPwd'", PasswordItemView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.piv_pwd, "field 'etPwd'", PasswordItemView.class);
    target.etPwdOk = Utils.findRequiredViewAsType(source, R.id.piv_pwd_ok, "field 'etPwdOk'", PasswordItemView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    btnSaveView = view;
    // The debouncing listener ignores a tap that comes right after another, so a quick double tap
    // calls clickSave once.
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
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.etOldPwd = null;
    target.etPwd = null;
    target.etPwdOk = null;
    target.btnSave = null;

    btnSaveView.setOnClickListener(null);
    btnSaveView = null;

    this.target = null;
  }
}
