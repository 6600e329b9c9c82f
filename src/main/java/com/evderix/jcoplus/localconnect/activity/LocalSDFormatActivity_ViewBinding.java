/*
 * Looks up each view field of LocalSDFormatActivity by id in the given source view and assigns it;
 * unbind sets them back to null. ButterKnife.bind in the activity's onCreate creates this binding,
 * and findRequiredViewAsType fails if a view is missing or has another type. mEmptyView is not
 * bound here, because the activity inflates it from its ViewStub.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.SdCardView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class LocalSDFormatActivity_ViewBinding<T extends LocalSDFormatActivity> implements Unbinder {
    protected T target;

    @UiThread
    public LocalSDFormatActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        target.mSdCardView = Utils.findRequiredViewAsType(source, R.id.sd_card_view, "field 'mSdCardView'", SdCardView.class);
        target.mTvCapacity = Utils.findRequiredViewAsType(source, R.id.tv_capacity, "field 'mTvCapacity'", TextView.class);
        target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
        target.mTvRecorded = Utils.findRequiredViewAsType(source, R.id.tv_recorded, "field 'mTvRecorded'", TextView.class);
        target.mTvRemaining = Utils.findRequiredViewAsType(source, R.id.tv_remaining, "field 'mTvRemaining'", TextView.class);
        target.mContent = Utils.findRequiredView(source, R.id.content, "field 'mContent'");
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tlTitle = null;
        target.mSdCardView = null;
        target.mTvCapacity = null;
        target.mTvStatus = null;
        target.mTvRecorded = null;
        target.mTvRemaining = null;
        target.mContent = null;

        this.target = null;
    }
}
