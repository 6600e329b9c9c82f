/*
 * Binds the activity's layout views into its fields and wires clicks on the clear, save,
 * scene-mode and trigger-mode views to the matching methods. The constructor looks up each view by
 * id and throws if a required view is missing or has the wrong type. unbind sets those fields to
 * null and removes the click listeners, so the views no longer reference the activity.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.danale.player.SPlayer;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.vgrect.VGRectView;
import com.qkview.app.R;

public class VGRectDetectVideoActivity_ViewBinding<T extends VGRectDetectVideoActivity> implements Unbinder {
  protected T target;

  /**
   * Clickable views are kept so that unbind can remove their listeners: btn_clear, btn_save,
   * view_screen_mode and view_trigger_mode, in that order.
   */
  private View view2131755464;

  private View view2131755367;

  private View view2131755484;

  private View view2131755485;

  /**
   * Fills every bound field of target from source; this must happen before the activity touches
   * its views, as onCreate does through ButterKnife.bind.
   */
  @UiThread
  public VGRectDetectVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.sPlayer = Utils.findRequiredViewAsType(source, R.id.splayer, "field 'sPlayer'", SPlayer.class);
    target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
    target.areaView = Utils.findRequiredViewAsType(source, R.id.areaview, "field 'areaView'", VGRectView.class);
    target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // Views that also take clicks are fetched as a plain View first, then cast and stored, so
    // their listeners can be cleared later.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClear'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", Button.class);
    view2131755464 = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a quick double tap does not run
    // the method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131755367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_screen_mode, "field 'viewScreenMode' and method 'clickSceneMode'");
    target.viewScreenMode = Utils.castView(view, R.id.view_screen_mode, "field 'viewScreenMode'", SettingsItemView.class);
    view2131755484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSceneMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_trigger_mode, "field 'viewTriggerMode' and method 'clickTriggerMode'");
    target.viewTriggerMode = Utils.castView(view, R.id.view_trigger_mode, "field 'viewTriggerMode'", SettingsItemView.class);
    view2131755485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTriggerMode();
      }
    });
    // The blink row is bound without a click handler; the activity attaches its check listener
    // itself.
    target.viewBlinkEnable = Utils.findRequiredViewAsType(source, R.id.view_blink_enable, "field 'viewBlinkEnable'", SettingsItemCheckView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is set to null at the end of the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.sPlayer = null;
    target.rlBasic = null;
    target.areaView = null;
    target.btnTip = null;
    target.llBottom = null;
    target.btnClear = null;
    target.btnSave = null;
    target.viewScreenMode = null;
    target.viewTriggerMode = null;
    target.viewBlinkEnable = null;

    // Removing the listeners lets the views drop their references to target.
    view2131755464.setOnClickListener(null);
    view2131755464 = null;
    view2131755367.setOnClickListener(null);
    view2131755367 = null;
    view2131755484.setOnClickListener(null);
    view2131755484 = null;
    view2131755485.setOnClickListener(null);
    view2131755485 = null;

    this.target = null;
  }
}
