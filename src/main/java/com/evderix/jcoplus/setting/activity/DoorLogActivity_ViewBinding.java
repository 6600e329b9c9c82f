/*
 * Binds DoorLogActivity's list, refresh layout, title bar and empty view from a view tree; unbind
 * nulls those four fields and the target.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class DoorLogActivity_ViewBinding<T extends DoorLogActivity> implements Unbinder {
  protected T target;

  @UiThread
  public DoorLogActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and puts the quoted
    // field name in the message.
    target.listView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'listView'", ListView.class);
    target.pullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pullRefresh'", SwipeRefreshLayout.class);
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A cleared target marks the bindings as released, so a second unbind throws instead of
    // nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.pullRefresh = null;
    target.tlTitle = null;
    target.rlEmpty = null;

    this.target = null;
  }
}
