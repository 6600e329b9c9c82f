/*
 * Assigns LensSettingActivity's title bar and check item fields from views found by id in the
 * source view, casting each one to its declared type, and nulls them on unbind. A second unbind
 * finds the target already null and throws IllegalStateException.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class LensSettingActivity_ViewBinding<T extends LensSettingActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LensSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.multiViewLens = Utils.findRequiredViewAsType(source, R.id.multi_view_lens, "field 'multiViewLens'", SettingsItemCheckView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Refuses to unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.multiViewLens = null;

    this.target = null;
  }
}
