/*
 * Looks up the title bar, connect button, no-voice tip text and QR image of a ScanningQrActivity
 * by id, stores them in its fields, and sends button taps to clickConnect. Only the button gets a
 * listener here, so only it is kept, in viewConnect, for unbind to detach. unbind clears the four
 * fields and the listener, and throws if it is called a second time.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class ScanningQrActivity_ViewBinding<T extends ScanningQrActivity> implements Unbinder {
  protected T target;

  private View viewConnect;

  @UiThread
  public ScanningQrActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // The description names both the field and the method, so the error for a missing view says
    // which binding needed it.
    View view = Utils.findRequiredView(source, R.id.btn_init_device, "field 'btnInitDevice' and method 'clickConnect'");
    target.btnInitDevice = Utils.castView(view, R.id.btn_init_device, "field 'btnInitDevice'", Button.class);
    viewConnect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConnect();
      }
    });
    // The tip text and the QR image get no listeners here. The activity sets the image's click
    // handler itself in initViews.
    target.tvNoVoiceTip = Utils.findRequiredViewAsType(source, R.id.tv_no_voice_tip, "field 'tvNoVoiceTip'", TextView.class);
    target.ivWifiQr = Utils.findRequiredViewAsType(source, R.id.iv_wifi_qr, "field 'ivWifiQr'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.btnInitDevice = null;
    target.tvNoVoiceTip = null;
    target.ivWifiQr = null;

    viewConnect.setOnClickListener(null);
    viewConnect = null;

    this.target = null;
  }
}
