/*
 * Binds the rename screen's title bar, name field and save button to the activity and routes
 * debounced save taps to clickSave. unbind() clears these fields and the save listener, and throws
 * if it is called after the bindings were already cleared.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class DeviceNickActivity_ViewBinding<T extends DeviceNickActivity> implements Unbinder {
  protected T target;

  private View saveView;

  @UiThread
  public DeviceNickActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etNick = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNick'", ClearEditText.class);
    View view;
    // The save view is looked up once and used both as the typed btnSave field and as the listener
    // source kept in saveView for unbind().
    view = Utils.findRequiredView(source, R.id.btn_nick_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_nick_save, "field 'btnSave'", Button.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.etNick = null;
    target.btnSave = null;

    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
