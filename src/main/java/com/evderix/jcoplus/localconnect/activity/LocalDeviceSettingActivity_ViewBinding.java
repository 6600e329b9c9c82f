/*
 * Wires the views of LocalDeviceSettingActivity's settings page to its fields and routes taps on
 * nine of them to the activity's click methods. The constructor finds each view in source by id. A
 * view that also takes taps is found once as a View, cast into its field, kept in one of the
 * private View fields and given a DebouncingOnClickListener that calls the matching method on
 * target. unbind undoes this in one pass: it nulls the fifteen bound fields, removes the nine
 * listeners and drops target, so a second call throws IllegalStateException.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class LocalDeviceSettingActivity_ViewBinding<T extends LocalDeviceSettingActivity> implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * Each of these private View fields keeps one clickable view only so unbind can clear its
   * listener, and none is read anywhere else.
   */
  private View view2131755412;

  private View view2131755419;

  private View view2131755420;

  private View view2131755532;

  private View view2131755533;

  private View view2131755531;

  private View view2131755530;

  private View view2131755423;

  private View view2131755425;

  @UiThread
  public LocalDeviceSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Lookups like this one throw if the id is missing from the layout, naming the field in the
    // message. A layout change that drops a view therefore fails here rather than later with a
    // null field.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.view_record_plan, "field 'viewRecordPlan' and method 'clickRecordPlan'");
    target.viewRecordPlan = Utils.castView(view, R.id.view_record_plan, "field 'viewRecordPlan'", SettingsItemView.class);
    view2131755419 = view;
    // The listener reaches the activity through the final target captured at construction, so taps
    // would keep calling clickRecordPlan until unbind sets this view's listener to null.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRecordPlan();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_motion, "field 'viewMotion' and method 'clickMotion'");
    target.viewMotion = Utils.castView(view, R.id.view_motion, "field 'viewMotion'", SettingsItemView.class);
    view2131755420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMotion();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_remote_access, "field 'viewRemoteAccess' and method 'clickWireless'");
    target.viewRemoteAccess = Utils.castView(view, R.id.view_remote_access, "field 'viewRemoteAccess'", SettingsItemView.class);
    view2131755532 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWireless();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_networking_lan, "field 'viewNetworkingLan' and method 'clickLan'");
    target.viewNetworkingLan = Utils.castView(view, R.id.view_networking_lan, "field 'viewNetworkingLan'", SettingsItemView.class);
    view2131755533 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLan();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_password, "field 'viewPassword' and method 'clickAccessPassword'");
    target.viewPassword = Utils.castView(view, R.id.view_password, "field 'viewPassword'", SettingsItemView.class);
    view2131755531 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAccessPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.advance_infrared_setting, "field 'viewInfraredSetting' and method 'clickInfraredSetting'");
    target.viewInfraredSetting = Utils.castView(view, R.id.advance_infrared_setting, "field 'viewInfraredSetting'", SettingsItemView.class);
    view2131755530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInfraredSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_sdcard, "field 'viewSdCard' and method 'clickSDCard'");
    target.viewSdCard = Utils.castView(view, R.id.view_sdcard, "field 'viewSdCard'", SettingsItemView.class);
    view2131755423 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSDCard();
      }
    });
    // The SD format button, the update row, the reset and factory buttons and the two text views
    // get fields only. No listener is set for them here, so any tap handling for them is up to the
    // activity.
    target.textSDFormat = Utils.findRequiredViewAsType(source, R.id.view_sd_format, "field 'textSDFormat'", Button.class);
    target.viewUpdate = Utils.findRequiredViewAsType(source, R.id.view_update, "field 'viewUpdate'", SettingsItemView.class);
    view = Utils.findRequiredView(source, R.id.view_time, "field 'viewTime' and method 'clickParameter'");
    target.viewTime = Utils.castView(view, R.id.view_time, "field 'viewTime'", SettingsItemView.class);
    view2131755425 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickParameter();
      }
    });
    target.textResetDevice = Utils.findRequiredViewAsType(source, R.id.view_reset_device, "field 'textResetDevice'", Button.class);
    target.textDefaultFactory = Utils.findRequiredViewAsType(source, R.id.view_default_factory, "field 'textDefaultFactory'", Button.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    target.tvDeviceInfo = Utils.findRequiredViewAsType(source, R.id.right_arrow_view, "field 'tvDeviceInfo'", TextView.class);
    // The rl_head area is bound only for taps. It has no field on the activity, so its description
    // names just the method clickInfo.
    view = Utils.findRequiredView(source, R.id.rl_head, "method 'clickInfo'");
    view2131755412 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throwing here keeps unbind single-use, because the first call leaves target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.viewRecordPlan = null;
    target.viewMotion = null;
    target.viewRemoteAccess = null;
    target.viewNetworkingLan = null;
    target.viewPassword = null;
    target.viewInfraredSetting = null;
    target.viewSdCard = null;
    target.textSDFormat = null;
    target.viewUpdate = null;
    target.viewTime = null;
    target.textResetDevice = null;
    target.textDefaultFactory = null;
    target.tvDeviceId = null;
    target.tvDeviceInfo = null;

    // Listeners are cleared before target is dropped, and each view field is then nulled so this
    // binding no longer references the views.
    view2131755419.setOnClickListener(null);
    view2131755419 = null;
    view2131755420.setOnClickListener(null);
    view2131755420 = null;
    view2131755532.setOnClickListener(null);
    view2131755532 = null;
    view2131755533.setOnClickListener(null);
    view2131755533 = null;
    view2131755531.setOnClickListener(null);
    view2131755531 = null;
    view2131755530.setOnClickListener(null);
    view2131755530 = null;
    view2131755423.setOnClickListener(null);
    view2131755423 = null;
    view2131755425.setOnClickListener(null);
    view2131755425 = null;
    view2131755412.setOnClickListener(null);
    view2131755412 = null;

    this.target = null;
  }
}
