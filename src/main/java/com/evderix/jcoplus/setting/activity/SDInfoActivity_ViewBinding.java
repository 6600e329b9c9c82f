/*
 * Binds SDInfoActivity's seven annotated view fields to views found by id under the given root,
 * and clears them on unbind. Each lookup throws if the id is missing or the view has the wrong
 * type, naming the field in the message.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.SdCardView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class SDInfoActivity_ViewBinding<T extends SDInfoActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SDInfoActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.mSdCardView = Utils.findRequiredViewAsType(source, R.id.sd_card_view, "field 'mSdCardView'", SdCardView.class);
    target.mTvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'mTvCapacity'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvRecorded = Utils.findRequiredViewAsType(source, R.id.tv_recorded, "field 'mTvRecorded'", TextView.class);
    target.mTvRemaining = Utils.findRequiredViewAsType(source, R.id.tv_remaining, "field 'mTvRemaining'", TextView.class);
    // mContent is bound as a plain View, so no type check is made for it.
    target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.mSdCardView = null;
    target.mTvCapacity = null;
    target.mTvStatus = null;
    target.mTvRecorded = null;
    target.mTvRemaining = null;
    target.mContent = null;

    // Clearing the target is what marks this binding as already unbound.
    this.target = null;
  }
}
