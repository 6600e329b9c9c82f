/*
 * Connects DeviceWiredCheckActivity to its layout. The constructor finds the title bar and the
 * reconnection button, and a debounced click on that button calls clickConnect. unbind clears the
 * field, the listener and the stored view, then nulls target, so a repeated unbind throws.
 */
package com.evderix.jcoplus.adddevice.activity.wireddevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class DeviceWiredCheckActivity_ViewBinding<T extends DeviceWiredCheckActivity> implements Unbinder {
  protected T target;

  private View view2131755712;

  @UiThread
  public DeviceWiredCheckActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // This fails with the quoted description if the layout has no reconnection view.
    view = Utils.findRequiredView(source, R.id.reconnection, "method 'clickConnect'");
    view2131755712 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConnect();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;

    view2131755712.setOnClickListener(null);
    view2131755712 = null;

    this.target = null;
  }
}
