/*
 * Connects NewRecordPlanTimeActivity's fields and click handlers to views found in a given root
 * view, and undoes that in unbind. The constructor fills the five view fields and hooks the
 * start-time, end-time and repeat rows to onClickStartTime, onClickEndTime and onClickRepeat. It
 * keeps those three row views so that unbind can remove their listeners.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class NewRecordPlanTimeActivity_ViewBinding<T extends NewRecordPlanTimeActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the start-time row so unbind can clear its listener; the next two fields do the same for
   * the end-time and repeat rows.
   */
  private View view2131755400;

  private View view2131755402;

  private View view2131755404;

  @UiThread
  public NewRecordPlanTimeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredViewAsType fails, naming the quoted field, when the id is missing from the
    // layout or is of another type.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.startTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_start_time_tv, "field 'startTv'", TextView.class);
    target.endTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_end_time_tv, "field 'endTv'", TextView.class);
    target.repeatTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_repeat_tv, "field 'repeatTv'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    view = Utils.findRequiredView(source, R.id.setting_sd_plan_start_time_rl, "method 'onClickStartTime'");
    view2131755400 = view;
    // DebouncingOnClickListener drops clicks that follow too closely, so a fast double tap opens
    // one dialog, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_sd_plan_end_time_rl, "method 'onClickEndTime'");
    view2131755402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_sd_plan_repeat_rl, "method 'onClickRepeat'");
    view2131755404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRepeat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is set to null at the end, so a second unbind call throws instead of clearing things
    // twice.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.startTv = null;
    target.endTv = null;
    target.repeatTv = null;
    target.btnSave = null;

    // Removing the listeners stops the row views from holding references to the activity through
    // the handlers after unbinding.
    view2131755400.setOnClickListener(null);
    view2131755400 = null;
    view2131755402.setOnClickListener(null);
    view2131755402 = null;
    view2131755404.setOnClickListener(null);
    view2131755404 = null;

    this.target = null;
  }
}
