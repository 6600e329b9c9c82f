/*
 * Binds TimeSettingActivity's title bar, three settings rows and save button from a source view,
 * and routes clicks on the rows and button to clickTime, clickZone, clickSync and clickSave. The
 * activity's onCreate calls ButterKnife.bind, which reaches this constructor; unbind clears both
 * the activity fields and the listeners, and may be called only once.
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

public class TimeSettingActivity_ViewBinding<T extends TimeSettingActivity> implements Unbinder {
  /**
   * Null after unbind, which makes any second unbind fail.
   */
  protected T target;

  /**
   * Clickable views are held here so their listeners can be removed even after the activity's
   * fields are cleared.
   */
  private View timeView;

  private View zoneView;

  private View syncView;

  private View saveView;

  @UiThread
  public TimeSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Only the title bar is bound without a click handler, so no view is kept for it.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.timesetting_time, "field 'viewTime' and method 'clickTime'");
    target.viewTime = Utils.castView(view, R.id.timesetting_time, "field 'viewTime'", SettingsItemView.class);
    timeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.timesetting_zone, "field 'viewZone' and method 'clickZone'");
    target.viewZone = Utils.castView(view, R.id.timesetting_zone, "field 'viewZone'", SettingsItemView.class);
    zoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickZone();
      }
    });
    view = Utils.findRequiredView(source, R.id.timesetting_sync, "field 'viewSync' and method 'clickSync'");
    target.viewSync = Utils.castView(view, R.id.timesetting_sync, "field 'viewSync'", SettingsItemView.class);
    syncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSync();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    // Unlike the rows, the save button is checked against Button.
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    saveView = view;
    // Debounced so a quick double tap on save does not start two saves at once.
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
    // Throws instead of silently repeating work on already cleared references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.viewTime = null;
    target.viewZone = null;
    target.viewSync = null;
    target.btnSave = null;

    // Removing listeners stops views that outlive the activity from calling its methods.
    timeView.setOnClickListener(null);
    timeView = null;
    zoneView.setOnClickListener(null);
    zoneView = null;
    syncView.setOnClickListener(null);
    syncView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    // Cleared last so the guard above catches later calls.
    this.target = null;
  }
}
