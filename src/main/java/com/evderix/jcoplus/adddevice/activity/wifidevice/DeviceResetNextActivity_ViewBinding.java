/*
 * Connects DeviceResetNextActivity's title bar field and routes clicks on btn_click to
 * clickInitDevice, keeping the button so unbind can detach it.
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

public class DeviceResetNextActivity_ViewBinding<T extends DeviceResetNextActivity> implements Unbinder {
  protected T target;
  private View btnClick;

  @UiThread
  public DeviceResetNextActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_click, "method 'clickInitDevice'");
    btnClick = view;
    // Debouncing ignores a tap that follows another too closely, so one double tap starts
    // NetworkConnectActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInitDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;

    // Clearing the listener drops the listener's reference to the activity, which it holds through
    // target.
    btnClick.setOnClickListener(null);
    btnClick = null;
  }
}
