/*
 * Binds the three views of DeviceOfflineHelpActivity by id in the constructor and clears them in
 * unbind. The constructor must run before the activity uses the fields, and unbind can succeed
 * only once.
 */
package com.evderix.jcoplus.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class DeviceOfflineHelpActivity_ViewBinding<T extends DeviceOfflineHelpActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DeviceOfflineHelpActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup finds the id in source and casts it to the given class; the string names the
    // field in the error raised when the view cannot be bound.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_online_status, "field 'tvStatus'", TextView.class);
    target.tvNetwork = Utils.findRequiredViewAsType(source, R.id.tv_link_network, "field 'tvNetwork'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call sets target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.tvStatus = null;
    target.tvNetwork = null;

    this.target = null;
  }
}
