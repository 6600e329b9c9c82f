/*
 * Binds the title bar of a RegisterServerErrorActivity to its tlTitle field, sends taps on the
 * next button to onclickNext, and reverses both in unbind. The button has no field in the
 * activity, so it is kept in viewNext only so unbind can remove its listener.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class RegisterServerErrorActivity_ViewBinding<T extends RegisterServerErrorActivity> implements Unbinder {
  protected T target;

  private View viewNext;

  @UiThread
  public RegisterServerErrorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.btn_next, "method 'onclickNext'");
    viewNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // On a second unbind, target is null and this throws before the already cleared viewNext is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;

    viewNext.setOnClickListener(null);
    viewNext = null;

    this.target = null;
  }
}
