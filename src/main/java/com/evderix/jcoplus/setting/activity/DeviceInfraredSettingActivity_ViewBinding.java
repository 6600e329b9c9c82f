/*
 * Wires the infrared settings screen's views into its activity. The constructor looks up each
 * required view in the inflated layout, casts it into a field of the target, and attaches a click
 * listener that forwards to the matching target method. unbind() reverses this. The private View
 * fields keep the clicked views so that unbind() can detach their listeners after the target's own
 * fields are cleared. The constructor must run before any target field is read, and unbind() may
 * run only once, since it throws once target is null.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

/**
 * T lets subclasses of the activity reuse this binding; target is held until unbind() clears it.
 */
public class DeviceInfraredSettingActivity_ViewBinding<T extends DeviceInfraredSettingActivity> implements Unbinder {
  protected T target;

  private View modeView;

  private View timingTimeView;

  private View nightTimeView;

  private View shineModeView;

  private View shineTimeView;

  private View manualSwitchView;

  private View saveView;

  @UiThread
  public DeviceInfraredSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws an IllegalStateException naming the quoted field if the
    // layout lacks the id, so a missing view shows up at bind time rather than as a later null.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view;
    // findRequiredView followed by castView is used instead of the combined call because the same
    // view is needed both as a typed field and as the click source stored in modeView.
    view = Utils.findRequiredView(source, R.id.color_setting_mode, "field 'itemMode' and method 'clickMode'");
    target.itemMode = Utils.castView(view, R.id.color_setting_mode, "field 'itemMode'", SettingsItemView.class);
    modeView = view;
    // DebouncingOnClickListener drops a second tap that arrives before the first has been handled,
    // so one quick double tap calls clickMode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_timing_time, "field 'itemTimingTime' and method 'clickTimingTime'");
    target.itemTimingTime = Utils.castView(view, R.id.color_setting_timing_time, "field 'itemTimingTime'", SettingsItemView.class);
    timingTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTimingTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_night_time, "field 'itemNightTime' and method 'clickNightTime'");
    target.itemNightTime = Utils.castView(view, R.id.color_setting_night_time, "field 'itemNightTime'", SettingsItemView.class);
    nightTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNightTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_shine_mode, "field 'itemShineMode' and method 'clickShineMode'");
    target.itemShineMode = Utils.castView(view, R.id.color_setting_shine_mode, "field 'itemShineMode'", SettingsItemView.class);
    shineModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShineMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_shine_time, "field 'itemShineTime' and method 'clickShineTime'");
    target.itemShineTime = Utils.castView(view, R.id.color_setting_shine_time, "field 'itemShineTime'", SettingsItemView.class);
    shineTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShineTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.color_setting_manual_switch, "field 'itemManualSwitch' and method 'clickManualSwitch'");
    target.itemManualSwitch = Utils.castView(view, R.id.color_setting_manual_switch, "field 'itemManualSwitch'", SettingsItemView.class);
    manualSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickManualSwitch();
      }
    });
    // The save button reuses the btn_nick_save id, so this screen's layout must contain a Button
    // with that id, or castView throws.
    view = Utils.findRequiredView(source, R.id.btn_nick_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_nick_save, "field 'btnSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() reaches here with target already null and throws, so each binding must be
    // paired with exactly one unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.itemMode = null;
    target.itemTimingTime = null;
    target.itemNightTime = null;
    target.itemShineMode = null;
    target.itemShineTime = null;
    target.itemManualSwitch = null;
    target.btnSave = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable once the fields are nulled.
    modeView.setOnClickListener(null);
    modeView = null;
    timingTimeView.setOnClickListener(null);
    timingTimeView = null;
    nightTimeView.setOnClickListener(null);
    nightTimeView = null;
    shineModeView.setOnClickListener(null);
    shineModeView = null;
    shineTimeView.setOnClickListener(null);
    shineTimeView = null;
    manualSwitchView.setOnClickListener(null);
    manualSwitchView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
