/*
 * Wires the infrared and light settings screen into a NewDeviceInfraredSettingActivity. The
 * constructor finds each row in the root view and assigns it to the matching activity field. Nine
 * rows plus the save button also get a debouncing click listener that calls the activity's handler
 * of the same name; the variable-optical check row is only assigned. Each clickable view is also
 * kept in a private field here, because unbind() nulls the activity's fields first and then needs
 * these references to detach the listeners. The binding is one-shot: after unbind() the target is
 * null, and another call throws.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class NewDeviceInfraredSettingActivity_ViewBinding<T extends NewDeviceInfraredSettingActivity> implements Unbinder {
  /**
   * The activity being bound; unbind() sets it to null, which is how a repeated unbind() is
   * detected.
   */
  protected T target;

  /**
   * This and the following View fields hold the same objects as the activity's clickable fields,
   * typed as plain View, so listeners can still be removed after the activity fields are nulled.
   */
  private View modeView;

  private View timingTimeView;

  private View nightTimeView;

  private View shineModeView;

  private View shineTimeView;

  private View manualSwitchView;

  private View openLightSensitivityView;

  private View closeLightSensitivityView;

  private View lightLevelView;

  private View saveView;

  /**
   * Must run after the activity's layout is inflated. Each required lookup throws, with the quoted
   * field description in its message, if the id is absent from source, and castView throws if the
   * view is not of the expected class. The final target is captured by every click listener below.
   */
  @UiThread
  public NewDeviceInfraredSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // The description names both the field and the method, so a missing row reports both bindings
    // that depend on it.
    view = Utils.findRequiredView(source, R.id.color_setting_mode, "field 'itemMode' and method 'clickMode'");
    target.itemMode = Utils.castView(view, R.id.color_setting_mode, "field 'itemMode'", SettingsItemView.class);
    modeView = view;
    // The debouncing listener ignores further clicks until the main thread has moved past the
    // current one, so a quick double tap calls clickMode() only once.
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
    view = Utils.findRequiredView(source, R.id.open_light_sensitivity, "field 'itemOpenLightSensitivity' and method 'clickOpenLightSensitivity'");
    target.itemOpenLightSensitivity = Utils.castView(view, R.id.open_light_sensitivity, "field 'itemOpenLightSensitivity'", SettingsItemView.class);
    openLightSensitivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickOpenLightSensitivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_light_sensitivity, "field 'itemCloseLightSensitivity' and method 'clickCloseLightSensitivity'");
    target.itemCloseLightSensitivity = Utils.castView(view, R.id.close_light_sensitivity, "field 'itemCloseLightSensitivity'", SettingsItemView.class);
    closeLightSensitivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloseLightSensitivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.light_level, "field 'itemLightLevel' and method 'clickLightLevel'");
    target.itemLightLevel = Utils.castView(view, R.id.light_level, "field 'itemLightLevel'", SettingsItemView.class);
    lightLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLightLevel();
      }
    });
    // Bound by type only, with no click method and no kept reference, so unbind() only nulls the
    // activity field for this row.
    target.itemVariableOptical = Utils.findRequiredViewAsType(source, R.id.variable_optical, "field 'itemVariableOptical'", SettingsItemCheckView.class);
    // The save button is cast to Button rather than a settings row, and taps on it call
    // clickSave().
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Activity fields are cleared first so the activity no longer refers to its views; the View
    // fields below still hold the clickable ones.
    target.tlTitle = null;
    target.itemMode = null;
    target.itemTimingTime = null;
    target.itemNightTime = null;
    target.itemShineMode = null;
    target.itemShineTime = null;
    target.itemManualSwitch = null;
    target.itemOpenLightSensitivity = null;
    target.itemCloseLightSensitivity = null;
    target.itemLightLevel = null;
    target.itemVariableOptical = null;
    target.btnSave = null;

    // Removing each listener drops the anonymous instance that captured target, so the views no
    // longer keep the activity reachable through it.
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
    openLightSensitivityView.setOnClickListener(null);
    openLightSensitivityView = null;
    closeLightSensitivityView.setOnClickListener(null);
    closeLightSensitivityView = null;
    lightLevelView.setOnClickListener(null);
    lightLevelView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    // Clearing target last marks the binding as spent, so a second unbind() fails at the check
    // above instead of reaching null View fields.
    this.target = null;
  }
}
