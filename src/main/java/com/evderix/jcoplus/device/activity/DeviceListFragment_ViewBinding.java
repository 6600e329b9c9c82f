/*
 * Connects DeviceListFragment's annotated view fields to the views in its layout and wires the
 * add-device button to clickAddBtn; unbind reverses every step.
 */
package com.evderix.jcoplus.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class DeviceListFragment_ViewBinding<T extends DeviceListFragment> implements Unbinder {
  protected T target;

  /**
   * Keeps the add-device button so unbind can detach its listener.
   */
  private View view2131755818;

  @UiThread
  public DeviceListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the view is missing or has the wrong type; the quoted text names the
    // field in that error.
    target.listView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'listView'", ListView.class);
    target.pullRefresh = Utils.findRequiredViewAsType(source, R.id.pull_refresh, "field 'pullRefresh'", SwipeRefreshLayout.class);
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.rlEmpty = Utils.findRequiredViewAsType(source, R.id.rl_empty, "field 'rlEmpty'", RelativeLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_device, "method 'clickAddBtn'");
    view2131755818 = view;
    // The debouncing listener drops rapid repeat taps, so a double tap starts one add flow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listView = null;
    target.pullRefresh = null;
    target.tlTitle = null;
    target.rlEmpty = null;
    target.tvEmpty = null;

    // The listener is removed and references are nulled so the fragment and its views are no
    // longer reachable from this object.
    view2131755818.setOnClickListener(null);
    view2131755818 = null;

    this.target = null;
  }
}
