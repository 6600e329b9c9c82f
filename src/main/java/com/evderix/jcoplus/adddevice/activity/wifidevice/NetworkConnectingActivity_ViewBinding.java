/*
 * Wires the views of a NetworkConnectingActivity layout into the activity's fields, sends taps on
 * the three error texts to its click methods, and undoes all of this in unbind. The constructor
 * looks up each view by id inside the given source view. The ButterKnife Utils lookups throw if a
 * view is missing or has the wrong type, and the description string names the field in that
 * message. The three clickable views are also kept in private fields so unbind can detach their
 * listeners. The constructor must run first, and unbind may run only once.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class NetworkConnectingActivity_ViewBinding<T extends NetworkConnectingActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared at the end of unbind. A null value is how unbind detects
   * that it already ran.
   */
  protected T target;

  /**
   * Kept only so unbind can take the click listener off the wifi password error text. The two
   * fields below do the same for the other two error texts.
   */
  private View viewWifiPwdError;

  private View viewRegisterError;

  private View viewConnectError;

  @UiThread
  public NetworkConnectingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.btnTime = Utils.findRequiredViewAsType(source, R.id.btn_connecting_time, "field 'btnTime'", Button.class);
    target.ivDot1 = Utils.findRequiredViewAsType(source, R.id.iv_dot_1, "field 'ivDot1'", ImageView.class);
    target.ivDot2 = Utils.findRequiredViewAsType(source, R.id.iv_dot_2, "field 'ivDot2'", ImageView.class);
    target.ivDot3 = Utils.findRequiredViewAsType(source, R.id.iv_dot_3, "field 'ivDot3'", ImageView.class);
    target.ivDot4 = Utils.findRequiredViewAsType(source, R.id.iv_dot_4, "field 'ivDot4'", ImageView.class);
    // One lookup serves both the field and the click handler. The same view is cast for
    // tvWifiPwdError, stored for unbind, and given a listener.
    View view = Utils.findRequiredView(source, R.id.tv_wifi_pwd_error, "field 'tvWifiPwdError' and method 'clickWifiPwdError'");
    target.tvWifiPwdError = Utils.castView(view, R.id.tv_wifi_pwd_error, "field 'tvWifiPwdError'", TextView.class);
    viewWifiPwdError = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives before the previous
    // debounced click has been handled. A quick double tap therefore calls clickWifiPwdError once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickWifiPwdError();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register_error, "field 'tvRegisterError' and method 'clickRegisterError'");
    target.tvRegisterError = Utils.castView(view, R.id.tv_register_error, "field 'tvRegisterError'", TextView.class);
    viewRegisterError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRegisterError();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_connect_error, "field 'tvConnectError' and method 'clickConnectError'");
    target.tvConnectError = Utils.castView(view, R.id.tv_connect_error, "field 'tvConnectError'", TextView.class);
    viewConnectError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickConnectError();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared. Throwing here keeps the code below
    // from calling setOnClickListener on view fields that were set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.btnTime = null;
    target.ivDot1 = null;
    target.ivDot2 = null;
    target.ivDot3 = null;
    target.ivDot4 = null;
    target.tvWifiPwdError = null;
    target.tvRegisterError = null;
    target.tvConnectError = null;

    // Each listener is removed before its view reference is dropped, so the view no longer holds
    // an anonymous listener that refers to the activity.
    viewWifiPwdError.setOnClickListener(null);
    viewWifiPwdError = null;
    viewRegisterError.setOnClickListener(null);
    viewRegisterError = null;
    viewConnectError.setOnClickListener(null);
    viewConnectError = null;

    this.target = null;
  }
}
