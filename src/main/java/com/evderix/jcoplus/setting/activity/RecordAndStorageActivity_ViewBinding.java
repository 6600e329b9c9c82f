/*
 * Binds the activity's view fields to the layout by id. It also makes clicks on the storage item,
 * the plan time item and the save button call clickStoragePage, clickPlanTimePage and clickFormat.
 * The constructor runs once with the inflated layout. unbind reverses it, clearing the fields and
 * listeners, and may be called only once.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.MultiItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class RecordAndStorageActivity_ViewBinding<T extends RecordAndStorageActivity> implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings have already been released.
   */
  protected T target;

  /**
   * Each clickable view is kept so that unbind can detach its listener.
   */
  private View view2131755598;

  private View view2131755597;

  private View view2131755367;

  @UiThread
  public RecordAndStorageActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id or holds the wrong view type, so no bound
    // field is left null after binding.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.multiViewAlarmRecord = Utils.findRequiredViewAsType(source, R.id.multi_view_alarm_record, "field 'multiViewAlarmRecord'", MultiItemCheckView.class);
    target.multiViewPlanRecord = Utils.findRequiredViewAsType(source, R.id.multi_view_plan_record, "field 'multiViewPlanRecord'", MultiItemCheckView.class);
    view = Utils.findRequiredView(source, R.id.item_storage, "field 'itemStorage' and method 'clickStoragePage'");
    target.itemStorage = Utils.castView(view, R.id.item_storage, "field 'itemStorage'", SettingsItemView.class);
    view2131755598 = view;
    // A DebouncingOnClickListener drops quick repeated clicks, so a double tap does not open two
    // pages or two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickStoragePage();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_plan_record_time, "field 'itemPlanTime' and method 'clickPlanTimePage'");
    target.itemPlanTime = Utils.castView(view, R.id.item_plan_record_time, "field 'itemPlanTime'", SettingsItemView.class);
    view2131755597 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPlanTimePage();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSave' and method 'clickFormat'");
    target.btnSave = Utils.castView(view, R.id.btn_save, "field 'btnSave'", Button.class);
    view2131755367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFormat();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second call fails here instead of touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.multiViewAlarmRecord = null;
    target.multiViewPlanRecord = null;
    target.itemStorage = null;
    target.itemPlanTime = null;
    target.btnSave = null;

    view2131755598.setOnClickListener(null);
    view2131755598 = null;
    view2131755597.setOnClickListener(null);
    view2131755597 = null;
    view2131755367.setOnClickListener(null);
    view2131755367 = null;

    this.target = null;
  }
}
