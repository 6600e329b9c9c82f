/*
 * Fills the title bar and tip fields of SelectTypeOfAddDeviceActivity from a view tree and clears
 * them again. The constructor requires each id to be present with the named type. unbind nulls
 * both fields and the target, and a second call throws IllegalStateException.
 */
package com.evderix.jcoplus.adddevice.activity.wifiapdevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class SelectTypeOfAddDeviceActivity_ViewBinding<T extends SelectTypeOfAddDeviceActivity> implements Unbinder {

    protected T target;

    @UiThread
    public SelectTypeOfAddDeviceActivity_ViewBinding(T target, View view){
        this.target=target;
        target.tlTitle = Utils.findRequiredViewAsType(view, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.tvTip = Utils.findRequiredViewAsType(view, R.id.tv_set_wifi_tip1, "field 'tvTip'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tlTitle = null;
        target.tvTip = null;
        this.target = null;

    }
}
