/*
 * Connects WifiPwdErrorActivity to its layout. The constructor finds the title bar and both
 * buttons in source, stores the title bar in the activity's field, and attaches click listeners
 * that call onclickNext and onclickBack. unbind reverses this by clearing the field, both
 * listeners and the stored views. It then nulls target, so a second unbind call throws.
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

public class WifiPwdErrorActivity_ViewBinding<T extends WifiPwdErrorActivity> implements Unbinder {
  protected T target;

  private View view2131755324;

  private View view2131755711;

  @UiThread
  public WifiPwdErrorActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // This fails with the quoted description if rl_title is missing or is not a
    // TitleBarRelativeLayout.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onclickNext'");
    view2131755324 = view;
    // A debouncing listener drops taps that arrive before the first one is handled, so a double
    // tap does not open the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_again, "method 'onclickBack'");
    view2131755711 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;

    view2131755324.setOnClickListener(null);
    view2131755324 = null;
    view2131755711.setOnClickListener(null);
    view2131755711 = null;

    this.target = null;
  }
}
