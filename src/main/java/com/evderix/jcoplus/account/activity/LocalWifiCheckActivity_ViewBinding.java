/*
 * Binds LocalWifiCheckActivity's title bar field to the rl_title view under the source, cast to
 * TitleBarRelativeLayout. unbind clears the field and the target, and a second call throws.
 */
package com.evderix.jcoplus.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class LocalWifiCheckActivity_ViewBinding<T extends LocalWifiCheckActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LocalWifiCheckActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup is required, so binding fails if the layout has no rl_title view.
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
