/*
 * Binds MyShareDeviceListActivity's view fields and its add-button click for ButterKnife. The
 * constructor looks up each view by id in the source view, failing if a required one is missing,
 * and sends add-button clicks through a debouncing listener to clickShareDevice. unbind nulls the
 * fields, removes that listener and clears the target, so a second call throws.
 */
package com.evderix.jcoplus.share.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class MyShareDeviceListActivity_ViewBinding<T extends MyShareDeviceListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View btnAddView;

  @UiThread
  public MyShareDeviceListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.share_list_lv, "field 'listView'", ListView.class);
    View view;
    // One lookup serves both the field and the click binding, so the cast and the listener act on
    // the same view.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'clickShareDevice'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickShareDevice();
      }
    });
    target.tvFriend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tvFriend'", TextView.class);
    target.llDeviceTip = Utils.findRequiredViewAsType(source, R.id.ll_friends_device_tip, "field 'llDeviceTip'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.listView = null;
    target.btnAdd = null;
    target.tvFriend = null;
    target.llDeviceTip = null;

    btnAddView.setOnClickListener(null);
    btnAddView = null;

    this.target = null;
  }
}
