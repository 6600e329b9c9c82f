/*
 * Connects a MultiDeviceNameActivity to its layout through ButterKnife and undoes that connection.
 * The constructor fills three view fields and the save button field on the target. It wires the
 * save button and five location buttons so that each click calls the matching target method.
 * unbind clears the fields and listeners and works only once, because it leaves target null and a
 * second call throws.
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

public class MultiDeviceNameActivity_ViewBinding<T extends MultiDeviceNameActivity> implements Unbinder {
  /**
   * Activity that receives the views and the click calls; it is set to null at the end of unbind,
   * which is how a repeated unbind is detected.
   */
  protected T target;

  /**
   * The clickable views are kept here only so unbind can detach their listeners later.
   */
  private View saveView;

  private View bedroomView;

  private View courtyardView;

  private View livingRoomView;

  private View kitchenView;

  private View loungeView;

  @UiThread
  public MultiDeviceNameActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted text names the field in that error message.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_add_name, "field 'etName'", ClearEditText.class);
    target.tvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'tvDeviceId'", TextView.class);
    // The save button is looked up once as a plain View. It is then cast for the btnSave field and
    // also given the click listener, which is why the description names both the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.btn_nick_save, "field 'btnSave' and method 'onclickSave'");
    target.btnSave = Utils.castView(view, R.id.btn_nick_save, "field 'btnSave'", Button.class);
    saveView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick forwards to the
    // target, so the save handler is not run twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickSave();
      }
    });
    // The location buttons get only a click listener; no target field holds them.
    view = Utils.findRequiredView(source, R.id.btn_location_bedroom, "method 'clickLocationBedroom'");
    bedroomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationBedroom();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_courtyard, "method 'clickLocationCourtyard'");
    courtyardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationCourtyard();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_living_room, "method 'clickLocationLivingRoom'");
    livingRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationLivingRoom();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_kitchen, "method 'clickLocationKitchen'");
    kitchenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLocationKitchen();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_location_lounge, "method 'clickLocationLounge'");
    loungeView = view;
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
    // A second unbind, or one after target was cleared, fails here instead of dereferencing null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.etName = null;
    target.tvDeviceId = null;
    target.btnSave = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable.
    saveView.setOnClickListener(null);
    saveView = null;
    bedroomView.setOnClickListener(null);
    bedroomView = null;
    courtyardView.setOnClickListener(null);
    courtyardView = null;
    livingRoomView.setOnClickListener(null);
    livingRoomView = null;
    kitchenView.setOnClickListener(null);
    kitchenView = null;
    loungeView.setOnClickListener(null);
    loungeView = null;

    // Cleared last so the null guard at the top catches any later call.
    this.target = null;
  }
}
