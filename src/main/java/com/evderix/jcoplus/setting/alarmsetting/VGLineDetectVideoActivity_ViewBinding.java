/*
 * Connects VGLineDetectVideoActivity's annotated fields to views found by id in the given root
 * view, and attaches click listeners that call four of the activity's methods. The constructor
 * must run before any of the activity's view fields are used. unbind undoes all of this: it nulls
 * every bound field, removes the four listeners and clears the target, so a second call throws
 * IllegalStateException.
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
import com.evderix.jcoplus.ui.alarm.vgline.VGLineView;
import com.qkview.app.R;

public class VGLineDetectVideoActivity_ViewBinding<T extends VGLineDetectVideoActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, which is how a second unbind call is detected.
   */
  protected T target;

  /**
   * This and the next three view fields are kept only so unbind can remove the click listeners set
   * in the constructor.
   */
  private View clearView;

  private View saveView;

  private View sceneModeView;

  private View triggerModeView;

  @UiThread
  public VGLineDetectVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field when the id is missing or the
    // view has the wrong type, so the layout must contain every one of these ids.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.sPlayer = Utils.findRequiredViewAsType(source, R.id.splayer, "field 'sPlayer'", SPlayer.class);
    target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
    target.areaView = Utils.findRequiredViewAsType(source, R.id.areaview, "field 'areaView'", VGLineView.class);
    target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClear'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", Button.class);
    clearView = view;
    // The debouncing listener drops repeated clicks that arrive before the previous click has been
    // handled, so one tap calls onClear only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_screen_mode, "field 'viewScreenMode' and method 'clickSceneMode'");
    target.viewScreenMode = Utils.castView(view, R.id.view_screen_mode, "field 'viewScreenMode'", SettingsItemView.class);
    sceneModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSceneMode();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_trigger_mode, "field 'viewTriggerMode' and method 'clickTriggerDirection'");
    target.viewTriggerMode = Utils.castView(view, R.id.view_trigger_mode, "field 'viewTriggerMode'", SettingsItemView.class);
    triggerModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTriggerDirection();
      }
    });
    // The blink row gets no click listener here; the activity sets its own check-change listener
    // in initViews.
    target.viewBlinkEnable = Utils.findRequiredViewAsType(source, R.id.view_blink_enable, "field 'viewBlinkEnable'", SettingsItemCheckView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run once.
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

    // Listeners are removed before the view references are dropped, so the views no longer point
    // back into the activity.
    clearView.setOnClickListener(null);
    clearView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    sceneModeView.setOnClickListener(null);
    sceneModeView = null;
    triggerModeView.setOnClickListener(null);
    triggerModeView = null;

    this.target = null;
  }
}
