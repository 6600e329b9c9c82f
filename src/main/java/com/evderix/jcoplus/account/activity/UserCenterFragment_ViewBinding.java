/*
 * Binds UserCenterFragment's title bar, settings rows, nickname and account texts, head image,
 * logout button and edit icon by id. ButterKnife's lookup throws if any view is missing or has the
 * wrong type. Five views also get click listeners that call clickLocalFile, clickAbout, clickHelp,
 * clickLogout and clickUserInfo on the fragment. Each of these views is kept in its own field so
 * unbind can detach its listener after the fragment's fields are cleared.
 */
package com.evderix.jcoplus.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class UserCenterFragment_ViewBinding<T extends UserCenterFragment> implements Unbinder {
  protected T target;

  private View localFileView;

  private View aboutView;

  private View helpView;

  private View logoutView;

  /**
   * rl_user_top has no fragment field, so this is the only reference kept for detaching its
   * listener.
   */
  private View userTopView;

  @UiThread
  public UserCenterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.view_localfile, "field 'viewLocalFile' and method 'clickLocalFile'");
    target.viewLocalFile = Utils.castView(view, R.id.view_localfile, "field 'viewLocalFile'", SettingsItemView.class);
    localFileView = view;
    // Debouncing listeners ignore a tap that comes right after another, so a fast double tap opens
    // one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocalFile();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_about, "field 'viewAbout' and method 'clickAbout'");
    target.viewAbout = Utils.castView(view, R.id.view_about, "field 'viewAbout'", SettingsItemView.class);
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_help, "field 'viewHelp' and method 'clickHelp'");
    target.viewHelp = Utils.castView(view, R.id.view_help, "field 'viewHelp'", SettingsItemView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHelp();
      }
    });
    // viewMessage is bound without a listener here, since the fragment attaches its own in
    // initWidget.
    target.viewMessage = Utils.findRequiredViewAsType(source, R.id.view_message, "field 'viewMessage'", SettingsItemView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_acount, "field 'tvAccount'", TextView.class);
    target.myHead = Utils.findRequiredViewAsType(source, R.id.my_head, "field 'myHead'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'clickLogout'");
    target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogout();
      }
    });
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_user_top, "method 'clickUserInfo'");
    userTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickUserInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call throws because target is already null, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.viewLocalFile = null;
    target.viewAbout = null;
    target.viewHelp = null;
    target.viewMessage = null;
    target.tvNick = null;
    target.tvAccount = null;
    target.myHead = null;
    target.btnLogout = null;
    target.ivEdit = null;

    // Detaching each listener drops its reference to the fragment through the captured target
    // before the view field is cleared.
    localFileView.setOnClickListener(null);
    localFileView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    userTopView.setOnClickListener(null);
    userTopView = null;

    this.target = null;
  }
}
