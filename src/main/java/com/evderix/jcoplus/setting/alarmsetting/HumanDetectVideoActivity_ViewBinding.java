/*
 * Binds the activity's annotated fields to views found under the given root, wires four clickable
 * views to the activity's handler methods, and undoes both in unbind. Each view is looked up by id
 * as a required view, so a missing or wrong-typed view fails during binding rather than later. The
 * four view fields keep the clickable views so that unbind can detach their listeners. unbind
 * clears the target's fields, then the listeners, then the target itself.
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
import com.evderix.jcoplus.ui.alarm.human.HumanView;
import com.qkview.app.R;

public class HumanDetectVideoActivity_ViewBinding<T extends HumanDetectVideoActivity> implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as cleared.
   */
  protected T target;

  /**
   * Clear button, kept so that unbind can remove its listener.
   */
  private View view2131755464;

  /**
   * Save button, kept for unbind.
   */
  private View view2131755367;

  /**
   * Sensitivity row, kept for unbind.
   */
  private View view2131755465;

  /**
   * Scene mode row, kept for unbind.
   */
  private View view2131755467;

  @UiThread
  public HumanDetectVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the id is absent or the view has another type.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.splayer = Utils.findRequiredViewAsType(source, R.id.splayer, "field 'splayer'", SPlayer.class);
    target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
    target.areaView = Utils.findRequiredViewAsType(source, R.id.areaview, "field 'areaView'", HumanView.class);
    target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    // Lookup and cast are done in two steps because the same view also receives a click listener
    // below.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'onClear'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", Button.class);
    view2131755464 = view;
    // The debouncing listener drops clicks that arrive in quick succession.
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
    view = Utils.findRequiredView(source, R.id.view_human_distance, "field 'viewHumanDistance' and method 'clickHumanDistance'");
    target.viewHumanDistance = Utils.castView(view, R.id.view_human_distance, "field 'viewHumanDistance'", SettingsItemView.class);
    view2131755465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHumanDistance();
      }
    });
    // No click handler here; the activity sets the check-change listener on this view itself.
    target.viewMarkEnable = Utils.findRequiredViewAsType(source, R.id.view_human_mark_enable, "field 'viewMarkEnable'", SettingsItemCheckView.class);
    view = Utils.findRequiredView(source, R.id.view_target_mark, "field 'viewTargetMark' and method 'clickTargetMark'");
    target.viewTargetMark = Utils.castView(view, R.id.view_target_mark, "field 'viewTargetMark'", SettingsItemView.class);
    view2131755467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTargetMark();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.tlTitle = null;
    target.splayer = null;
    target.rlBasic = null;
    target.areaView = null;
    target.btnTip = null;
    target.llBottom = null;
    target.btnClear = null;
    target.btnSave = null;
    target.viewHumanDistance = null;
    target.viewMarkEnable = null;
    target.viewTargetMark = null;

    // Removing the listeners stops the views from calling into the activity after unbinding.
    view2131755464.setOnClickListener(null);
    view2131755464 = null;
    view2131755367.setOnClickListener(null);
    view2131755367 = null;
    view2131755465.setOnClickListener(null);
    view2131755465 = null;
    view2131755467.setOnClickListener(null);
    view2131755467 = null;

    this.target = null;
  }
}
