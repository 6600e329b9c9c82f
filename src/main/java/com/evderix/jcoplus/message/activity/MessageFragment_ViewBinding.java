/*
 * Binds the message list fragment's title bar, list view and a single summary row (icon, title,
 * content, time) from the inflated view onto the fragment's fields. Clicks on that summary row are
 * forwarded to target.clickSysMsg. The binding lives from construction until one unbind call,
 * which nulls the fragment's fields, detaches the click listener and rejects any further unbind.
 */
package com.evderix.jcoplus.message.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  /**
   * Kept separately because target.rlMsg is nulled in unbind before the listener is removed.
   */
  private View rlMsgView;

  @UiThread
  public MessageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.msg_list_lv, "field 'listView'", ListView.class);
    // The row is looked up once and reused for both the RelativeLayout field and the click
    // handler.
    View view = Utils.findRequiredView(source, R.id.rl_msg, "field 'rlMsg' and method 'clickSysMsg'");
    target.rlMsg = Utils.castView(view, R.id.rl_msg, "field 'rlMsg'", RelativeLayout.class);
    rlMsgView = view;
    // Debouncing prevents a fast double tap from calling clickSysMsg twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSysMsg();
      }
    });
    target.ivMsgType = Utils.findRequiredViewAsType(source, R.id.msg_img_msg, "field 'ivMsgType'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.msg_tip_msg, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.msg_detail_msg, "field 'tvContent'", TextView.class);
    target.tvMsgTime = Utils.findRequiredViewAsType(source, R.id.msg_time_msg, "field 'tvMsgTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target first means a second unbind sees null and throws instead of running
    // again.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.listView = null;
    target.rlMsg = null;
    target.ivMsgType = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.tvMsgTime = null;

    // Removing the listener releases the captured target so the detached row cannot call back into
    // it.
    rlMsgView.setOnClickListener(null);
    rlMsgView = null;
  }
}
