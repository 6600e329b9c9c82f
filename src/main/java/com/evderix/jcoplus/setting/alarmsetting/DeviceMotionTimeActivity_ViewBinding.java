/*
 * Binds DeviceMotionTimeActivity's five view fields by id and attaches debounced click listeners
 * that call onClickStartTime, onClickEndTime and onClickRepeat on the target. The three clickable
 * rows are kept in fields so that unbind can remove their listeners, and then it clears every
 * reference. Each lookup fails at once if an id is missing from the layout or a view has the wrong
 * type.
 */
package com.evderix.jcoplus.setting.alarmsetting;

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

public class DeviceMotionTimeActivity_ViewBinding<T extends DeviceMotionTimeActivity> implements Unbinder {
  protected T target;

  /**
   * The three row views are kept only so unbind can detach their click listeners.
   */
  private View view2131755400;

  private View view2131755402;

  private View view2131755404;

  @UiThread
  public DeviceMotionTimeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.startTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_start_time_tv, "field 'startTv'", TextView.class);
    target.endTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_end_time_tv, "field 'endTv'", TextView.class);
    target.repeatTv = Utils.findRequiredViewAsType(source, R.id.setting_sd_plan_repeat_tv, "field 'repeatTv'", TextView.class);
    target.btnSave = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btnSave'", Button.class);
    // The quoted method name only labels the exception that is thrown when the row is missing.
    view = Utils.findRequiredView(source, R.id.setting_sd_plan_start_time_rl, "method 'onClickStartTime'");
    view2131755400 = view;
    // ButterKnife's DebouncingOnClickListener drops repeated clicks that arrive before the first
    // one is handled, so a double tap does not open two dialogs.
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
    // A second call to unbind throws, because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.startTv = null;
    target.endTv = null;
    target.repeatTv = null;
    target.btnSave = null;

    // Removing the listeners stops the row views from holding the activity through target.
    view2131755400.setOnClickListener(null);
    view2131755400 = null;
    view2131755402.setOnClickListener(null);
    view2131755402 = null;
    view2131755404.setOnClickListener(null);
    view2131755404 = null;

    // Cleared last, so any later call to unbind fails the check above.
    this.target = null;
  }
}
