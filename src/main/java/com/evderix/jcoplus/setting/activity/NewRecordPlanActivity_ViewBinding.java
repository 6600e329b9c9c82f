/*
 * Wires the record plan screen into a NewRecordPlanActivity. The title bar and the four plan cards
 * are only assigned to the activity's fields. The cancel button is also kept here and given a
 * debouncing listener that calls cancelPlan(). unbind() clears all of these once; a second call
 * throws because target is already null.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.setting.view.CardSelectView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class NewRecordPlanActivity_ViewBinding<T extends NewRecordPlanActivity> implements Unbinder {
  protected T target;

  private View cancelView;

  @UiThread
  public NewRecordPlanActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    // No listener is set on the four cards here; NewRecordPlanActivity attaches its own selection
    // listener to each one in initViewListener().
    target.viewFulltime = Utils.findRequiredViewAsType(source, R.id.plan_fullday, "field 'viewFulltime'", CardSelectView.class);
    target.viewDaytime = Utils.findRequiredViewAsType(source, R.id.plan_daytime, "field 'viewDaytime'", CardSelectView.class);
    target.viewNightTime = Utils.findRequiredViewAsType(source, R.id.plan_nighttime, "field 'viewNightTime'", CardSelectView.class);
    target.viewTimeCustom = Utils.findRequiredViewAsType(source, R.id.plan_custom, "field 'viewTimeCustom'", CardSelectView.class);
    view = Utils.findRequiredView(source, R.id.button_cancel, "field 'btnCancel' and method 'cancelPlan'");
    target.btnCancel = Utils.castView(view, R.id.button_cancel, "field 'btnCancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelPlan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.viewFulltime = null;
    target.viewDaytime = null;
    target.viewNightTime = null;
    target.viewTimeCustom = null;
    target.btnCancel = null;

    // The cancel button is the only view this binding gave a listener, so it is the only one
    // detached here.
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}
