/*
 * Fills SelectCountryActivity's list and title bar fields from the source view and clears them
 * again in unbind. No click listeners are attached here.
 */
package com.evderix.jcoplus.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qkview.app.R;

public class SelectCountryActivity_ViewBinding<T extends SelectCountryActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SelectCountryActivity_ViewBinding(T target, View source) {
    this.target = target;

    // The id is list, but the field is listview; the lookup throws if the view is missing or not a
    // ListView.
    target.listview = Utils.findRequiredViewAsType(source, R.id.list, "field 'listview'", ListView.class);
    target.trlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'trlTitle'", TitleBarRelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a repeat throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.listview = null;
    target.trlTitle = null;

    this.target = null;
  }
}
