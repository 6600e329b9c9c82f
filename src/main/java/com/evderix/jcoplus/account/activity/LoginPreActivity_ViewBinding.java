/*
 * Attaches LoginPreActivity's three click handlers. The constructor looks up each required view by
 * id and sets a DebouncingOnClickListener that calls the matching target method. No fields are
 * bound, so unbind only removes the listeners, drops the stored views and clears target, and it
 * throws if called again.
 */
package com.evderix.jcoplus.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qkview.app.R;

public class LoginPreActivity_ViewBinding<T extends LoginPreActivity> implements Unbinder {
  protected T target;

  /**
   * The three clicked views are kept only so unbind can remove their listeners.
   */
  private View view2131755560;

  private View view2131755559;

  private View view2131755558;

  @UiThread
  public LoginPreActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing view fails at bind time with a message naming the handler method.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'clickLogin'");
    view2131755560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'clickRegister'");
    view2131755559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRegister();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_local, "method 'clickLocalLogin'");
    view2131755558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocalLogin();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listeners stops any further click from reaching the released activity.
    view2131755560.setOnClickListener(null);
    view2131755560 = null;
    view2131755559.setOnClickListener(null);
    view2131755559 = null;
    view2131755558.setOnClickListener(null);
    view2131755558 = null;

    this.target = null;
  }
}
