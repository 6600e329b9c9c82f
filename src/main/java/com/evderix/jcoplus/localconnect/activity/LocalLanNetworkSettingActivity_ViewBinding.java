/*
 * Binds the wired network screen's title bar and four text fields from the given root view into
 * the activity's fields. No listeners are attached, so unbind only nulls those fields and the
 * stored target.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class LocalLanNetworkSettingActivity_ViewBinding<T extends LocalLanNetworkSettingActivity> implements Unbinder {
  protected T target;


  @UiThread
  public LocalLanNetworkSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested class, naming
    // the field from its description string.
    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etIp = Utils.findRequiredViewAsType(source, R.id.et_lan_ip, "field 'etIp'", EditText.class);
    target.etSubnetMask = Utils.findRequiredViewAsType(source, R.id.et_lan_subnet_mask, "field 'etSubnetMask'", EditText.class);
    target.etGateway = Utils.findRequiredViewAsType(source, R.id.et_lan_gateway, "field 'etGateway'", EditText.class);
    target.etPreferredDns = Utils.findRequiredViewAsType(source, R.id.et_preferred_dns, "field 'etPreferredDns'", EditText.class);
  }

  /**
   * A second call throws, because the first one set target to null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.etIp = null;
    target.etSubnetMask = null;
    target.etGateway = null;
    target.etPreferredDns = null;

    this.target = null;
  }
}
