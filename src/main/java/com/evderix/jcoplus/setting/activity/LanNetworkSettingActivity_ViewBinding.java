/*
 * Binds LanNetworkSettingActivity's annotated view fields to views found by id inside a source
 * view, and clears them again on unbind. The constructor resolves each id with
 * findRequiredViewAsType, which also casts the view to the field's declared type. unbind nulls
 * every bound field and then the target, so a second unbind call throws IllegalStateException.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class LanNetworkSettingActivity_ViewBinding<T extends LanNetworkSettingActivity> implements Unbinder {
  /**
   * Activity whose fields are assigned; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  @UiThread
  public LanNetworkSettingActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    target.etIp = Utils.findRequiredViewAsType(source, R.id.et_lan_ip, "field 'etIp'", EditText.class);
    target.etSubnetMask = Utils.findRequiredViewAsType(source, R.id.et_lan_subnet_mask, "field 'etSubnetMask'", EditText.class);
    target.etGateway = Utils.findRequiredViewAsType(source, R.id.et_lan_gateway, "field 'etGateway'", EditText.class);
    target.etPreferredDns = Utils.findRequiredViewAsType(source, R.id.et_preferred_dns, "field 'etPreferredDns'", EditText.class);
    target.etAlternativeDns = Utils.findRequiredViewAsType(source, R.id.et_lan_alternative_dns, "field 'etAlternativeDns'", EditText.class);
    target.etPort = Utils.findRequiredViewAsType(source, R.id.et_lan_http_port, "field 'etPort'", EditText.class);
    target.llAlternativeDns = Utils.findRequiredViewAsType(source, R.id.ll_alternative_dns, "field 'llAlternativeDns'", RelativeLayout.class);
    target.llLanPort = Utils.findRequiredViewAsType(source, R.id.ll_lan_port, "field 'llLanPort'", RelativeLayout.class);
    // viewLanPort is declared as a plain View, so it is looked up with findRequiredView and needs
    // no cast.
    target.viewLanPort = Utils.findRequiredView(source, R.id.view_lan_port, "field 'viewLanPort'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Rejects a second unbind after the bindings have been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlTitle = null;
    target.etIp = null;
    target.etSubnetMask = null;
    target.etGateway = null;
    target.etPreferredDns = null;
    target.etAlternativeDns = null;
    target.etPort = null;
    target.llAlternativeDns = null;
    target.llLanPort = null;
    target.viewLanPort = null;

    this.target = null;
  }
}
