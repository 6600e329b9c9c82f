/*
 * Wires DeviceInitActivity's three view fields and the btn_init_device click to the inflated
 * layout, and undoes all of it on unbind.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class DeviceInitActivity_ViewBinding<T extends DeviceInitActivity> implements Unbinder {
  protected T target;
  /**
   * Kept so that unbind can remove the click listener from this exact view after the target has
   * been cleared.
   */
  private View btnInitDevice;

  @UiThread
  public DeviceInitActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvNoVoice = Utils.findRequiredViewAsType(source, R.id.tv_no_voice, "field 'tvNoVoice'", TextView.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_init_info, "field 'tvTip'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_init_device, "method 'clickInitDevice'");
    btnInitDevice = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // does not launch NetworkConnectActivity twice.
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
    // Clearing target before the fields makes a second unbind throw here, rather than reach
    // btnInitDevice, which by then is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.tvNoVoice = null;
    target.tvTip = null;

    btnInitDevice.setOnClickListener(null);
    btnInitDevice = null;
  }
}
