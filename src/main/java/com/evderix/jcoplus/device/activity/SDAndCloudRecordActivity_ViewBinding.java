/*
 * ButterKnife binder for SDAndCloudRecordActivity that copies three views from the source view
 * into the activity's fields: the title bar, the vertical channel list and its LinearLayout
 * container. findRequiredViewAsType stops the binding with an exception if an id is missing or
 * names a view of another type.
 */
package com.evderix.jcoplus.device.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.VertListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qkview.app.R;

public class SDAndCloudRecordActivity_ViewBinding<T extends SDAndCloudRecordActivity> implements Unbinder {
  protected T target;


  @UiThread
  public SDAndCloudRecordActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.vertListView = Utils.findRequiredViewAsType(source, R.id.vert_channel_list, "field 'vertListView'", VertListView.class);
    target.llChannelVert = Utils.findRequiredViewAsType(source, R.id.ll_channel_vert, "field 'llChannelVert'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target marks a binding that has already been unbound; this binding clears its three
    // fields before dropping the target, so a repeated call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.vertListView = null;
    target.llChannelVert = null;


    this.target = null;
  }
}
