/*
 * Connects the activity's annotated view fields and click handlers to views found in the given
 * source view, and clears them again on unbind. The constructor looks up each required view by id,
 * casts it to the field's type, and wraps the save button and size item clicks in debouncing
 * listeners that call clickSave and clickHumanDistance. The two clickable views are kept so unbind
 * can detach their listeners.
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
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class HumanSensitivityVideoActivity_ViewBinding<T extends HumanSensitivityVideoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the save button's listener.
   */
  private View view2131755367;

  private View view2131755468;

  @UiThread
  public HumanSensitivityVideoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field description if the id is absent or the view has the wrong type.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.splayer = Utils.findRequiredViewAsType(source, R.id.splayer, "field 'splayer'", SPlayer.class);
    target.rlBasic = Utils.findRequiredViewAsType(source, R.id.rl_basic, "field 'rlBasic'", RelativeLayout.class);
    target.btnTip = Utils.findRequiredViewAsType(source, R.id.btn_tip, "field 'btnTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131755367 = view;
    // The debouncing listener drops rapid repeated clicks, so a double tap does not call clickSave
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSave();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_human_size, "field 'viewHumanSize' and method 'clickHumanDistance'");
    target.viewHumanSize = Utils.castView(view, R.id.view_human_size, "field 'viewHumanSize'", SettingsItemView.class);
    view2131755468 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHumanDistance();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.splayer = null;
    target.rlBasic = null;
    target.btnTip = null;
    target.btnSave = null;
    target.viewHumanSize = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the activity.
    view2131755367.setOnClickListener(null);
    view2131755367 = null;
    view2131755468.setOnClickListener(null);
    view2131755468 = null;

    this.target = null;
  }
}
