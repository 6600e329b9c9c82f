/*
 * Binds the motion detection screen's views to its activity. The constructor fetches each required
 * view from source and stores it in the target's field; for five of the items it also installs a
 * debouncing click listener that calls the matching target method. The enable switch and the
 * linked audio item are bound as fields only and get no click handler here. unbind() nulls every
 * target field, detaches the five listeners through the saved View references, and throws if the
 * binding was already cleared.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class DeviceMotionDetectActivity_ViewBinding<T extends DeviceMotionDetectActivity> implements Unbinder {
  protected T target;

  /**
   * These five fields keep only the views that were given click listeners, so unbind() can remove
   * those listeners after the typed target fields are nulled.
   */
  private View motionTimeView;

  private View motionAreaView;

  private View motionLevelView;

  private View channelSelectView;

  private View audioTypeView;

  @UiThread
  public DeviceMotionDetectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.motion_time, "field 'viewMotionTime' and method 'onClickMotionTime'");
    target.viewMotionTime = Utils.castView(view, R.id.motion_time, "field 'viewMotionTime'", SettingsItemView.class);
    motionTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMotionTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.motion_area, "field 'viewMotionArea' and method 'onClickMotionArea'");
    target.viewMotionArea = Utils.castView(view, R.id.motion_area, "field 'viewMotionArea'", SettingsItemView.class);
    motionAreaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMotionArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.motion_level, "field 'viewMotionLevel' and method 'onClickMotionLevel'");
    target.viewMotionLevel = Utils.castView(view, R.id.motion_level, "field 'viewMotionLevel'", SettingsItemView.class);
    motionLevelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickMotionLevel();
      }
    });
    // channel_select is wired to selectChannel and stored in viewSelect. The quoted strings are
    // used only in error messages when the view is missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.channel_select, "field 'viewSelect' and method 'selectChannel'");
    target.viewSelect = Utils.castView(view, R.id.channel_select, "field 'viewSelect'", SettingsItemView.class);
    channelSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectChannel();
      }
    });
    // These typed lookups throw at bind time if motion_enable is not a SettingsItemCheckView or
    // item_link_audio is not a MultiItemCheckView.
    target.viewEnable = Utils.findRequiredViewAsType(source, R.id.motion_enable, "field 'viewEnable'", SettingsItemCheckView.class);
    target.viewLinkAudio = Utils.findRequiredViewAsType(source, R.id.item_link_audio, "field 'viewLinkAudio'", MultiItemCheckView.class);
    view = Utils.findRequiredView(source, R.id.item_audio_type, "field 'viewAudioType' and method 'clickMotionDetectAudioType'");
    target.viewAudioType = Utils.castView(view, R.id.item_audio_type, "field 'viewAudioType'", SettingsItemView.class);
    audioTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMotionDetectAudioType();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.viewMotionTime = null;
    target.viewMotionArea = null;
    target.viewMotionLevel = null;
    target.viewSelect = null;
    target.viewEnable = null;
    target.viewLinkAudio = null;
    target.viewAudioType = null;

    // Each listener is removed before its reference is dropped, because the listener objects
    // capture target and would otherwise keep the activity alive through the view.
    motionTimeView.setOnClickListener(null);
    motionTimeView = null;
    motionAreaView.setOnClickListener(null);
    motionAreaView = null;
    motionLevelView.setOnClickListener(null);
    motionLevelView = null;
    channelSelectView.setOnClickListener(null);
    channelSelectView = null;
    audioTypeView.setOnClickListener(null);
    audioTypeView = null;

    // Clearing target last makes any later unbind() throw instead of nulling the fields again.
    this.target = null;
  }
}
