/*
 * Binds the title bar of Device4GCheckActivity. The constructor looks up R.id.rl_title in the
 * source view and stores it in the target's tlTitle field, and it fails if the view is missing or
 * has the wrong type. unbind clears that field and the target reference.
 */
package com.evderix.jcoplus.adddevice.activity.g4device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class Device4GCheckActivity_ViewBinding<T extends Device4GCheckActivity> implements Unbinder {
  protected T target;

  @UiThread
  public Device4GCheckActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;

    this.target = null;
  }
}
