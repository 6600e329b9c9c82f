/*
 * Binds only the title bar of LocalSDRecordActivity by id from the source view; unbind nulls it
 * and throws if it is called a second time.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class LocalSDRecordActivity_ViewBinding<T extends LocalSDRecordActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LocalSDRecordActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tlTitle = null;

        this.target = null;
    }
}
