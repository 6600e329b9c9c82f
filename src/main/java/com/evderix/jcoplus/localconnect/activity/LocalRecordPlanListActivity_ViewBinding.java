/*
 * Binds seven views of the record plan list screen into LocalRecordPlanListActivity fields by id
 * with ButterKnife. Unlike the settings binding it attaches no click listeners, so unbind only
 * clears the fields. A missing or wrongly typed view makes the constructor throw.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class LocalRecordPlanListActivity_ViewBinding<T extends LocalRecordPlanListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LocalRecordPlanListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.sdPlanLv = Utils.findRequiredViewAsType(source, R.id.setting_sd_manage_list_lv, "field 'sdPlanLv'", ListView.class);
    // emptyView and the two divider fields are declared as plain View in the activity, so they are
    // looked up without a type cast.
    target.emptyView = Utils.findRequiredView(source, R.id.sd_manage_empty_layout, "field 'emptyView'");
    target.refreshSwl = Utils.findRequiredViewAsType(source, R.id.setting_sd_manage_refresh_swl, "field 'refreshSwl'", SwipeRefreshLayout.class);
    target.viewSelect = Utils.findRequiredViewAsType(source, R.id.channel_select, "field 'viewSelect'", SettingsItemView.class);
    target.lineView = Utils.findRequiredView(source, R.id.setting_view_line, "field 'lineView'");
    target.linePlanView = Utils.findRequiredView(source, R.id.setting_view_plan_line, "field 'linePlanView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.sdPlanLv = null;
    target.emptyView = null;
    target.refreshSwl = null;
    target.viewSelect = null;
    target.lineView = null;
    target.linePlanView = null;

    this.target = null;
  }
}
