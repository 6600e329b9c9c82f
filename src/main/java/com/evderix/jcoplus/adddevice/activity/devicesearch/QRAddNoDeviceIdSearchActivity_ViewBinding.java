/*
 * Connects the activity's annotated view fields to the inflated layout and clears them again. The
 * constructor looks up each view by its ID through Utils.findRequiredViewAsType and assigns it to
 * the target's field, passing a field description to the lookup. unbind sets those fields back to
 * null and drops the target reference, so the binding can be cleared only once.
 */
package com.evderix.jcoplus.adddevice.activity.devicesearch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class QRAddNoDeviceIdSearchActivity_ViewBinding<T extends QRAddNoDeviceIdSearchActivity> implements Unbinder {
  protected T target;

  @UiThread
  public QRAddNoDeviceIdSearchActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.ivDot1 = Utils.findRequiredViewAsType(source, R.id.iv_dot_1, "field 'ivDot1'", ImageView.class);
    target.ivDot2 = Utils.findRequiredViewAsType(source, R.id.iv_dot_2, "field 'ivDot2'", ImageView.class);
    target.ivDot3 = Utils.findRequiredViewAsType(source, R.id.iv_dot_3, "field 'ivDot3'", ImageView.class);
    target.ivDot4 = Utils.findRequiredViewAsType(source, R.id.iv_dot_4, "field 'ivDot4'", ImageView.class);
    target.tvSearchCount = Utils.findRequiredViewAsType(source, R.id.tv_search_count, "field 'tvSearchCount'", TextView.class);
    target.tvSearchTime = Utils.findRequiredViewAsType(source, R.id.tv_search_time, "field 'tvSearchTime'", TextView.class);
    target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lvDevice'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds the target already cleared and throws IllegalStateException
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.ivDot1 = null;
    target.ivDot2 = null;
    target.ivDot3 = null;
    target.ivDot4 = null;
    target.tvSearchCount = null;
    target.tvSearchTime = null;
    target.lvDevice = null;

    this.target = null;
  }
}
