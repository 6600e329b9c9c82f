/*
 * Wires the newer infrared settings screen to its activity. The constructor finds the title bar,
 * nine clickable settings rows, a check-style row and a save button in the given root view, and
 * assigns them to the activity's fields. For each clickable row and the save button, it attaches a
 * listener that calls the matching activity method. Views with listeners are also held here, so
 * unbind can detach them after clearing the activity's fields. The variable optical row is bound
 * as a field only and gets no listener.
 */
package com.evderix.jcoplus.localconnect.activity;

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

public class LocalNewInfraredSettingActivity_ViewBinding<T extends LocalNewInfraredSettingActivity> implements Unbinder {
  /**
   * Null once unbind has run; unbind checks it to refuse a second call.
   */
  protected T target;

  /**
   * The ten views that received click listeners. unbind needs them to remove the listeners,
   * because the activity's own fields are cleared before that step.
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
   * target is final because each anonymous listener captures it and calls into the activity on
   * click. The listeners therefore keep the activity reachable until unbind removes them.
   */
  @UiThread
  public LocalNewInfraredSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // findRequiredView throws IllegalStateException if the id is absent, using the description in
    // its message. castView then checks the class, so one lookup serves both the field and the
    // listener.
    View view = Utils.findRequiredView(source, R.id.color_setting_mode, "field 'itemMode' and method 'clickMode'");
    target.itemMode = Utils.castView(view, R.id.color_setting_mode, "field 'itemMode'", SettingsItemView.class);
    modeView = view;
    // Debouncing listeners ignore clicks that come in quick succession after a handled one, so a
    // quick double tap triggers clickMode once.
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
    // The three light rows (open sensitivity, close sensitivity and level) follow the same find,
    // cast, store and listen pattern as the rows above.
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
    // Bound as a SettingsItemCheckView with no click listener, so no view is stored for it and
    // unbind only nulls its field.
    target.itemVariableOptical = Utils.findRequiredViewAsType(source, R.id.variable_optical, "field 'itemVariableOptical'", SettingsItemCheckView.class);
    // The save button is cast to Button; its click calls clickSave.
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

  /**
   * The target check comes first, so a second call fails with IllegalStateException before it
   * reaches the view fields the first call already nulled.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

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

    // Each listener is detached before its reference is dropped. Dropping only the reference would
    // leave the listener, and the activity it captures, attached to the view.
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

    this.target = null;
  }
}
