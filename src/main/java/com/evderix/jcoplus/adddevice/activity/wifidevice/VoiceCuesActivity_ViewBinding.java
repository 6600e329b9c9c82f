/*
 * Binds the title bar and init-device button of a VoiceCuesActivity to its fields and sends button
 * taps to clickConnect, which does nothing once mIsJump is false. The button view is also kept in
 * viewConnect so unbind can remove its listener. unbind then clears the fields and the target, and
 * throws on a second call.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class VoiceCuesActivity_ViewBinding<T extends VoiceCuesActivity> implements Unbinder {
  protected T target;

  private View viewConnect;

  @UiThread
  public VoiceCuesActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view = Utils.findRequiredView(source, R.id.btn_init_device, "field 'btnInitDevice' and method 'clickConnect'");
    target.btnInitDevice = Utils.castView(view, R.id.btn_init_device, "field 'btnInitDevice'", Button.class);
    viewConnect = view;
    // The debounce drops a second tap that arrives before the first has been handled. mIsJump in
    // the activity blocks any later repeat.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.btnInitDevice = null;

    viewConnect.setOnClickListener(null);
    viewConnect = null;

    this.target = null;
  }
}
