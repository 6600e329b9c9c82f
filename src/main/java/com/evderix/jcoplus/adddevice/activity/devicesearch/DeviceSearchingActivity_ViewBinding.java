/*
 * Fills seven fields of a DeviceSearchingActivity by id: the title bar, the tip, the progress
 * ring, the progress and percent texts, and the two error links. unbind nulls the same seven
 * fields. No listeners are set, so the binding holds nothing else that needs release. Every lookup
 * is required, so a layout that lacks one of these ids fails at once in the constructor instead of
 * later with a null field.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.progressbar.CircleBarView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qkview.app.R;

/**
 * Binds the title bar, the tip, the progress ring with its texts and the two help links.
 */
public class DeviceSearchingActivity_ViewBinding<T extends DeviceSearchingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DeviceSearchingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    // Besides the id, the class is checked: a view with id bar_connecting_time that is not a
    // CircleBarView makes the lookup throw instead of assigning.
    target.circleBarView = Utils.findRequiredViewAsType(source, R.id.bar_connecting_time, "field 'circleBarView'", CircleBarView.class);
    target.tvListenWifiError = Utils.findRequiredViewAsType(source, R.id.tv_listen_wifi_error, "field 'tvListenWifiError'", TextView.class);
    target.tvListenConnectError = Utils.findRequiredViewAsType(source, R.id.tv_listen_connect_error, "field 'tvListenConnectError'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.tv_percent, "field 'tvPercent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, because the first one ends by setting target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.tvTip = null;
    target.circleBarView = null;
    target.tvListenWifiError = null;
    target.tvListenConnectError = null;
    target.tvProgress = null;
    target.tvPercent = null;

    // Cleared last, so that the null check above catches any later call.
    this.target = null;
  }
}
