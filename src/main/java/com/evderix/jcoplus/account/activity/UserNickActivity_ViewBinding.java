/*
 * Binds the title bar, nick field and save button of UserNickActivity; the button is both a field
 * and the click source, forwarded with debouncing to clickSave. unbind nulls the fields, detaches
 * the listener and throws IllegalStateException if called twice.
 */
package com.evderix.jcoplus.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class UserNickActivity_ViewBinding<T extends UserNickActivity> implements Unbinder {
  protected T target;

  private View view2131755367;

  @UiThread
  public UserNickActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etNick = Utils.findRequiredViewAsType(source, R.id.et_nick, "field 'etNick'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    // castView checks that the view already found is a Button and names the field in its error
    // otherwise.
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131755367 = view;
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
    target.etNick = null;
    target.btnSave = null;

    view2131755367.setOnClickListener(null);
    view2131755367 = null;

    this.target = null;
  }
}
