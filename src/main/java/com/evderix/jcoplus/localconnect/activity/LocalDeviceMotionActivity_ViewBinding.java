/*
 * Connects LocalDeviceMotionActivity to its inflated layout. The constructor finds each required
 * view by id, casts it to the field's type and assigns it into the activity. It also routes clicks
 * on the time, area and level rows to the matching activity methods through debouncing listeners.
 * unbind undoes all of this and may run only once.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

/**
 * The three View fields keep the clickable rows so that unbind can detach their listeners.
 */
public class LocalDeviceMotionActivity_ViewBinding<T extends LocalDeviceMotionActivity> implements Unbinder {
    protected T target;

    private View motionTimeView;
    private View motionAreaView;
    private View motionLevelView;

    @UiThread
    public LocalDeviceMotionActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredView and findRequiredViewAsType throw if the id is absent from the layout or
        // the view has another type; the text argument names the field in that error.
        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        View motionTime = Utils.findRequiredView(source, R.id.motion_time, "field 'viewMotionTime' and method 'onClickMotionTime'");
        target.viewMotionTime = Utils.castView(motionTime, R.id.motion_time, "field 'viewMotionTime'", SettingsItemView.class);
        this.motionTimeView = motionTime;
        // DebouncingOnClickListener drops rapid repeat taps, so one tap starts at most one child
        // screen or dialog.
        motionTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickMotionTime();
            }
        });
        View motionArea = Utils.findRequiredView(source, R.id.motion_area, "field 'viewMotionArea' and method 'onClickMotionArea'");
        target.viewMotionArea = Utils.castView(motionArea, R.id.motion_area, "field 'viewMotionArea'", SettingsItemView.class);
        this.motionAreaView = motionArea;
        motionArea.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickMotionArea();
            }
        });
        View motionLevel = Utils.findRequiredView(source, R.id.motion_level, "field 'viewMotionLevel' and method 'onClickMotionLevel'");
        target.viewMotionLevel = Utils.castView(motionLevel, R.id.motion_level, "field 'viewMotionLevel'", SettingsItemView.class);
        this.motionLevelView = motionLevel;
        motionLevel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickMotionLevel();
            }
        });
        // viewSelect and viewEnable are bound without click listeners; the enable switch gets its
        // own listener in the activity's initViews.
        target.viewSelect = Utils.findRequiredViewAsType(source, R.id.channel_select, "field 'viewSelect'", SettingsItemView.class);
        target.viewEnable = Utils.findRequiredViewAsType(source, R.id.motion_enable, "field 'viewEnable'", SettingsItemCheckView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws here, because the first call sets target to null at its
        // end.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Nulling the activity's fields drops its references to the views.
        target.tlTitle = null;
        target.viewMotionTime = null;
        target.viewMotionArea = null;
        target.viewMotionLevel = null;
        target.viewSelect = null;
        target.viewEnable = null;

        // Listeners are removed before the references are cleared, so the rows no longer call into
        // the activity.
        this.motionTimeView.setOnClickListener(null);
        this.motionTimeView = null;
        this.motionAreaView.setOnClickListener(null);
        this.motionAreaView = null;
        this.motionLevelView.setOnClickListener(null);
        this.motionLevelView = null;

        this.target = null;
    }
}
