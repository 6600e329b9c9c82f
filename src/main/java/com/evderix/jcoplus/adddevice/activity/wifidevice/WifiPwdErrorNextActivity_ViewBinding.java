/*
 * Connects WifiPwdErrorNextActivity to its layout. The constructor finds the title bar and the
 * return button, and a debounced click on that button calls onclickNext. unbind clears the field,
 * the listener and the stored view, then nulls target, so calling it twice throws.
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

public class WifiPwdErrorNextActivity_ViewBinding<T extends WifiPwdErrorNextActivity> implements Unbinder {
  protected T target;

  private View view2131755320;

  @UiThread
  public WifiPwdErrorNextActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // The btn_return button is wired to the method named onclickNext, not to a method named after
    // the button.
    view = Utils.findRequiredView(source, R.id.btn_return, "method 'onclickNext'");
    view2131755320 = view;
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
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;

    view2131755320.setOnClickListener(null);
    view2131755320 = null;

    this.target = null;
  }
}
