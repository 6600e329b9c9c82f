/*
 * Connects DeviceDetailInfoActivity's annotated fields to views found under the given source view
 * and routes clicks on the nickname icon to clickNickEdit through a DebouncingOnClickListener. The
 * constructor fills every field. unbind nulls those fields, detaches the click listener and clears
 * target, so a second unbind throws IllegalStateException.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class DeviceDetailInfoActivity_ViewBinding<T extends DeviceDetailInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the icon view so that unbind can remove the listener set in the constructor.
   */
  private View view2131755328;

  @UiThread
  public DeviceDetailInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when an id is missing from the layout or has the wrong type, so
    // the layout and fields must stay in step; the description string names the field in that
    // error.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvDeviceOwner = Utils.findRequiredViewAsType(source, R.id.setting_device_owner, "field 'tvDeviceOwner'", TextView.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.setting_device_id, "field 'tvDeviceId'", TextView.class);
    target.tvDeviceProducer = Utils.findRequiredViewAsType(source, R.id.setting_device_producer, "field 'tvDeviceProducer'", TextView.class);
    target.tvProductType = Utils.findRequiredViewAsType(source, R.id.setting_product_type, "field 'tvProductType'", TextView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.setting_device_nick, "field 'tvNick'", TextView.class);
    // The icon is found once as a plain View and then cast, because the same view backs both the
    // ivEdit field and the click handler.
    view = Utils.findRequiredView(source, R.id.iv_device_nick_edit, "field 'ivEdit' and method 'clickNickEdit'");
    target.ivEdit = Utils.castView(view, R.id.iv_device_nick_edit, "field 'ivEdit'", ImageView.class);
    view2131755328 = view;
    // DebouncingOnClickListener passes clicks on to doClick while filtering out rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickNickEdit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.tvDeviceOwner = null;
    target.tvDeviceId = null;
    target.tvDeviceProducer = null;
    target.tvProductType = null;
    target.tvNick = null;
    target.ivEdit = null;

    // Clearing the listener drops the anonymous listener's reference to target.
    view2131755328.setOnClickListener(null);
    view2131755328 = null;

    this.target = null;
  }
}
