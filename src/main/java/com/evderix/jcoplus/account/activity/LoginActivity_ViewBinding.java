/*
 * Connects LoginActivity's layout to its fields and click handlers. The constructor finds each
 * required view in source, casts it into the matching target field where there is one, and
 * attaches a DebouncingOnClickListener that forwards the click to the target's method. Both the
 * country text and its flag call selectCountry. unbind undoes this: it nulls the target's fields,
 * removes each stored view's listener and drops the target, so a second call fails.
 */
package com.evderix.jcoplus.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.ClearEditText;
import com.qkview.app.R;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * Each view with a click handler is kept here so that unbind can remove its listener; there is
   * one field for each of the seven clickable views.
   */
  private View view2131755555;

  private View view2131755556;

  private View view2131755446;

  private View view2131755261;

  private View view2131755557;

  private View view2131755559;

  private View view2131755558;

  @UiThread
  public LoginActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method, for use in the error reported when the
    // view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.country, "field 'tvCountry' and method 'selectCountry'");
    target.tvCountry = Utils.castView(view, R.id.country, "field 'tvCountry'", TextView.class);
    view2131755555 = view;
    // The debouncing listener forwards a click only if it does not follow too quickly after
    // another, so repeated taps do not start selectCountry twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountry();
      }
    });
    // The flag image is bound to its own field but calls the same selectCountry handler as the
    // country text.
    view = Utils.findRequiredView(source, R.id.iv_country, "field 'ivCountry' and method 'selectCountry'");
    target.ivCountry = Utils.castView(view, R.id.iv_country, "field 'ivCountry'", ImageView.class);
    view2131755556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountry();
      }
    });
    // The two input fields have no click handlers, so they are looked up and cast in one step and
    // no view reference is kept for them.
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etUserName'", ClearEditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'btnCommit' and method 'commit'");
    target.btnCommit = Utils.castView(view, R.id.commit, "field 'btnCommit'", Button.class);
    view2131755446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'clickEye'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    view2131755261 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickEye();
      }
    });
    // These three views only have click handlers, so they fill no target field and are kept only
    // for listener cleanup.
    view = Utils.findRequiredView(source, R.id.forgot_password, "method 'onClickForgotPwd'");
    view2131755557 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickForgotPwd();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClickCreateAcc'");
    view2131755559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCreateAcc();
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
    // Calling unbind a second time throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the bound fields on the target releases the views it held.
    target.tvCountry = null;
    target.ivCountry = null;
    target.etUserName = null;
    target.etPassword = null;
    target.btnCommit = null;
    target.ivEye = null;

    // Each stored view has its listener removed before the reference is dropped, so no later click
    // can reach the unbound target.
    view2131755555.setOnClickListener(null);
    view2131755555 = null;
    view2131755556.setOnClickListener(null);
    view2131755556 = null;
    view2131755446.setOnClickListener(null);
    view2131755446 = null;
    view2131755261.setOnClickListener(null);
    view2131755261 = null;
    view2131755557.setOnClickListener(null);
    view2131755557 = null;
    view2131755559.setOnClickListener(null);
    view2131755559 = null;
    view2131755558.setOnClickListener(null);
    view2131755558 = null;

    // Clearing target last marks the binding as released for the check at the top of unbind.
    this.target = null;
  }
}
