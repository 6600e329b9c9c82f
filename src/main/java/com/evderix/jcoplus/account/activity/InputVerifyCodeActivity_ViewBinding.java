/*
 * Connects InputVerifyCodeActivity's fields and click methods to views found under the given
 * source view, and undoes this in unbind. The constructor looks up each required view by id,
 * casting it to the field's type. The commit and back-last clicks are wrapped in
 * DebouncingOnClickListener and forwarded to the activity's commit and backLast methods. unbind
 * nulls the fields, detaches both listeners and drops the target, so it can succeed only once.
 */
package com.evderix.jcoplus.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.NormalEditText;
import com.qkview.app.R;

public class InputVerifyCodeActivity_ViewBinding<T extends InputVerifyCodeActivity> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept so unbind can remove their listeners after the fields are
   * cleared.
   */
  private View commitView;

  private View backLastView;

  @UiThread
  public InputVerifyCodeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.btnResend = Utils.findRequiredViewAsType(source, R.id.getCode, "field 'btnResend'", Button.class);
    target.tvCodeTip = Utils.findRequiredViewAsType(source, R.id.verifycode_tips, "field 'tvCodeTip'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'etCode'", NormalEditText.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.verifycode_type, "field 'tvType'", TextView.class);
    // The commit view serves as both the btnNext field and a click target, so it is looked up once
    // and then cast for the field.
    view = Utils.findRequiredView(source, R.id.commit, "field 'btnNext' and method 'commit'");
    target.btnNext = Utils.castView(view, R.id.commit, "field 'btnNext'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_back_last, "method 'backLast'");
    backLastView = view;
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
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnResend = null;
    target.tvCodeTip = null;
    target.etCode = null;
    target.tvType = null;
    target.btnNext = null;

    commitView.setOnClickListener(null);
    commitView = null;
    backLastView.setOnClickListener(null);
    backLastView = null;

    this.target = null;
  }
}
