/*
 * Wires the record-plan activity's layout to its fields and click methods. The constructor looks
 * up the title bar and three text views by id, then installs debounced click listeners that
 * forward taps on the save button and on the start-time, end-time and repeat rows to the activity.
 * Each clickable view is kept in a field so unbind can later detach its listener. unbind may run
 * only once; a second call throws.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

/**
 * Holds the activity and the four clickable views from construction until unbind; target also acts
 * as the bound flag, where null means the bindings were already cleared.
 */
public class LocalAddRecordPlanActivity_ViewBinding<T extends LocalAddRecordPlanActivity> implements Unbinder {
  protected T target;

  private View view2131755367;

  private View view2131755400;

  private View view2131755402;

  private View view2131755404;

  @UiThread
  public LocalAddRecordPlanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.startTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_start_time_tv, "field 'startTv'", TextView.class);
    target.endTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_end_time_tv, "field 'endTv'", TextView.class);
    target.repeatTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_repeat_tv, "field 'repeatTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'clickSave'");
    // Kept so unbind can remove this listener; the three row views below follow the same pattern.
    view2131755367 = view;
    // ButterKnife's debouncing listener suppresses a rapid repeat tap, so a quick double tap
    // reaches clickSave only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_sd_plan_start_time_rl, "method 'onClickStartTime'");
    view2131755400 = view;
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
    T target = this.target;
    // target is nulled at the end of this method, so a second call fails here instead of writing
    // to fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.startTv = null;
    target.endTv = null;
    target.repeatTv = null;

    // Listeners are removed before the references are dropped, so the views stop holding the
    // anonymous listeners, which capture the activity.
    view2131755367.setOnClickListener(null);
    view2131755367 = null;
    view2131755400.setOnClickListener(null);
    view2131755400 = null;
    view2131755402.setOnClickListener(null);
    view2131755402 = null;
    view2131755404.setOnClickListener(null);
    view2131755404 = null;

    this.target = null;
  }
}
