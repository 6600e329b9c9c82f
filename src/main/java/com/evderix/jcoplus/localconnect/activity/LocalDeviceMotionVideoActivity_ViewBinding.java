/*
 * Connects the views of LocalDeviceMotionVideoActivity's layout to its fields and sends taps on
 * the save button to the activity's clickSave method. The constructor looks up each view in source
 * by id and casts it to the field's type. unbind later reverses this by clearing every field and
 * detaching the save listener. It may run only once for each binding, and a second call throws.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.motion.MotionAreaView;
import com.qkview.app.R;

public class LocalDeviceMotionVideoActivity_ViewBinding<T extends LocalDeviceMotionVideoActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the save button so that unbind can remove the click listener the constructor set on it.
   */
  private View view2131755367;

  @UiThread
  public LocalDeviceMotionVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.mGlSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'mGlSurfaceView'", GLFrameSurface.class);
    target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
    target.motionAreaView = Utils.findRequiredViewAsType(source, R.id.motionareaview, "field 'motionAreaView'", MotionAreaView.class);
    target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
    // The save button is looked up as a plain View first, because the same object both fills
    // btnSave and receives the listener.
    View view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131755367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    target.pbPlay = Utils.findRequiredViewAsType(source, R.id.pb_local, "field 'pbPlay'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a repeat call fails instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.mGlSurfaceView = null;
    target.rlBasic = null;
    target.motionAreaView = null;
    target.btnTip = null;
    target.btnSave = null;
    target.pbPlay = null;

    view2131755367.setOnClickListener(null);
    view2131755367 = null;

    this.target = null;
  }
}
