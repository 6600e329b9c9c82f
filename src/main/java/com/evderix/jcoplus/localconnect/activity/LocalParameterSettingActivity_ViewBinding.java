/*
 * Binds the parameter settings screen's views into LocalParameterSettingActivity fields with
 * ButterKnife and routes clicks on four settings rows to the activity's click handlers. The
 * constructor looks up each required view by id and stores it on the target. It also keeps a
 * private reference to each clickable row so that unbind can detach that row's listener later.
 * unbind clears every target field and listener reference, and it may run only once: a second call
 * throws because target is already null.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

/**
 * The type parameter lets this binding serve subclasses of the activity, whose fields and click
 * methods are reached through target.
 */
public class LocalParameterSettingActivity_ViewBinding<T extends LocalParameterSettingActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so that unbind can remove the click listener set on this row; the same view is also
   * stored in target.advanceTime.
   */
  private View advanceTimeView;

  private View advancePowerView;

  private View advanceInitView;

  private View viewSdCardView;

  @UiThread
  public LocalParameterSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view;
    // The description names both the field and the method, so a failed lookup reports which
    // binding needed the view; the lookup throws instead of returning null.
    view = Utils.findRequiredView(source, R.id.advance_time, "field 'advanceTime' and method 'clickTime'");
    target.advanceTime = Utils.castView(view, R.id.advance_time, "field 'advanceTime'", SettingsItemView.class);
    advanceTimeView = view;
    // DebouncingOnClickListener collapses rapid repeated clicks into one doClick call, so
    // clickTime is not triggered twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.advance_power, "field 'advancePower' and method 'clickPower'");
    target.advancePower = Utils.castView(view, R.id.advance_power, "field 'advancePower'", SettingsItemView.class);
    advancePowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPower();
      }
    });
    view = Utils.findRequiredView(source, R.id.advance_init, "field 'advanceInit' and method 'clickInit'");
    target.advanceInit = Utils.castView(view, R.id.advance_init, "field 'advanceInit'", SettingsItemView.class);
    advanceInitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInit();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_sdcard, "field 'viewSdCard' and method 'clickSDCard'");
    target.viewSdCard = Utils.castView(view, R.id.view_sdcard, "field 'viewSdCard'", SettingsItemView.class);
    viewSdCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSDCard();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.advanceTime = null;
    target.advancePower = null;
    target.advanceInit = null;
    target.viewSdCard = null;

    // Each listener is detached before its reference is dropped, so the rows no longer hold
    // anonymous listeners that capture the activity.
    advanceTimeView.setOnClickListener(null);
    advanceTimeView = null;
    advancePowerView.setOnClickListener(null);
    advancePowerView = null;
    advanceInitView.setOnClickListener(null);
    advanceInitView = null;
    viewSdCardView.setOnClickListener(null);
    viewSdCardView = null;

    this.target = null;
  }
}
