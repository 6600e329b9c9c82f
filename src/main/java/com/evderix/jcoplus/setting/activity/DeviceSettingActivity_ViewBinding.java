/*
 * Connects DeviceSettingActivity's view fields to views in a source view and routes taps on
 * settings rows to the activity's click methods. For each clickable row the constructor finds the
 * view, casts it into the target field, keeps the view in a private field and installs a
 * debouncing listener that calls the matching method. Views that only display state are just
 * looked up and assigned. unbind nulls every target field, detaches each stored listener and drops
 * the target, and may only be called once.
 */
package com.evderix.jcoplus.setting.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.qkview.app.R;

public class DeviceSettingActivity_ViewBinding<T extends DeviceSettingActivity> implements Unbinder {
    /**
     * The activity being bound; it is null after unbind, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * Clickable views are kept only so unbind can remove their listeners. Each listener holds the
     * activity, so leaving one attached would keep the activity reachable from the view.
     */
    private View cloudClickView;
    private View recordPlanClickView;
    private View infraredModeClickView;
    private View motionClickView;
    private View sdCardClickView;
    private View updateClickView;
    private View timeClickView;
    private View wirelessClickView;
    private View lanSetClickView;
    private View lensSettingClickView;
    private View updatePasswordClickView;
    private View doorLogClickView;
    private View recordPlaybackClickView;
    private View infoClickView;
    private View headClickView;

    @UiThread
    public DeviceSettingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.tlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'tlTitle'", TitleBarRelativeLayout.class);
        // Reused for every clickable row: the view is found once, then cast into the field, and
        // the listener is attached to that same instance.
        View view;
        // findRequiredView throws IllegalStateException if the id is absent from the layout; the
        // description text names the field and method for that message.
        view = Utils.findRequiredView(source, R.id.view_cloud, "field 'viewCloud' and method 'clickCloud'");
        // castView throws if the found view is not a SettingsItemView, so changing a row's type in
        // the layout requires changing the field type too.
        target.viewCloud = Utils.castView(view, R.id.view_cloud, "field 'viewCloud'", SettingsItemView.class);
        cloudClickView = view;
        // DebouncingOnClickListener drops a click that arrives before its posted re-enable has
        // run, so a quick double tap calls clickCloud only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCloud();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_record_plan, "field 'viewRecordPlan' and method 'clickRecordPlan'");
        target.viewRecordPlan = Utils.castView(view, R.id.view_record_plan, "field 'viewRecordPlan'", SettingsItemView.class);
        recordPlanClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRecordPlan();
            }
        });
        // The infrared row calls clickInfraredSetting, whose name does not follow the row id; both
        // sides must be kept in step when renaming.
        view = Utils.findRequiredView(source, R.id.view_infrared_mode, "field 'viewInfraredMode' and method 'clickInfraredSetting'");
        target.viewInfraredMode = Utils.castView(view, R.id.view_infrared_mode, "field 'viewInfraredMode'", SettingsItemView.class);
        infraredModeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickInfraredSetting();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_motion, "field 'viewMotion' and method 'clickMotion'");
        target.viewMotion = Utils.castView(view, R.id.view_motion, "field 'viewMotion'", SettingsItemView.class);
        motionClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMotion();
            }
        });
        // The SD card row gets a click handler, while the format button bound right after it does
        // not.
        view = Utils.findRequiredView(source, R.id.view_sdcard, "field 'viewSdCard' and method 'clickSDCard'");
        target.viewSdCard = Utils.castView(view, R.id.view_sdcard, "field 'viewSdCard'", SettingsItemView.class);
        sdCardClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSDCard();
            }
        });
        // The format button gets a field but no listener here, so any click handling for it is not
        // set up by this binding.
        target.textSDFormat = Utils.findRequiredViewAsType(source, R.id.view_sd_format, "field 'textSDFormat'", Button.class);
        view = Utils.findRequiredView(source, R.id.view_update, "field 'viewUpdate' and method 'clickUpdate'");
        target.viewUpdate = Utils.castView(view, R.id.view_update, "field 'viewUpdate'", SettingsItemView.class);
        updateClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickUpdate();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_time, "field 'viewTime' and method 'clickTime'");
        target.viewTime = Utils.castView(view, R.id.view_time, "field 'viewTime'", SettingsItemView.class);
        timeClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTime();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_wireless, "field 'viewWireless' and method 'clickWirelessSet'");
        target.viewWireless = Utils.castView(view, R.id.view_wireless, "field 'viewWireless'", SettingsItemView.class);
        wirelessClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickWirelessSet();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_lan_set, "field 'viewLanSet' and method 'clickLanSet'");
        target.viewLanSet = Utils.castView(view, R.id.view_lan_set, "field 'viewLanSet'", SettingsItemView.class);
        lanSetClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLanSet();
            }
        });
        // The view_digit_zoom id is bound to viewLensSetting and clickLensSetting; renaming either
        // side must keep this pairing.
        view = Utils.findRequiredView(source, R.id.view_digit_zoom, "field 'viewLensSetting' and method 'clickLensSetting'");
        target.viewLensSetting = Utils.castView(view, R.id.view_digit_zoom, "field 'viewLensSetting'", SettingsItemView.class);
        lensSettingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickLensSetting();
            }
        });
        // The lamp status row is a SettingsItemCheckView, and no click binding is made for it
        // here.
        target.viewLampStatus = Utils.findRequiredViewAsType(source, R.id.view_lamp_status, "field 'viewLampStatus'", SettingsItemCheckView.class);
        view = Utils.findRequiredView(source, R.id.view_update_password, "field 'viewUpdatePassword' and method 'clickPassWord'");
        target.viewUpdatePassword = Utils.castView(view, R.id.view_update_password, "field 'viewUpdatePassword'", SettingsItemView.class);
        updatePasswordClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickPassWord();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_door_log, "field 'viewDoorLog' and method 'clickDoorLog'");
        target.viewDoorLog = Utils.castView(view, R.id.view_door_log, "field 'viewDoorLog'", SettingsItemView.class);
        doorLogClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDoorLog();
            }
        });
        view = Utils.findRequiredView(source, R.id.view_record_playback, "field 'viewRecordPlayback' and method 'clickRecordPlayback'");
        target.viewRecordPlayback = Utils.castView(view, R.id.view_record_playback, "field 'viewRecordPlayback'", SettingsItemView.class);
        recordPlaybackClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickRecordPlayback();
            }
        });
        // These check rows, action buttons, nickname, type and head image are bound as fields
        // only, with no listeners.
        target.viewLensOcclusion = Utils.findRequiredViewAsType(source, R.id.view_lens_occlusion, "field 'viewLensOcclusion'", SettingsItemCheckView.class);
        target.textResetDevice = Utils.findRequiredViewAsType(source, R.id.view_reset_device, "field 'textResetDevice'", Button.class);
        target.textDefaultFactory = Utils.findRequiredViewAsType(source, R.id.view_default_factory, "field 'textDefaultFactory'", Button.class);
        target.textDeleteDevice = Utils.findRequiredViewAsType(source, R.id.view_delete_device, "field 'textDeleteDevice'", Button.class);
        target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
        target.deviceHead = Utils.findRequiredViewAsType(source, R.id.device_head, "field 'deviceHead'", CircleImageView.class);
        // Both the info icon and the head row call clickDeviceDetail, giving two tap targets for
        // the same action.
        view = Utils.findRequiredView(source, R.id.iv_info, "field 'ivInfo' and method 'clickDeviceDetail'");
        target.ivInfo = Utils.castView(view, R.id.iv_info, "field 'ivInfo'", ImageView.class);
        infoClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDeviceDetail();
            }
        });
        // rl_head has no matching field; only its view is stored, so unbind can remove the
        // listener.
        view = Utils.findRequiredView(source, R.id.rl_head, "method 'clickDeviceDetail'");
        headClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickDeviceDetail();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently returning, since target was cleared on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to the views once bindings are
        // released.
        target.tlTitle = null;
        target.viewCloud = null;
        target.viewRecordPlan = null;
        target.viewInfraredMode = null;
        target.viewMotion = null;
        target.viewSdCard = null;
        target.textSDFormat = null;
        target.viewUpdate = null;
        target.viewTime = null;
        target.viewWireless = null;
        target.viewLanSet = null;
        target.viewLensSetting = null;
        target.viewLampStatus = null;
        target.viewUpdatePassword = null;
        target.viewDoorLog = null;
        target.viewRecordPlayback = null;
        target.viewLensOcclusion = null;
        target.textResetDevice = null;
        target.textDefaultFactory = null;
        target.textDeleteDevice = null;
        target.tvNick = null;
        target.tvType = null;
        target.deviceHead = null;
        target.ivInfo = null;

        // Every stored clickable view is assigned in the constructor, so each one is non-null on
        // the first unbind. Removing the listener breaks the view's reference back to the
        // activity.
        cloudClickView.setOnClickListener(null);
        cloudClickView = null;
        recordPlanClickView.setOnClickListener(null);
        recordPlanClickView = null;
        infraredModeClickView.setOnClickListener(null);
        infraredModeClickView = null;
        motionClickView.setOnClickListener(null);
        motionClickView = null;
        sdCardClickView.setOnClickListener(null);
        sdCardClickView = null;
        updateClickView.setOnClickListener(null);
        updateClickView = null;
        timeClickView.setOnClickListener(null);
        timeClickView = null;
        wirelessClickView.setOnClickListener(null);
        wirelessClickView = null;
        lanSetClickView.setOnClickListener(null);
        lanSetClickView = null;
        lensSettingClickView.setOnClickListener(null);
        lensSettingClickView = null;
        updatePasswordClickView.setOnClickListener(null);
        updatePasswordClickView = null;
        doorLogClickView.setOnClickListener(null);
        doorLogClickView = null;
        recordPlaybackClickView.setOnClickListener(null);
        recordPlaybackClickView = null;
        infoClickView.setOnClickListener(null);
        infoClickView = null;
        // The head row is detached like the others even though it had no target field to null.
        headClickView.setOnClickListener(null);
        headClickView = null;

        // Cleared last so a later unbind call sees null and throws at the check above.
        this.target = null;
    }
}
