/*
 * Binds three views of a LocalWlanActivity. The constructor looks up the title bar, the list and
 * the swipe-refresh layout in the source view by id and stores them in the target's fields. unbind
 * nulls those fields and drops the target, so it works only once after binding.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class LocalWlanActivity_ViewBinding<T extends LocalWlanActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LocalWlanActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.setting_wlan_lv, "field 'listView'", ListView.class);
    target.refreshSwl = Utils.findRequiredViewAsType(source, R.id.setting_wlan_swl, "field 'refreshSwl'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.listView = null;
    target.refreshSwl = null;

    this.target = null;
  }
}
