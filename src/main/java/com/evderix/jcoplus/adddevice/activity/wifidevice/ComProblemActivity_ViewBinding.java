/*
 * Connects ComProblemActivity's tlTitle field to the rl_title view in the inflated layout, and
 * detaches it again on unbind.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class ComProblemActivity_ViewBinding<T extends ComProblemActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ComProblemActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if rl_title is absent or is not a TitleBarRelativeLayout, and
    // uses the quoted field name in the message.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call fails here, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
  }
}
