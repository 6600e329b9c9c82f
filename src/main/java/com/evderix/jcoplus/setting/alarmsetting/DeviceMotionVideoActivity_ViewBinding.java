/*
 * Binds the activity's annotated view fields to views found under the given layout root, and sends
 * clicks on the save button to clickSave through a debouncing listener. unbind clears those fields
 * and the listener so the views are no longer held.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.danale.player.SPlayer;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.motion.MotionAreaView;
import com.qkview.app.R;

public class DeviceMotionVideoActivity_ViewBinding<T extends DeviceMotionVideoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the save button.
   */
  private View view2131755367;

  @UiThread
  public DeviceMotionVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.splayer = Utils.findRequiredViewAsType(source, R.id.splayer, "field 'splayer'", SPlayer.class);
    target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
    target.areaView = Utils.findRequiredViewAsType(source, R.id.motionareaview, "field 'areaView'", MotionAreaView.class);
    target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
    // The save button is looked up once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131755367 = view;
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
    // A second call to unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.splayer = null;
    target.rlBasic = null;
    target.areaView = null;
    target.btnTip = null;
    target.btnSave = null;

    view2131755367.setOnClickListener(null);
    view2131755367 = null;

    this.target = null;
  }
}
