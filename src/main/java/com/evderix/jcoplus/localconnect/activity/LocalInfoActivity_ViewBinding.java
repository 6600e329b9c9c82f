/*
 * Connects LocalInfoActivity's four view fields to the views with matching ids inside the source
 * view, and clears them again on unbind. Unbinding works only once, because it nulls the stored
 * target.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.InfoItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class LocalInfoActivity_ViewBinding<T extends LocalInfoActivity> implements Unbinder {
	protected T target;

	@UiThread
	public LocalInfoActivity_ViewBinding(T target, View source) {
		this.target = target;

		// findRequiredViewAsType fails with an error naming the field if an id is missing or the
		// view has the wrong type.
		target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
		target.infoItemDeviceNo = Utils.findRequiredViewAsType(source, R.id.view_device_no, "field 'infoItemDeviceNo'", InfoItemView.class);
		target.infoItemServiceVersion = Utils.findRequiredViewAsType(source, R.id.view_service_version, "field 'infoItemServiceVersion'", InfoItemView.class);
		target.infoItemDeviceId = Utils.findRequiredViewAsType(source, R.id.view_device_id, "field 'infoItemDeviceId'", InfoItemView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A second unbind call throws, because the first one sets target to null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		target.tlTitle = null;
		target.infoItemDeviceNo = null;
		target.infoItemServiceVersion = null;
		target.infoItemDeviceId = null;

		this.target = null;
	}
}
