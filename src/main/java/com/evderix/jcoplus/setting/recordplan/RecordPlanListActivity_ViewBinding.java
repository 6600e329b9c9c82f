/*
 * Binds RecordPlanListActivity's view fields to views found by id in source, and routes clicks on
 * the channel selector to selectChannel. unbind clears those fields and the listener again.
 * ButterKnife's required lookups fail when a view is absent.
 */
package com.evderix.jcoplus.setting.recordplan;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class RecordPlanListActivity_ViewBinding<T extends RecordPlanListActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the channel selector.
   */
  private View view2131755352;

  @UiThread
  public RecordPlanListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.sdPlanLv = Utils.findRequiredViewAsType(source, R.id.setting_sd_manage_list_lv, "field 'sdPlanLv'", ListView.class);
    target.emptyView = Utils.findRequiredView(source, R.id.sd_manage_empty_layout, "field 'emptyView'");
    target.refreshSwl = Utils.findRequiredViewAsType(source, R.id.setting_sd_manage_refresh_swl, "field 'refreshSwl'", SwipeRefreshLayout.class);
    // One lookup serves both the viewSelect field and the selectChannel click handler.
    view = Utils.findRequiredView(source, R.id.channel_select, "field 'viewSelect' and method 'selectChannel'");
    target.viewSelect = Utils.castView(view, R.id.channel_select, "field 'viewSelect'", SettingsItemView.class);
    view2131755352 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks before calling selectChannel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectChannel();
      }
    });
    target.lineView = Utils.findRequiredView(source, R.id.setting_view_line, "field 'lineView'");
    target.linePlanView = Utils.findRequiredView(source, R.id.setting_view_plan_line, "field 'linePlanView'");
  }

  /**
   * target is set to null first, so a second call throws IllegalStateException; the fields are
   * then nulled so the activity drops its view references.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tlTitle = null;
    target.sdPlanLv = null;
    target.emptyView = null;
    target.refreshSwl = null;
    target.viewSelect = null;
    target.lineView = null;
    target.linePlanView = null;

    view2131755352.setOnClickListener(null);
    view2131755352 = null;
  }
}
