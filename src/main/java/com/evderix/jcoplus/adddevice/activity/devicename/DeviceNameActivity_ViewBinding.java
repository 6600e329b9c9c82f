/*
 * Wires DeviceNameActivity's annotated view fields and click handlers to views looked up in the
 * source view, and undoes that wiring in unbind. The constructor assigns the four view fields. It
 * then attaches a debouncing click listener to the save button and to each of the five preset
 * location buttons, and each listener forwards to the matching activity method. Each button is
 * also kept in its own field so unbind can detach its listener later. unbind can succeed only
 * once, because it clears target and a second call throws IllegalStateException.
 */
package com.evderix.jcoplus.adddevice.activity.devicename;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class DeviceNameActivity_ViewBinding<T extends DeviceNameActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null to detect a second call.
   */
  protected T target;

  private View view2131755343;

  private View view2131755371;

  private View view2131755373;

  private View view2131755370;

  private View view2131755369;

  private View view2131755372;

  @UiThread
  public DeviceNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is not found or the view has the wrong type. The
    // quoted text names the field in that error message.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_add_name, "field 'etName'", ClearEditText.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    // The save button is looked up once and serves both the btnSave field and the onclickSave
    // listener, so the error text names both.
    view = Utils.findRequiredView(source, R.id.btn_nick_save, "field 'btnSave' and method 'onclickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_nick_save, "field 'btnSave'", Button.class);
    view2131755343 = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not start
    // two add requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickSave();
      }
    });
    // The preset buttons have no fields in the activity, so they are held only here for unbind.
    view = Utils.findRequiredView(source, R.id.btn_location_bedroom, "method 'clickLocationBedroom'");
    view2131755371 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationBedroom();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_courtyard, "method 'clickLocationCourtyard'");
    view2131755373 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationCourtyard();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_living_room, "method 'clickLocationLivingRoom'");
    view2131755370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationLivingRoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_kitchen, "method 'clickLocationKitchen'");
    view2131755369 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationKitchen();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_lounge, "method 'clickLocationLounge'");
    view2131755372 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationLounge();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, which would otherwise hit the nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls the activity's view fields so the activity no longer holds the views after unbinding.
    target.tlTitle = null;
    target.etName = null;
    target.tvDeviceId = null;
    target.btnSave = null;

    // Each listener is cleared before its view reference is dropped, so the buttons stop calling
    // back into the activity.
    view2131755343.setOnClickListener(null);
    view2131755343 = null;
    view2131755371.setOnClickListener(null);
    view2131755371 = null;
    view2131755373.setOnClickListener(null);
    view2131755373 = null;
    view2131755370.setOnClickListener(null);
    view2131755370 = null;
    view2131755369.setOnClickListener(null);
    view2131755369 = null;
    view2131755372.setOnClickListener(null);
    view2131755372 = null;

    this.target = null;
  }
}
