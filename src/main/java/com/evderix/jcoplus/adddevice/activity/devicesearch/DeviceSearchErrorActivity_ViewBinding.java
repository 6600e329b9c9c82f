/*
 * Fills a DeviceSearchErrorActivity's title bar and return button fields from its layout by id and
 * sends return-button taps to its onClickNext; unbind undoes both. unbind works once only, since a
 * second call finds target already null and throws.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qkview.app.R;

/**
 * Binds the title bar and the return button with its click.
 */
public class DeviceSearchErrorActivity_ViewBinding<T extends DeviceSearchErrorActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind detaches the listener from the same view the constructor gave it to.
   */
  private View view_btn_return;

  @UiThread
  public DeviceSearchErrorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.returnBtn = Utils.findRequiredViewAsType(source, R.id.btn_return, "field 'returnBtn'", Button.class);
    // The button is looked up a second time as a plain View, because its click goes to a method
    // rather than to a field.
    view = Utils.findRequiredView(source, R.id.btn_return, "method 'onClickNext'");
    view_btn_return = view;
    // A debouncing listener ignores a fast repeat tap, so a double tap on return runs onClickNext
    // once, not twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.returnBtn = null;

    // Removing the listener drops the anonymous class, which captured target, so the activity is
    // no longer reachable from the button.
    view_btn_return.setOnClickListener(null);
    view_btn_return = null;

    this.target = null;
  }
}
