/*
 * Wires the infrared settings screen's layout to its activity. The constructor finds the title
 * bar, six settings rows and a save button inside the given root view, and stores each one in the
 * matching activity field. It also attaches a click listener to each of these views that calls the
 * matching activity method. The clickable views are kept in this object's own fields as well, so
 * unbind can detach exactly those listeners later. Construction must come before any use of the
 * fields, and unbind may run only once per instance.
 */
package com.evderix.jcoplus.localconnect.activity;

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

public class LocalInfraredSettingActivity_ViewBinding<T extends LocalInfraredSettingActivity> implements Unbinder {
  /**
   * Holds the activity until unbind runs; a null value marks bindings that have already been
   * cleared.
   */
  protected T target;

  /**
   * References to the views that received listeners. They are kept apart from the activity's
   * fields because unbind nulls those fields first and still needs these views to remove the
   * listeners.
   */
  private View modeView;
  private View timingTimeView;
  private View nightTimeView;
  private View shineModeView;
  private View shineTimeView;
  private View manualSwitchView;
  private View saveView;

  /**
   * Each required lookup throws if the id is absent from the layout, and the quoted description
   * names the field and method in that error. A view of the wrong class fails the same way in
   * castView. So a layout change that drops or retypes any of these ids breaks at construction,
   * not at click time.
   */
  @UiThread
  public LocalInfraredSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // One lookup feeds both the field and the click handler, and the same local variable is
    // reassigned for each following row.
    View view = Utils.findRequiredView(source, R.id.color_setting_mode, "field 'itemMode' and method 'clickMode'");
    target.itemMode = Utils.castView(view, R.id.color_setting_mode, "field 'itemMode'", SettingsItemView.class);
    modeView = view;
    // The debouncing listener ignores clicks that arrive in quick succession after a handled one,
    // so a fast double tap runs clickMode only once.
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
    // The save button is bound as a Button rather than a SettingsItemView; clicking it calls
    // clickSave.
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
   * Throws IllegalStateException on a second call. It clears the activity's view fields first,
   * then detaches each stored listener and drops the stored view, and finally clears target so
   * later calls are rejected.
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
    target.btnSave = null;

    // Detaching the listeners matters because they capture the activity; without this, the
    // activity would stay reachable through the views after unbind.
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
