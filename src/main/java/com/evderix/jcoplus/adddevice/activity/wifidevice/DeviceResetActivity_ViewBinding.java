/*
 * Binds DeviceResetActivity's tlTitle to rl_title in the inflated layout and releases it on
 * unbind.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class DeviceResetActivity_ViewBinding<T extends DeviceResetActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DeviceResetActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Throws at bind time if rl_title is missing or of another type, naming field tlTitle in the
    // error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind ends here with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
  }
}
