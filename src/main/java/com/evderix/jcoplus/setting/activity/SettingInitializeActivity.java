/*
 * Screen that reboots, formats the SD card of, or factory-resets a device, each only after the
 * user confirms in a dialog. onCreate reads the path from the intent and, on the cloud path, looks
 * the device up in DeviceCache before initViews builds the rows and the presenter. Each click
 * helper passes its action to confirm, which calls the presenter with nothing (local reboot or
 * reset), a disk name (local format) or the device id and current mChn. The presenter answers
 * through the IDeviceInitializeView callbacks, and the result callbacks go through done to hide
 * the loading state and toast.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.presenter.IDeviceInitializePresenter;
import com.evderix.jcoplus.setting.presenter.impl.DeviceInitializePresenterImpl;
import com.evderix.jcoplus.setting.view.IDeviceInitializeView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.ChannelSelectDialog;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Map;

/**
 * Reboot, SD format and factory reset of a device, each after a confirmation. The "from" extra
 * picks the path as in TimeSettingActivity: 1 is the camera of the local session, any other value
 * the cloud device of "device_id" on channel "chn_no" (default 1), which an NVR may change.
 */
public class SettingInitializeActivity extends BaseActivity implements IDeviceInitializeView {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.init_device_reboot)
    SettingsItemView deviceReboot;
    @BindView(R.id.init_format_sd)
    SettingsItemView formatSD;
    @BindView(R.id.init_factory)
    SettingsItemView intFactory;
    @BindView(R.id.channel_select)
    SettingsItemView viewSelect;

    /**
     * Built at the end of initViews, so it is null when onCreate closes early on an unknown
     * device; every action here assumes initViews has run.
     */
    private IDeviceInitializePresenter presenter;
    /**
     * Stays null on the local path (from == 1), so initViews hides the channel row there.
     */
    private Device device;
    private String deviceId;
    /**
     * Channel sent with every remote request: the intent's "chn_no" (1 if absent) until
     * selectChannel replaces it.
     */
    private int mChn = 1;
    private int from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_initialize);
        ButterKnife.bind(this);
        // A missing extra reads as 0, which takes the cloud path.
        from = getIntent().getIntExtra("from", 0);
        if (from != 1) {
            deviceId = getIntent().getStringExtra("device_id");
            mChn = getIntent().getIntExtra("chn_no", 1);
            device = DeviceCache.getInstance().getDevice(deviceId);
            // An id not in the cache closes the screen with a toast, and the return keeps
            // initViews from running.
            if (device == null) {
                ToastUtil.show(com.danale.sdk.R.string.platform_error_code_0);
                ActivityStackUtil.remove(this);
                return;
            }
        }
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.setting_initialization);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(SettingInitializeActivity.this);
            }
        });
        deviceReboot.setLeftText(R.string.setting_restart_device);
        formatSD.setLeftText(R.string.setting_init_sd);
        intFactory.setLeftText(R.string.restore_factory_set);
        // The channel row is for an NVR only, as in the record plan list.
        if (device != null && DeviceUtil.deviceIsNVR(device)) {
            viewSelect.setVisibility(View.VISIBLE);
            viewSelect.setLeftText(R.string.select_channel);
            viewSelect.setRightText(mChn + "");
        } else {
            viewSelect.setVisibility(View.GONE);
        }
        presenter = new DeviceInitializePresenterImpl(this);
    }

    /** Runs the action once the user confirms the question. */
    private void confirm(int question, final Runnable action) {
        // Both buttons dismiss the dialog; only OK runs the action.
        SureDialog.create(this, getString(question)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                action.run();
            }
        }).show();
    }

    void clickReboot() {
        confirm(R.string.setting_restart_device, new Runnable() {
            @Override
            public void run() {
                // The local session addresses one camera, so local commands take no id or channel.
                if (from == 1) {
                    presenter.doRebootFromLocal();
                } else {
                    presenter.doRebootFromRemote(deviceId, mChn);
                }
            }
        });
    }

    void clickFormatSD() {
        confirm(R.string.setting_init_sd, new Runnable() {
            @Override
            public void run() {
                if (from == 1) {
                    // A local format needs the card's name first, so it goes through
                    // formatLocalCard instead of straight to the presenter.
                    formatLocalCard();
                } else {
                    presenter.doFormatSDFromRemote(deviceId, mChn);
                }
            }
        });
    }

    void clickFactory() {
        confirm(R.string.restore_factory_settings_tip, new Runnable() {
            @Override
            public void run() {
                if (from == 1) {
                    presenter.doFactoryFromLocal();
                } else {
                    presenter.doFactoryFromRemote(deviceId, mChn);
                }
            }
        });
    }

    @OnClick(R.id.channel_select)
    void selectChannel() {
        // device is non-null here because initViews shows this row only for a cached NVR; the
        // dialog opens with mChn selected.
        ChannelSelectDialog.create(this, device.getChannelNum(), mChn)
                .setOnDialogCallback(new ChannelSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(ChannelSelectDialog dialog, int channel) {
                        dialog.dismiss();
                        // Picking a channel sends nothing; it only sets the target of the next
                        // action.
                        mChn = channel;
                        viewSelect.setRightText(channel + "");
                    }
                }).show();
    }

    /** The local camera names its card in devrecordcfg (diskname0); without one there is none. */
    private void formatLocalCard() {
        // Without a connection the toast shows before any loading state, so there is nothing to
        // cancel.
        if (!LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            ToastUtil.show(R.string.local_device_conn_error);
            return;
        }
        // From here either the no-card branch or a presenter callback through done must cancel the
        // loading state.
        loading();
        LocalSessionUtils.getInstance().getSession().jcpCmd("devrecordcfg -act list", new IJcpCallback() {
            @Override
            public void onResult(int requestId, int success, final String resultInfo) {
                // The session may answer off the main thread, so the reply is read and acted on in
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String diskName = null;
                        // The text after the "[Success]" prefix is split by StringUtil.strToMap on
                        // ";" and its diskname0 entry taken; any other reply, a null map or a
                        // missing or empty entry means no card.
                        if (resultInfo != null && resultInfo.startsWith("[Success]")) {
                            Map<String, String> map = StringUtil.strToMap(
                                    resultInfo.substring("[Success]".length()), ";");
                            diskName = map == null ? null : map.get("diskname0");
                        }
                        if (StringUtil.isEmpty(diskName)) {
                            // On the other branch loading stays on until the presenter's format
                            // result reaches done.
                            cancelLoading();
                            ToastUtil.show(R.string.your_device_have_no_sdcard);
                        } else {
                            presenter.doFormatSDFromLocal(diskName);
                        }
                    }
                });
            }
        });
    }

    /** Local results may come on the session's thread; the screen changes on the main thread. */
    private void done(final int message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                cancelLoading();
                ToastUtil.show(message);
            }
        });
    }

    @Override
    public void startLoading() {
        loading();
    }

    @Override
    public void setError(Throwable throwable) {
        // Loading is cancelled before the error is shown, as done does for results.
        cancelLoading();
        showError(throwable);
    }

    @Override
    public void rebootSucc() {
        // Remote and local reboot success show the same message, as do the two factory-reset
        // successes.
        done(R.string.restart_device_success);
    }

    @Override
    public void rebootLocalSucc() {
        done(R.string.restart_device_success);
    }

    @Override
    public void rebootFailed() {
        done(R.string.restart_device_fail);
    }

    @Override
    public void formatSDSucc() {
        done(R.string.format_sd_card_success);
    }

    @Override
    public void formatSDFailed() {
        done(R.string.format_sd_card_fail);
    }

    @Override
    public void defaultFactorySucc() {
        done(R.string.reset_device_success);
    }

    @Override
    public void defaultFactoryLocalSucc() {
        done(R.string.reset_device_success);
    }

    @Override
    public void defaultFactoryFailed() {
        done(R.string.reset_device_fail);
    }
}
