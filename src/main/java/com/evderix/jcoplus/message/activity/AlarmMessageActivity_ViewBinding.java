/*
 * Binds the alarm message screen's title bar, expandable list, empty view, swipe refresh layout,
 * load-more text and cloud tip views from a source view onto the target's fields. It also routes
 * clicks on the cloud buy view to target.cloudOperation. The constructor does all lookups once;
 * unbind must then be called exactly once to null those fields and detach the click listener,
 * since a second call throws.
 */
package com.evderix.jcoplus.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.HeaderExpandableListView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class AlarmMessageActivity_ViewBinding<T extends AlarmMessageActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the clickable view on its own so unbind can still remove its listener after
   * target.tvCloudBuy has been cleared.
   */
  private View cloudBuyView;

  @UiThread
  public AlarmMessageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.sysmsg_expandable_listview, "field 'listView'", HeaderExpandableListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.rl_empty, "field 'emptyView'");
    target.refreshSwl = Utils.findRequiredViewAsType(source, R.id.msg_refresh_swl, "field 'refreshSwl'", SwipeRefreshLayout.class);
    target.tvLoadMore = Utils.findRequiredViewAsType(source, R.id.tv_load_more, "field 'tvLoadMore'", TextView.class);
    target.llCloudTip = Utils.findRequiredViewAsType(source, R.id.view_cloud_tip, "field 'llCloudTip'", LinearLayout.class);
    target.tvCloudTip = Utils.findRequiredViewAsType(source, R.id.tv_cloud_tip, "field 'tvCloudTip'", TextView.class);
    // One lookup serves both the field cast and the listener; the description names both field and
    // method so a failed lookup reports both.
    View view = Utils.findRequiredView(source, R.id.tv_cloud_buy, "field 'tvCloudBuy' and method 'cloudOperation'");
    target.tvCloudBuy = Utils.castView(view, R.id.tv_cloud_buy, "field 'tvCloudBuy'", TextView.class);
    cloudBuyView = view;
    // The debouncing listener suppresses rapid repeat clicks, so one burst of taps triggers
    // cloudOperation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cloudOperation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy keeps the target usable for clearing fields after this.target is nulled, and
    // the null check makes a repeated unbind fail loudly.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
    target.emptyView = null;
    target.refreshSwl = null;
    target.tvLoadMore = null;
    target.llCloudTip = null;
    target.tvCloudTip = null;
    target.tvCloudBuy = null;

    // Detaching the anonymous listener drops its captured reference to the target, so later clicks
    // no longer reach cloudOperation.
    cloudBuyView.setOnClickListener(null);
    cloudBuyView = null;
  }
}
