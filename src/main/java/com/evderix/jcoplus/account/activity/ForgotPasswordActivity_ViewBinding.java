/*
 * Connects ForgotPasswordActivity's layout to its fields and click methods. The constructor looks
 * up each required view in source, stores it in the activity's field, and attaches debounced
 * listeners that call selectCountry, commit and backLast. Each clicked view is also kept in a
 * field here so that unbind can detach its listener and drop it. unbind reverses everything the
 * constructor set and may run only once.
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

public class ForgotPasswordActivity_ViewBinding<T extends ForgotPasswordActivity> implements Unbinder {
  /**
   * target becomes null in unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * These fields hold the views that got listeners. btn_back_last has no field in the activity, so
   * this is its only reference.
   */
  private View view2131755555;

  private View view2131755556;

  private View view2131755324;

  private View view2131755447;

  @UiThread
  public ForgotPasswordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks the id. The description string names the field
    // and method for that error.
    view = Utils.findRequiredView(source, R.id.country, "field 'tvCountry' and method 'selectCountry'");
    // castView throws if the view is not a TextView, so a layout type change fails at bind time.
    target.tvCountry = Utils.castView(view, R.id.country, "field 'tvCountry'", TextView.class);
    view2131755555 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does not open the
    // picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountry();
      }
    });
    // The flag icon and the label open the same picker.
    view = Utils.findRequiredView(source, R.id.iv_country, "field 'ivCountry' and method 'selectCountry'");
    target.ivCountry = Utils.castView(view, R.id.iv_country, "field 'ivCountry'", ImageView.class);
    view2131755556 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCountry();
      }
    });
    // The edit text gets no listener here; its watcher is added by the activity itself.
    target.cetUserName = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'cetUserName'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnCommit' and method 'commit'");
    target.btnCommit = Utils.castView(view, R.id.btn_next, "field 'btnCommit'", Button.class);
    view2131755324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
    // Only the click method is bound for the back button; no activity field receives it.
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
    // Works on a local copy because this.target is cleared at the end.
    T target = this.target;
    // Calling unbind a second time is an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Activity fields are nulled so the activity stops pointing at views of a released layout.
    target.tvCountry = null;
    target.ivCountry = null;
    target.cetUserName = null;
    target.btnCommit = null;

    // The listeners are cleared so these views no longer hold the activity through their
    // callbacks.
    view2131755555.setOnClickListener(null);
    view2131755555 = null;
    view2131755556.setOnClickListener(null);
    view2131755556 = null;
    view2131755324.setOnClickListener(null);
    view2131755324 = null;
    view2131755447.setOnClickListener(null);
    view2131755447 = null;

    // Clearing target both drops the reference and marks the bindings as released.
    this.target = null;
  }
}
