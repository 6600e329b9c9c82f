/*
 * Connects DevicePictureActivity's three view fields to views found by id in a source view, and
 * clears them again on unbind. The constructor throws if any id is missing or has the wrong type.
 * unbind may run once, and a second call throws.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class DevicePictureActivity_ViewBinding<T extends DevicePictureActivity> implements Unbinder {
    protected T target;

    @UiThread
    public DevicePictureActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The description string only appears in the exception message when the lookup or cast
        // fails.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.radioGroupInfrared = Utils.findRequiredViewAsType(source, R.id.radioGroup_infrared, "field 'radioGroupInfrared'", RadioGroup.class);
        target.checkBoxSwitch = Utils.findRequiredViewAsType(source, R.id.cb_switch, "field 'checkBoxSwitch'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is null only after a previous unbind, so this check turns a repeated call into an
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tlTitle = null;
        target.radioGroupInfrared = null;
        target.checkBoxSwitch = null;

        this.target = null;
    }
}
