/*
 * Connects SDPlanActivity to its layout. The constructor copies four views into the activity's
 * fields and attaches debounced click listeners to four more views, which call clickSave,
 * onClickStartTime, onClickEndTime and onClickRepeat. unbind clears those fields and detaches the
 * listeners, and a second call throws.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class SDPlanActivity_ViewBinding<T extends SDPlanActivity> implements Unbinder {
  protected T target;

  /**
   * The clicked views are kept only so unbind can detach their listeners; each field name carries
   * its view id.
   */
  private View view2131755367;

  private View view2131755400;

  private View view2131755402;

  private View view2131755404;

  @UiThread
  public SDPlanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when an id is absent from the layout or has the wrong type. The
    // quoted text names the field or method in the error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.startTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_start_time_tv, "field 'startTv'", TextView.class);
    target.endTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_end_time_tv, "field 'endTv'", TextView.class);
    target.repeatTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_repeat_tv, "field 'repeatTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'clickSave'");
    view2131755367 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap calls clickSave once.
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
    // The target is cleared at the end of unbind, so this check rejects a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.startTv = null;
    target.endTv = null;
    target.repeatTv = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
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
