/*
 * Fills six fields of an ApLinkWifiActivity by id, the same ids and types as the
 * LinkWifiOfAddDeviceActivity binding: title bar, hot-spot list, count, OK button, empty-result
 * text and refresh link. unbind clears them all and then the target. Every view is required, so a
 * layout that is missing one of them fails in the constructor.
 */
package com.evderix.jcoplus.adddevice.wifiapdevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qkview.app.R;

/**
 * Binds the title bar, the list of camera hot spots, its count, the refresh and help links and the next button; the clicks are android:onClick handlers in the layout.
 */
public class ApLinkWifiActivity_ViewBinding<T extends ApLinkWifiActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ApLinkWifiActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    // Typed as Button: a view with id btn_ok of any other class makes this lookup throw.
    target.btnOK = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btnOK'", Button.class);
    target.tvWifiSearchNull = Utils.findRequiredViewAsType(source, R.id.tv_wifi_search_null, "field 'tvWifiSearchNull'", TextView.class);
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // This makes unbind a single-use call: target only turns null at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.listView = null;
    target.tvCount = null;
    target.btnOK = null;
    target.tvWifiSearchNull = null;
    target.tvRefresh = null;

    this.target = null;
  }
}
