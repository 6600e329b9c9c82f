/*
 * Connects UserInfoActivity's four view fields and four clickable rows to views found under
 * source. Each row gets a DebouncingOnClickListener that forwards to the activity's handler. The
 * clicked views are kept in fields so unbind can detach those listeners and null every reference.
 * A second unbind throws IllegalStateException because target is cleared on the first.
 */
package com.evderix.jcoplus.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
  protected T target;

  private View view2131755666;

  private View view2131755669;

  private View view2131755673;

  private View view2131755675;

  @UiThread
  public UserInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted field name if the id is missing or of another
    // type, so layout changes surface at bind time.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_user_nick, "field 'tvNick'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_user_account, "field 'tvAccount'", TextView.class);
    target.myHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'myHead'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_user_head, "method 'clickHead'");
    view2131755666 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread's next loop, so a
    // double tap opens one dialog rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHead();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_nick, "method 'clickNick'");
    view2131755669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_code, "method 'clickCode'");
    view2131755673 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_update_pwd, "method 'clickUpdatePwd'");
    view2131755675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUpdatePwd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target last makes any later unbind call fail here instead of touching released
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.tvNick = null;
    target.tvAccount = null;
    target.myHead = null;

    view2131755666.setOnClickListener(null);
    view2131755666 = null;
    view2131755669.setOnClickListener(null);
    view2131755669 = null;
    view2131755673.setOnClickListener(null);
    view2131755673 = null;
    view2131755675.setOnClickListener(null);
    view2131755675 = null;

    this.target = null;
  }
}
