/*
 * Looks up a SettingInitializeActivity's title bar and four settings rows inside a source view,
 * assigns them to the activity's fields, and attaches click listeners that call the matching
 * activity methods. The constructor does all binding at once; unbind undoes it. unbind may run
 * only once after construction, because it clears target and a second call throws.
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

public class SettingInitializeActivity_ViewBinding<T extends SettingInitializeActivity> implements Unbinder {
  /**
   * Activity receiving the views; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Keeps the clicked view apart from the activity's field so unbind can still detach its listener
   * after that field is nulled.
   */
  private View deviceRebootView;

  private View formatSDView;

  private View factoryView;

  private View channelSelectView;

  @UiThread
  public SettingInitializeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The title bar only gets a field and no listener, so no view reference is kept for it; the
    // description string names the field in the error raised if the id is absent or the wrong
    // type.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.init_device_reboot, "field 'deviceReboot' and method 'clickReboot'");
    // castView checks the already found view against SettingsItemView, so a layout with a
    // different type under this id fails here rather than at first use.
    target.deviceReboot = Utils.castView(view, R.id.init_device_reboot, "field 'deviceReboot'", SettingsItemView.class);
    deviceRebootView = view;
    // Debounced listener, so rapid repeated taps do not start several reboot prompts at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickReboot();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_format_sd, "field 'formatSD' and method 'clickFormatSD'");
    target.formatSD = Utils.castView(view, R.id.init_format_sd, "field 'formatSD'", SettingsItemView.class);
    formatSDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFormatSD();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_factory, "field 'intFactory' and method 'clickFactory'");
    target.intFactory = Utils.castView(view, R.id.init_factory, "field 'intFactory'", SettingsItemView.class);
    factoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFactory();
      }
    });
    view = Utils.findRequiredView(source, R.id.channel_select, "field 'viewSelect' and method 'selectChannel'");
    target.viewSelect = Utils.castView(view, R.id.channel_select, "field 'viewSelect'", SettingsItemView.class);
    channelSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectChannel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since every reference below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.deviceReboot = null;
    target.formatSD = null;
    target.intFactory = null;
    target.viewSelect = null;

    // Listeners are removed so the views, which may outlive the activity, stop calling back into
    // it.
    deviceRebootView.setOnClickListener(null);
    deviceRebootView = null;
    formatSDView.setOnClickListener(null);
    formatSDView = null;
    factoryView.setOnClickListener(null);
    factoryView = null;
    channelSelectView.setOnClickListener(null);
    channelSelectView = null;

    // Cleared last so the guard above trips on any later call.
    this.target = null;
  }
}
