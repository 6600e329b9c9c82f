/*
 * Looks up the eight views of the local-device fragment's layout by id and assigns them to the
 * fragment's package-visible fields, then sets them back to null on unbind. No click bindings are
 * made here; the fragment installs its own listeners in initWidget, which runs after
 * ButterKnife.bind returns this binding.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class LocalDeviceFragment_ViewBinding<T extends LocalDeviceFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LocalDeviceFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the inflated layout or the view is not of the
    // given class, so a layout change that drops one of these ids fails at bind time.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.tvLocalIp = Utils.findRequiredViewAsType(source, R.id.tv_local_ip, "field 'tvLocalIp'", TextView.class);
    target.tvLocalType = Utils.findRequiredViewAsType(source, R.id.tv_local_type, "field 'tvLocalType'", TextView.class);
    target.mGlSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'mGlSurfaceView'", GLFrameSurface.class);
    target.viewBg = Utils.findRequiredViewAsType(source, R.id.view_bg, "field 'viewBg'", ImageView.class);
    target.pbPlay = Utils.findRequiredViewAsType(source, R.id.pb_local, "field 'pbPlay'", ProgressBar.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.rlPlay = Utils.findRequiredViewAsType(source, R.id.rl_play, "field 'rlPlay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of this method, so a second call throws here instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.tvLocalIp = null;
    target.tvLocalType = null;
    target.mGlSurfaceView = null;
    target.viewBg = null;
    target.pbPlay = null;
    target.ivRefresh = null;
    target.rlPlay = null;

    this.target = null;
  }
}
