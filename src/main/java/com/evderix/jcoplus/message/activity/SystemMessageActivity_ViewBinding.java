/*
 * Looks up the system message screen's six views by id in the given root and stores them in the
 * activity's package-visible fields; unbind sets the same fields back to null. Each required
 * lookup fails when its id is missing from the layout. So every id here, including the cloud tip
 * the activity only hides, must exist in the layout the activity sets.
 */
package com.evderix.jcoplus.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.HeaderExpandableListView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

/**
 * Binds SystemMessageActivity's views.
 */
public class SystemMessageActivity_ViewBinding<T extends SystemMessageActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SystemMessageActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.sysmsg_expandable_listview, "field 'listView'", HeaderExpandableListView.class);
    target.refreshSwl = Utils.findRequiredViewAsType(source, R.id.msg_refresh_swl, "field 'refreshSwl'", SwipeRefreshLayout.class);
    // emptyView is kept as a plain View, so no type check is made for it.
    target.emptyView = Utils.findRequiredView(source, R.id.rl_empty, "field 'emptyView'");
    target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tv_load_more, "field 'tvLoadMore'", TextView.class);
    target.llCloudTip = Utils.findRequiredViewAsType(source, R.id.view_cloud_tip, "field 'llCloudTip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind. The binding drops its own reference to the activity before
    // clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
    target.refreshSwl = null;
    target.emptyView = null;
    target.tvLoadMore = null;
    target.llCloudTip = null;
  }
}
