/*
 * Connects LocalInfraredNightModeActivity's title bar and its three option views to the views with
 * matching ids inside the source view, and nulls them again on unbind. The stored target is
 * cleared afterwards, so unbinding works only once.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.setting.view.SettingsDeviceInfraredView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class LocalInfraredNightModeActivity_ViewBinding<T extends LocalInfraredNightModeActivity> implements Unbinder {
	protected T target;

	@UiThread
	public LocalInfraredNightModeActivity_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType fails with an error naming the field if an id is missing or the
		// view has the wrong type.
		target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
		target.viewSwitch = Utils.findRequiredViewAsType(source, R.id.view_switch, "field 'viewSwitch'", SettingsDeviceInfraredView.class);
		target.viewOn = Utils.findRequiredViewAsType(source, R.id.view_on, "field 'viewOn'", SettingsDeviceInfraredView.class);
		target.viewOff = Utils.findRequiredViewAsType(source, R.id.view_off, "field 'viewOff'", SettingsDeviceInfraredView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind call throws, because the first one sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tlTitle = null;
		target.viewSwitch = null;
		target.viewOn = null;
		target.viewOff = null;

		this.target = null;
	}
}
