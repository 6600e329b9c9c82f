/*
 * Binds NetworkConnectErrorCheckActivity's views with ButterKnife. The constructor looks up the
 * title bar and three SettingsItemView rows in the source view, stores them in the activity's
 * fields, and wires each row's click to one activity method. The row views are also kept here so
 * that unbind can detach their listeners. unbind may be called only once; after it the activity
 * holds none of these views.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class NetworkConnectErrorCheckActivity_ViewBinding<T extends NetworkConnectErrorCheckActivity> implements Unbinder {
  protected T target;

  private View view2131755574;

  private View view2131755575;

  private View view2131755576;

  @UiThread
  public NetworkConnectErrorCheckActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a TitleBarRelativeLayout,
    // so a layout change fails at bind time instead of leaving a null field.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.view_wifi_pwd, "field 'viewWifiPwd' and method 'clickWifiPwdError'");
    target.viewWifiPwd = Utils.castView(view, R.id.view_wifi_pwd, "field 'viewWifiPwd'", SettingsItemView.class);
    view2131755574 = view;
    // The debouncing listener drops further clicks until the main thread runs the re-enable step
    // it posts. A fast double tap therefore reaches clickWifiPwdError only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWifiPwdError();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_register_server, "field 'viewRegisterServer' and method 'clickRegisterError'");
    target.viewRegisterServer = Utils.castView(view, R.id.view_register_server, "field 'viewRegisterServer'", SettingsItemView.class);
    view2131755575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRegisterError();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_waiting, "field 'viewWaiting' and method 'clickConnectError'");
    target.viewWaiting = Utils.castView(view, R.id.view_waiting, "field 'viewWaiting'", SettingsItemView.class);
    view2131755576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConnectError();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because the first one nulls target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.viewWifiPwd = null;
    target.viewRegisterServer = null;
    target.viewWaiting = null;

    // Removing the listeners stops the retained row views from referencing the activity through
    // the anonymous listeners.
    view2131755574.setOnClickListener(null);
    view2131755574 = null;
    view2131755575.setOnClickListener(null);
    view2131755575 = null;
    view2131755576.setOnClickListener(null);
    view2131755576 = null;

    this.target = null;
  }
}
