/*
 * Binds NetworkConnectErrorRecommandActivity's title bar field and sends clicks on the reset
 * button to clickReset. The button is held only here, not in the activity, so unbind can remove
 * its listener. unbind clears the title field, detaches the listener and throws if called a second
 * time.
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

public class NetworkConnectErrorRecommandActivity_ViewBinding<T extends NetworkConnectErrorRecommandActivity> implements Unbinder {
  protected T target;

  private View view2131755395;

  @UiThread
  public NetworkConnectErrorRecommandActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view;
    // The button is looked up only for its click method, but the lookup still throws if the layout
    // lacks it.
    view = Utils.findRequiredView(source, R.id.btn_reset, "method 'clickReset'");
    view2131755395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReset();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;

    view2131755395.setOnClickListener(null);
    view2131755395 = null;

    this.target = null;
  }
}
