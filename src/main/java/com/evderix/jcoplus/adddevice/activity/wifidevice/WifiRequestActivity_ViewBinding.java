/*
 * Binds only the title bar of WifiRequestActivity and sets no click listeners. unbind therefore
 * just clears that field and the target, and it throws if called a second time.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class WifiRequestActivity_ViewBinding<T extends WifiRequestActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WifiRequestActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;

    this.target = null;
  }
}
