/*
 * Binds SetPasswordActivity's annotated fields to views inside the given source and routes clicks
 * on the two eye icons, the commit button and the back button to the matching activity methods.
 * Each clicked view is kept in a field so unbind can detach its listener; unbind then nulls the
 * activity's view fields and the target.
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

public class SetPasswordActivity_ViewBinding<T extends SetPasswordActivity> implements Unbinder {
  /**
   * Held until unbind; its null value marks bindings as cleared.
   */
  protected T target;

  private View view2131755627;

  private View view2131755625;

  private View view2131755446;

  private View view2131755447;

  @UiThread
  public SetPasswordActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the view is missing or of
    // another type, so the layout ids have to match these fields.
    target.cetPassword = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'cetPassword'", ClearEditText.class);
    target.cetConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_pwd_ok, "field 'cetConfirmPassword'", ClearEditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_pwd_ok_off, "field 'ivOKOff' and method 'confirmPasswordShow'");
    target.ivOKOff = Utils.castView(view, R.id.iv_pwd_ok_off, "field 'ivOKOff'", ImageView.class);
    view2131755627 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap reaches
    // confirmPasswordShow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmPasswordShow();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_pwd_off, "field 'ivOff' and method 'passwordShow'");
    target.ivOff = Utils.castView(view, R.id.iv_pwd_off, "field 'ivOff'", ImageView.class);
    view2131755625 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordShow();
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "field 'btnOK' and method 'commit'");
    target.btnOK = Utils.castView(view, R.id.commit, "field 'btnOK'", Button.class);
    view2131755446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    // The back button gets a listener but no field in the activity, so this stored view is its
    // only reference here.
    view = Utils.findRequiredView(source, R.id.btn_back_last, "method 'backLast'");
    view2131755447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.backLast();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one set target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cetPassword = null;
    target.cetConfirmPassword = null;
    target.tvTitle = null;
    target.ivOKOff = null;
    target.ivOff = null;
    target.btnOK = null;

    // Removing each listener stops the views from keeping the anonymous listeners, and through
    // them the activity, alive.
    view2131755627.setOnClickListener(null);
    view2131755627 = null;
    view2131755625.setOnClickListener(null);
    view2131755625 = null;
    view2131755446.setOnClickListener(null);
    view2131755446 = null;
    view2131755447.setOnClickListener(null);
    view2131755447 = null;

    this.target = null;
  }
}
