/*
 * Attaches LocalVGRectVideoActivity's eleven bound fields to views found under a source view, and
 * sends clear and save button taps to clickClear and clickSave. The two buttons are also kept in
 * this class's own fields so unbind can still reach them after it nulls the target's fields.
 * unbind nulls every target field, removes both listeners and drops the target, and it throws if
 * it is called a second time.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.vgrect.VGRectView;
import com.qkview.app.R;

public class LocalVGRectVideoActivity_ViewBinding<T extends LocalVGRectVideoActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the clear button so unbind can remove its click listener.
   */
  private View view2131755464;

  /**
   * Holds the save button so unbind can remove its click listener.
   */
  private View view2131755367;

  @UiThread
  public LocalVGRectVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.mGlSurfaceView = Utils.findRequiredViewAsType(source, R.id.glsurface_main, "field 'mGlSurfaceView'", GLFrameSurface.class);
    target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
    target.areaView = Utils.findRequiredViewAsType(source, R.id.areaview, "field 'areaView'", VGRectView.class);
    target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
    View view;
    // The button is looked up as a plain View so one reference serves both the cast into btnClear
    // and the listener.
    view = Utils.findRequiredView(source, R.id.btn_clear, "field 'btnClear' and method 'clickClear'");
    target.btnClear = Utils.castView(view, R.id.btn_clear, "field 'btnClear'", Button.class);
    view2131755464 = view;
    // A tap that follows right after another is ignored by the debouncing listener, so clickClear
    // is not run twice by a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClear();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131755367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    // Every lookup is required, so a missing or mistyped view makes the bind fail here, before the
    // activity's initViews uses these fields.
    target.pbPlay = Utils.findRequiredViewAsType(source, R.id.pb_local, "field 'pbPlay'", ProgressBar.class);
    target.viewScreenMode = Utils.findRequiredViewAsType(source, R.id.view_screen_mode, "field 'viewScreenMode'", SettingsItemView.class);
    target.viewTriggerMode = Utils.findRequiredViewAsType(source, R.id.view_trigger_mode, "field 'viewTriggerMode'", SettingsItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.tlTitle = null;
    target.mGlSurfaceView = null;
    target.rlBasic = null;
    target.areaView = null;
    target.btnTip = null;
    target.llBottom = null;
    target.btnClear = null;
    target.btnSave = null;
    target.pbPlay = null;
    target.viewScreenMode = null;
    target.viewTriggerMode = null;

    // Removing both listeners lets go of the anonymous classes, which hold the target passed to
    // the constructor.
    view2131755464.setOnClickListener(null);
    view2131755464 = null;
    view2131755367.setOnClickListener(null);
    view2131755367 = null;


    this.target = null;
  }
}
