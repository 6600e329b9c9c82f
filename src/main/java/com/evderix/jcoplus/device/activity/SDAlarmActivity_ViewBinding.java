/*
 * ButterKnife binder for SDAlarmActivity. The constructor finds rl_title in the source view as a
 * TitleBarRelativeLayout and stores it in tlTitle. unbind clears that field and then the target,
 * so a second unbind throws IllegalStateException.
 */
package com.evderix.jcoplus.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qkview.app.R;

public class SDAlarmActivity_ViewBinding<T extends SDAlarmActivity> implements Unbinder {
  protected T target;


  @UiThread
  public SDAlarmActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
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
