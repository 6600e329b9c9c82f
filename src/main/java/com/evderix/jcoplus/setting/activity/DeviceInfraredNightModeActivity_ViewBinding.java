/*
 * Fills the four annotated view fields of DeviceInfraredNightModeActivity from the given source
 * view; Utils.findRequiredViewAsType fails if an id is absent or has the wrong type. No click
 * listeners are attached here, since the mode views get theirs in the activity's initViews. unbind
 * nulls the fields and then target, so a second call throws IllegalStateException.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.setting.view.SettingsDeviceInfraredView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class DeviceInfraredNightModeActivity_ViewBinding<T extends DeviceInfraredNightModeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DeviceInfraredNightModeActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewSwitch = Utils.findRequiredViewAsType(source, R.id.view_switch, "field 'viewSwitch'", SettingsDeviceInfraredView.class);
    target.viewOn = Utils.findRequiredViewAsType(source, R.id.view_on, "field 'viewOn'", SettingsDeviceInfraredView.class);
    target.viewOff = Utils.findRequiredViewAsType(source, R.id.view_off, "field 'viewOff'", SettingsDeviceInfraredView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.viewSwitch = null;
    target.viewOn = null;
    target.viewOff = null;

    this.target = null;
  }
}
