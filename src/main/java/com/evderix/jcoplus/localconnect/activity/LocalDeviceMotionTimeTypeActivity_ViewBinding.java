/*
 * ButterKnife binding that fills the activity's five injected view fields from the inflated layout
 * and clears them again on unbind.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.setting.view.CardSelectView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class LocalDeviceMotionTimeTypeActivity_ViewBinding<T extends LocalDeviceMotionTimeTypeActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LocalDeviceMotionTimeTypeActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if an id is missing or holds another view
    // type, so layout ids and field types must stay in step.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.viewDaytime = Utils.findRequiredViewAsType(source, R.id.item_daytime, "field 'viewDaytime'", CardSelectView.class);
    target.viewNighttime = Utils.findRequiredViewAsType(source, R.id.item_nighttime, "field 'viewNighttime'", CardSelectView.class);
    target.viewFulltime = Utils.findRequiredViewAsType(source, R.id.item_fulltime, "field 'viewFulltime'", CardSelectView.class);
    target.viewTimeCustom = Utils.findRequiredViewAsType(source, R.id.item_custom, "field 'viewTimeCustom'", CardSelectView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.viewDaytime = null;
    target.viewNighttime = null;
    target.viewFulltime = null;
    target.viewTimeCustom = null;

    this.target = null;
  }
}
