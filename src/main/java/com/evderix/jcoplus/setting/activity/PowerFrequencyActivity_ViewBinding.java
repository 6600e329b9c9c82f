package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

/**
 * Finds the title bar and the frequency list by id, and throws if either is missing. unbind clears
 * them, and a second unbind throws IllegalStateException.
 */
public class PowerFrequencyActivity_ViewBinding<T extends PowerFrequencyActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PowerFrequencyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.setting_device_power_freq_lv, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.listView = null;

    this.target = null;
  }
}
