/*
 * Wires the network settings screen's views into a NetworkSettingActivity. The constructor finds
 * the title bar and the two settings rows in the given root view and stores them in the activity's
 * fields. It also routes clicks on the rows to viewWlan() and viewLan(). unbind() undoes this
 * once; a second call throws.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class NetworkSettingActivity_ViewBinding<T extends NetworkSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps each clickable row so unbind() can still detach its listener after the activity's fields
   * are cleared.
   */
  private View wlanView;

  private View lanView;

  @UiThread
  public NetworkSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.network_setting_wlan, "field 'viewWlan' and method 'viewWlan'");
    target.viewWlan = Utils.castView(view, R.id.network_setting_wlan, "field 'viewWlan'", SettingsItemView.class);
    wlanView = view;
    // The debouncing listener ignores further clicks until the main thread has moved past the
    // current one, so a quick double tap calls viewWlan() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewWlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.network_setting_lan, "field 'viewLan' and method 'viewLan'");
    target.viewLan = Utils.castView(view, R.id.network_setting_lan, "field 'viewLan'", SettingsItemView.class);
    lanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.viewLan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.viewWlan = null;
    target.viewLan = null;

    wlanView.setOnClickListener(null);
    wlanView = null;
    lanView.setOnClickListener(null);
    lanView = null;

    this.target = null;
  }
}
