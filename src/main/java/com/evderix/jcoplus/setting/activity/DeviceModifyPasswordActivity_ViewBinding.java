/*
 * Connects the password screen's layout to its activity. The constructor fills the title, the
 * three password item fields and the save button from the source view, and forwards save taps to
 * clickSave through a debouncing listener. unbind() clears those fields and the listener, and
 * throws if it runs a second time.
 */
package com.evderix.jcoplus.setting.activity;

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

public class DeviceModifyPasswordActivity_ViewBinding<T extends DeviceModifyPasswordActivity> implements Unbinder {
  protected T target;

  private View saveView;

  @UiThread
  public DeviceModifyPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // etOldPwd must still exist in the layout even though the activity hides it.
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.piv_oldpwd, "field 'etOldPwd'", PasswordItemView.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.piv_pwd, "field 'etPwd'", PasswordItemView.class);
    target.etPwdOk = Utils.findRequiredViewAsType(source, R.id.piv_pwd_ok, "field 'etPwdOk'", PasswordItemView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    saveView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.etOldPwd = null;
    target.etPwd = null;
    target.etPwdOk = null;
    target.btnSave = null;

    // Detaching the listener drops the anonymous class that holds target, so the button no longer
    // references the activity.
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
