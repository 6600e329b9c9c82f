/*
 * Binds SetPortraitActivity's title bar and portrait image fields and wires the take-photo, album
 * and cancel buttons to takePhoto, choosePicture and clickCancel. The three buttons have no fields
 * in the activity, so their views are kept here only so that unbind can remove their listeners;
 * unbind then clears the activity's fields and the target.
 */
package com.evderix.jcoplus.account.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class SetPortraitActivity_ViewBinding<T extends SetPortraitActivity> implements Unbinder {
  protected T target;

  private View view2131755677;

  private View view2131755678;

  private View view2131755481;

  @UiThread
  public SetPortraitActivity_ViewBinding(T target, View source) {
    this.target = target;

    View view;
    // Both fields are required; a missing view or one of another type fails with the quoted field
    // description.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.myHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'myHead'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_take_photo, "method 'takePhoto'");
    view2131755677 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap starts one camera
    // request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_album, "method 'choosePicture'");
    view2131755678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.choosePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'clickCancel'");
    view2131755481 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the target was cleared at the end of the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.myHead = null;

    // Detaching each listener frees the anonymous listeners that point back to the activity.
    view2131755677.setOnClickListener(null);
    view2131755677 = null;
    view2131755678.setOnClickListener(null);
    view2131755678 = null;
    view2131755481.setOnClickListener(null);
    view2131755481 = null;

    this.target = null;
  }
}
