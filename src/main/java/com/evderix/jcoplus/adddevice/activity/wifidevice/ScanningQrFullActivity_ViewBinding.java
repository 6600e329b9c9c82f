/*
 * Fills the two fields of a ScanningQrFullActivity, the code picture and the layout around it,
 * from its layout by id, and unbind nulls both. A view that is missing, or is not an ImageView or
 * a RelativeLayout, makes the constructor throw.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qkview.app.R;

/**
 * Binds the full-screen code picture and its parent.
 */
public class ScanningQrFullActivity_ViewBinding<T extends ScanningQrFullActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ScanningQrFullActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.codeView = Utils.findRequiredViewAsType(source, R.id.iv_code, "field 'codeView'", ImageView.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, since the first one ends with target set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.codeView = null;
    target.rlParent = null;

    this.target = null;
  }
}
