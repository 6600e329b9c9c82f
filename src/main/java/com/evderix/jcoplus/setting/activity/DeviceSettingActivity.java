/*
 * Shows the settings screen for one device, chosen by the "device_id" extra and looked up in
 * DeviceCache, and opens a separate screen for each setting row with the device id and channel. On
 * creation it lays out the rows from ownership, online state and cached capability flags. It then
 * starts asynchronous lookups: a capability-config query sent as a text command through the
 * command presenter, a firmware-version load through the settings presenter, and a Wi-Fi query
 * through the device SDK. Replies arrive through the ISettingView and IJcpCmdView callbacks and
 * become mHandler messages, which re-apply the visibility rules on the main looper once the
 * product and version are known. Reboot, factory reset, SD format and delete each wait for a
 * confirmation dialog and keep a loading indicator up until their result.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.firmupgrade.entity.DevFirmwaveInfo;
import com.danale.sdk.Danale;
import com.danale.sdk.device.constant.DeviceType;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.DeviceRebootRequest;
import com.danale.sdk.device.service.request.DeviceResetRequest;
import com.danale.sdk.device.service.request.GetBaseInfoRequest;
import com.danale.sdk.device.service.request.GetWifiRequest;
import com.danale.sdk.device.service.request.SdFormatRequest;
import com.danale.sdk.device.service.response.GetBaseInfoResponse;
import com.danale.sdk.device.service.response.GetWifiResponse;
import com.danale.sdk.platform.constant.device.GetType;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.entity.deviceinfo.DeviceBaseInfo;
import com.danale.sdk.sharepermission.DeviceSharePermissionHelper;
import com.danale.sdk.utils.MetaDataUtil;
import com.danale.sdk.utils.device.DeviceHelper;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.cloud.activity.CloudServiceActivity;
import com.evderix.jcoplus.device.activity.MainActivity;
import com.evderix.jcoplus.device.activity.SDAndCloudRecordActivity;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.setting.alarmsetting.AlarmSettingActivity;
import com.evderix.jcoplus.setting.presenter.IDeviceJcpCmdPresenter;
import com.evderix.jcoplus.setting.presenter.ISettingPresenter;
import com.evderix.jcoplus.setting.presenter.impl.DeviceJcpCmdPresenterImpl;
import com.evderix.jcoplus.setting.presenter.impl.SettingPresenterImpl;
import com.evderix.jcoplus.setting.recordplan.RecordPlanListActivity;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.DeviceVersionHelper;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.setting.view.ISettingView;
import com.evderix.jcoplus.ui.CircleImageView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Implements both view interfaces: SettingPresenterImpl reports delete and firmware results here,
 * and DeviceJcpCmdPresenterImpl reports text-command results to this same screen.
 */
public class DeviceSettingActivity extends BaseActivity
        implements ISettingView, IJcpCmdView {

    /**
     * Command-type codes passed to sendJcpCMD and returned as cmdType in onGetJCPInfo and
     * onSendJcpSucc, where they select the reply parser; they are a separate code space from the
     * mHandler message codes.
     */
    private static final int CMD_TYPE_GET = 1;
    private static final int CMD_TYPE_SAVE = 2;
    private static final int CMD_TYPE_VIDEO_MASK_GET = 4;
    private static final int CMD_TYPE_VIDEO_MASK_SET = 5;
    /**
     * Handler message code, not a command type: tells mHandler to re-apply the rows that depend on
     * the product string.
     */
    private static final int CMD_DEVICE_TYPE_SHOW = 3;

    /**
     * Command type for the lamp status query; lamp set commands go out as CMD_TYPE_SAVE instead.
     */
    private static final int CMD_TYPE_LAMP = 3;

    /**
     * Handler message code whose obj carries a firmware version string for checkWifiDevice.
     */
    private static final int CHECK_WIFI_STATE = 2;

    /**
     * Handler message code posted once per timer tick during the SD format countdown.
     */
    private static final int CMD_FORMAT_PROGRESS = 1;

    /**
     * Handler message codes: 0 closes the loading indicator, 4 applies mLampMap to the lamp
     * switch, and 5 and 6 carry an int 1 or 0 in obj for the video-mask read and write results.
     */
    private static final int CMD_CANCEL_LOADING = 0;
    private static final int CMD_GET_LAMP_INFO = 4;
    private static final int CMD_GET_VIDEO_MASK_INFO = 5;
    private static final int CMD_SET_VIDEO_MASK_INFO = 6;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.device_head)
    CircleImageView deviceHead;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.iv_info)
    ImageView ivInfo;

    @BindView(R.id.view_cloud)
    SettingsItemView viewCloud;
    @BindView(R.id.view_record_plan)
    SettingsItemView viewRecordPlan;
    @BindView(R.id.view_motion)
    SettingsItemView viewMotion;
    @BindView(R.id.view_infrared_mode)
    SettingsItemView viewInfraredMode;
    @BindView(R.id.view_time)
    SettingsItemView viewTime;
    @BindView(R.id.view_update)
    SettingsItemView viewUpdate;
    @BindView(R.id.view_sdcard)
    SettingsItemView viewSdCard;
    @BindView(R.id.view_wireless)
    SettingsItemView viewWireless;
    @BindView(R.id.view_lan_set)
    SettingsItemView viewLanSet;
    @BindView(R.id.view_digit_zoom)
    SettingsItemView viewLensSetting;
    @BindView(R.id.view_update_password)
    SettingsItemView viewUpdatePassword;
    @BindView(R.id.view_door_log)
    SettingsItemView viewDoorLog;
    @BindView(R.id.view_record_playback)
    SettingsItemView viewRecordPlayback;
    @BindView(R.id.view_lens_occlusion)
    SettingsItemCheckView viewLensOcclusion;
    @BindView(R.id.view_lamp_status)
    SettingsItemCheckView viewLampStatus;

    @BindView(R.id.view_sd_format)
    Button textSDFormat;
    @BindView(R.id.view_delete_device)
    Button textDeleteDevice;//删除设备

    @BindView(R.id.view_reset_device)
    Button textResetDevice;//重启设备
    @BindView(R.id.view_default_factory)
    Button textDefaultFactory;//恢复出厂设置

    /**
     * Shared by every text-command query. It stays null until first needed and is reset to null in
     * onPause and onDestroy, so each sender creates it and calls addCallback before sending.
     */
    private IDeviceJcpCmdPresenter presenter;

    /**
     * Set from the version cache or by the settings presenter; while it is null, clickUpdate
     * treats the device as up to date.
     */
    private DevFirmwaveInfo firmwareInfo;

    /**
     * Created in initViews before the online check, so delete and the firmware reload from the
     * broadcast receiver have it whether or not the online rows are shown.
     */
    private ISettingPresenter settingPresenter;
    private String deviceId;
    /**
     * Channel number passed to every sub-screen and to the SDK and text-command requests;
     * requestWifiInfo uses a literal 1 instead.
     */
    private int mChn = 1;

    /**
     * Null means the id was not in DeviceCache; the screen then closes without building its views.
     */
    private Device device;

    /**
     * Registered in onCreate only when the device exists, so onDestroy checks it for null before
     * unregistering.
     */
    private DeviceUpgradeBroadcastReceiver mDeviceUpgradeReceiver;

    /**
     * Bound to the main looper, so reply callbacks post here to change views whatever thread
     * delivers them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case CHECK_WIFI_STATE:
                    // Skipped when the config held no version; checkWifiDevice also ignores empty
                    // strings.
                    if (msg.obj != null) {
                        checkWifiDevice((String) msg.obj);
                    }
                    break;
                case CMD_FORMAT_PROGRESS:
                    // The first tick comes 5000 ms after startTimer and then one every 1000 ms, so
                    // the 15th tick, about 19 seconds in, stops the timer, closes the loading
                    // indicator and shows the format success toast; mTime is reset to 0 for the
                    // next format.
                    mTime++;
                    if (mTime >= 15) {
                        mTime = 0;
                        stopTimer();
                        cancelLoading();
                        ToastUtil.show(R.string.format_sd_card_success);
                    }
                    break;
                case CMD_DEVICE_TYPE_SHOW:
                    // Product and version may still be empty when initViews posts this message.
                    // They are filled once the config reply is stored, and onGetJCPInfo posts this
                    // message again at that point.
                    String product = DeviceConfigHelper.getInstance()
                            .getDeviceProduct(deviceId);
                    String version = DeviceConfigHelper.getInstance()
                            .getDeviceVersion(deviceId);
                    // Falls back to the firmware version cached by onGetDeviceFirmwaveVersion when
                    // the config has no version.
                    if (StringUtil.isEmpty(version)) {
                        DevFirmwaveInfo info = DeviceVersionHelper.getInstance()
                                .getDeviceVersion(deviceId);
                        if (info != null) {
                            version = info.getCurrentFirmwaveInfo
                                    ().getRomVersion();
                        }
                    }
                    String wifiSubType = DeviceUtil.getWifiSubType(version);
                    // True when the version yields a Wi-Fi subtype, the device passes
                    // checkDeviceIsAPC, or the product is "hoom" or "spc". For example, an empty
                    // subtype, a non-APC device and product "hoom" give true, while any other
                    // product gives false.
                    boolean isAPDevice = (!TextUtils.isEmpty(wifiSubType) ||
                            DeviceUtil.checkDeviceIsAPC(deviceId)) ?
                            true : !"hoom".equals(product) ?
                            "spc".equals(product) : true;
                    // The lamp switch and its status query exist only for product "hoom"; the
                    // query's reply comes back through onGetJCPInfo as CMD_TYPE_LAMP.
                    if ("hoom".equals(product)) {
                        viewLampStatus.setVisibility(View.VISIBLE);
                        viewLampStatus.setLeftText(R.string.view_led_lamp_status);
                        queryLampStatus();
                    } else {
                        viewLampStatus.setVisibility(View.GONE);
                    }

                    // Product "spc" gets the infrared and lens-occlusion rows, the
                    // alarm-management label unless the device only supports motion detection, and
                    // a video-mask status query.
                    if ("spc".equals(DeviceConfigHelper.getInstance()
                            .getDeviceProduct(deviceId))) {
                        viewInfraredMode.setVisibility(View.VISIBLE);
                        viewInfraredMode.setLeftText(R.string.infrared_setting);
                        viewLensOcclusion.setVisibility(View.VISIBLE);
                        viewLensOcclusion.setLeftText(R.string
                                .lens_occlusion_view);
                        if (!DeviceConfigHelper.getInstance()
                                .getDeviceOnlySupportDetectMotion(deviceId)) {
                            viewMotion.setLeftText(R.string.alarm_manage);
                        }
                        queryVideoMaskStatus();
                    } else {
                        viewLensOcclusion.setVisibility(View.GONE);
                    }
                    if (isAPDevice) {
                        viewUpdatePassword.setVisibility(View.VISIBLE);
                        viewUpdatePassword.setLeftText(R.string
                                .modify_device_password);
                    } else {
                        viewUpdatePassword.setVisibility(View.GONE);
                    }
                    break;
                case CMD_GET_LAMP_INFO:
                    // Checked only when the last lamp reply parsed and its "led_index" entry
                    // converts to 1. A failed reply leaves mLampMap null and the switch off, and a
                    // missing or non-numeric entry converts to the default 0.
                    if (mLampMap != null && DataUtil.convertToInt(mLampMap.get("led_index"), 0)
                            == 1) {
                        viewLampStatus.setRightCheck(true);
                    } else {
                        viewLampStatus.setRightCheck(false);
                    }
                    break;
                case CMD_GET_VIDEO_MASK_INFO:
                    cancelLoading();
                    // obj is the int 1 or 0 that onGetJCPInfo boxes; 1 means the mask is on.
                    int value = (int) msg.obj;
                    viewLensOcclusion.setRightCheck(value == 1);
                    break;
                case CMD_SET_VIDEO_MASK_INFO:
                    cancelLoading();
                    // 1 when the set reply carried the success marker.
                    int set = (int) msg.obj;
                    ToastUtil.show(set == 1 ? R.string.set_success :
                            R.string.set_fail);
                    break;
                case CMD_CANCEL_LOADING:
                    cancelLoading();
                    break;
            }
        }
    };

    /**
     * Exist only while an SD format is counting down; stopTimer cancels and clears both.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    /**
     * Tick count for the format countdown, compared against 15 in mHandler.
     */
    private int mTime = 0;
    private boolean checkedState;
    /**
     * Entries from the last successful lamp status reply, or null after a failed one; onGetJCPInfo
     * writes it before posting CMD_GET_LAMP_INFO.
     */
    private Map<String, String> mLampMap;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting);
        ButterKnife.bind(this);
        initData();
        if (device != null) {
            initViews();

            mDeviceUpgradeReceiver = new DeviceUpgradeBroadcastReceiver();
            // From TIRAMISU on, registration takes an export flag, so the receiver is registered
            // as not exported; older releases restrict senders with the app's broadcast permission
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mDeviceUpgradeReceiver, new IntentFilter("device_upgrade_success"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mDeviceUpgradeReceiver, new IntentFilter("device_upgrade_success"), JcoApplication.BROADCAST_PERMISSION, null);
            }
        } else {
            ActivityStackUtil.remove(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (mDeviceUpgradeReceiver != null)
            unregisterReceiverSafe(mDeviceUpgradeReceiver);
        if (presenter != null) {
            presenter.removeCallback();
            presenter = null;
        }
        stopTimer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (presenter != null) {
            presenter.removeCallback();
            presenter = null;
        }
        super.onPause();
    }

    /**
     * An unknown id shows an error toast and closes the screen, and onCreate then skips view
     * setup.
     */
    private void initData() {
        deviceId = getIntent().getStringExtra("device_id");
        device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            ToastUtil.show(com.danale.sdk.R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (device != null) {

            tvNick.setText(device.getAlias());

        }
    }

    /**
     * The header and delete button are always set up. The full set of setting rows is shown only
     * when the device is online and is either owned or shared with settings permission. That
     * branch ends by starting the config, firmware and Wi-Fi lookups and posting
     * CMD_DEVICE_TYPE_SHOW.
     */
    private void initViews() {
        tlTitle.setTitle(R.string.device_set);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(DeviceSettingActivity.this);

            }
        });
        // A missing device type defaults to IPC, so the type label and image calls below get a
        // device that has a type set.
        if (device.getDeviceType() == null) {
            device.setDeviceType(DeviceType.IPC);
        }
        tvType.setText(DeviceUtil.getDeviceTypeString(device));
        deviceHead.setImageResource(DeviceUtil.getDeviceImg(device));
        viewDoorLog.setLeftText(R.string.door_operation_info);
        viewRecordPlayback.setLeftText(R.string.record_playback);

        textDeleteDevice.setText(R.string.delete_device);
        textDeleteDevice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickDeleteDevice();

            }
        });

        settingPresenter = new SettingPresenterImpl(this);

        // A shared device counts as manageable only when its share grants settings permission.
        boolean shareSettingPermission = false;
        if (device.getGetType() == GetType.SHARE_WITH_ME && DeviceSharePermissionHelper
                .isGivenSettingsPermission(device)) {
            shareSettingPermission = true;
        }

        if (device.getOnlineType() == OnlineType.ONLINE && (device.getGetType() == GetType.MINE
                || shareSettingPermission)) {//设备在线

            //云服务设置项
            viewCloud.setLeftText(R.string.cloud_service);
            // Cloud service stays hidden for shared devices even when they may change settings.
            if (device.getGetType() != GetType.MINE) {
                viewCloud.setVisibility(View.GONE);
            }
            // Infrared row: shown when the stored Jco type is "6" (written by checkWifiDevice),
            // for APC devices, fisheye devices or product "hoom", and hidden otherwise.
            if ("6".equals(SharedPreferencesUtil.getJcoDeviceType(deviceId)) || DeviceUtil
                    .checkDeviceIsAPC(deviceId)) {
                viewInfraredMode.setVisibility(View.VISIBLE);
                viewInfraredMode.setLeftText(R.string.infrared_setting);
            } else {
                //鱼眼
                if (DeviceHelper.isFishDevice(device)) {
                    viewInfraredMode.setVisibility(View.VISIBLE);
                    viewInfraredMode.setLeftText(R.string.infrared_setting);
                } else if ("hoom".equals(DeviceConfigHelper.getInstance().getDeviceProduct
                        (deviceId))) {
                    viewInfraredMode.setVisibility(View.VISIBLE);
                    viewInfraredMode.setLeftText(R.string.infrared_setting);
                } else {
                    viewInfraredMode.setVisibility(View.GONE);
                }
            }

            // Lens occlusion only for product "spc"; checkWifiDevice and mHandler apply this again
            // once the product is known.
            if ("spc".equals(DeviceConfigHelper.getInstance().getDeviceProduct
                    (deviceId))) {
                viewLensOcclusion.setVisibility(View.VISIBLE);
                viewLensOcclusion.setLeftText(R.string.lens_occlusion_view);
            } else {
                viewLensOcclusion.setVisibility(View.GONE);
            }

            // Toggling the switch sends the video-mask set command; its result comes back as
            // CMD_SET_VIDEO_MASK_INFO.
            viewLensOcclusion.setOnCheckedChangeListener(new
                                                                 SettingsItemCheckView
                                                                 .OnCheckedChangeListener() {
                                                                 @Override
                                                                 public void onCheckedChanged
                                                                         (View view, boolean
                                                                                 isChecked) {
                                                                     switchVideoMask(isChecked);
                                                                 }
                                                             });
            // Shared devices lose the SD, format, firmware update and factory-reset controls;
            // later code in this class only hides these, never shows them.
            if (device.getGetType() == GetType.SHARE_WITH_ME) {
                viewSdCard.setVisibility(View.GONE);
                textSDFormat.setVisibility(View.GONE);
                viewUpdate.setVisibility(View.GONE);
                textDefaultFactory.setVisibility(View.GONE);
            } else {
                if (!DeviceAlarmUtil.deviceIsWifiNewVersion(deviceId)) {
                    viewTime.showTopLine();
                }
            }
            viewTime.setLeftText(R.string.setting_time);//时间设置
            viewLensSetting.setLeftText(R.string.lens_settings);//镜头设置
            // NVRs have no Wi-Fi row. Other devices show the change-Wi-Fi text and tip, and
            // requestWifiInfo fills in the network name later.
            if (DeviceUtil.deviceIsNVR(device)) {
                viewWireless.setVisibility(View.GONE);
            } else {
                viewWireless.setLeftText(R.string.change_device_connect_wifi);
                viewWireless.showContent(R.string.change_device_connect_wifi_tip);
            }
            viewLanSet.setLeftText(R.string.setting_lan_setting);//有线网
            viewUpdate.setLeftText(R.string.iot_setting_firmwave_version);//设备升级

            textResetDevice.setText(R.string.setting_restart_device);//重启设备
            textDefaultFactory.setText(R.string.restore_factory_set);//恢复出厂设置

            textResetDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickResetDevice();

                }
            });

            textDefaultFactory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickDefaultFactory();

                }
            });

            viewLampStatus.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View v, boolean isChecked) {
                    // checkedState records the requested state, and switchLamp sends on or off
                    // from it.
                    if (isChecked) {
                        checkedState = true;
                        switchLamp();
                    } else {
                        checkedState = false;
                        switchLamp();
                    }
                }
            });

            // refreshConfigInfo applies the cached capability flags at once. The lookups below may
            // update them, and CMD_DEVICE_TYPE_SHOW is queued so it runs after this method
            // returns.
            refreshConfigInfo();
            requestDeviceConfig();//查询设备的配置
            queryDeviceVersion();//设备升级版本信息
            if (!DeviceUtil.deviceIsNVR(device)) {
                requestWifiInfo();//查询设备wifi信息
            }
            mHandler.sendEmptyMessage(CMD_DEVICE_TYPE_SHOW);
        } else {
            // Offline or not permitted: every setting row and action is hidden here except door
            // log, record playback, lens occlusion and the delete button, which keep their layout
            // visibility.
            viewCloud.setVisibility(View.GONE);
            viewRecordPlan.setVisibility(View.GONE);
            viewMotion.setVisibility(View.GONE);
            viewInfraredMode.setVisibility(View.GONE);
            viewSdCard.setVisibility(View.GONE);
            viewTime.setVisibility(View.GONE);
            viewLensSetting.setVisibility(View.GONE);
            viewLanSet.setVisibility(View.GONE);
            viewWireless.setVisibility(View.GONE);
            textSDFormat.setVisibility(View.GONE);
            textResetDevice.setVisibility(View.GONE);
            textDefaultFactory.setVisibility(View.GONE);
            viewUpdate.setVisibility(View.GONE);
            viewLampStatus.setVisibility(View.GONE);
            viewUpdatePassword.setVisibility(View.GONE);
        }
    }

    /**
     * Applies capability flags from DeviceConfigHelper to the record, SD, motion, lens and Wi-Fi
     * rows. It only hides rows, except the lens-setting row, which it can show again.
     * checkWifiDevice calls it again after it detects a Wi-Fi subtype or an APC device.
     */
    private void refreshConfigInfo() {
        boolean wifiNewVersion = DeviceAlarmUtil.deviceIsWifiNewVersion(deviceId);
        // Devices neither on the new Wi-Fi version nor supporting interrupt recording keep
        // separate record-plan and SD rows, labelled as disk for NVRs. The others get one
        // record-and-storage row, matching the screen that clickRecordPlan opens.
        if (!wifiNewVersion && !DeviceConfigHelper.getInstance()
                .getDeviceSupportInterruptRecord(deviceId)) {
            viewRecordPlan.setLeftText(R.string.record_plan);//录像计划
            if (DeviceUtil.deviceIsNVR(device)) {
                viewSdCard.setLeftText(R.string.disk_manage);//sd卡
                textSDFormat.setText(R.string.setting_format_disk);
            } else {
                viewSdCard.setLeftText(R.string.sd_manage);//sd卡
                textSDFormat.setText(R.string.setting_init_sd);
            }
            viewSdCard.hideBottomLine();
            textSDFormat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickFormatSD();

                }
            });
        } else {
            viewRecordPlan.setLeftText(R.string.record_and_storage);//录像与存储
            viewSdCard.setVisibility(View.GONE);
            textSDFormat.setVisibility(View.GONE);
        }
        // Label order: motion-only devices, and devices lacking both the new Wi-Fi version and
        // full-alarm support, read as motion detection; all others read as alarm management.
        if (DeviceConfigHelper.getInstance().getDeviceOnlySupportDetectMotion(deviceId)) {
            viewMotion.setLeftText(R.string.motion_detect);//移动侦测
        } else if (!wifiNewVersion && !DeviceConfigHelper.getInstance().getDeviceSupportFullAlarm
                (deviceId)) {
            viewMotion.setLeftText(R.string.motion_detect);//移动侦测
        } else {
            viewMotion.setLeftText(R.string.alarm_manage);//报警管理
        }
        if (DeviceConfigHelper.getInstance().getDeviceSupportDigitZoom(deviceId)) {
            viewLensSetting.setVisibility(View.VISIBLE);//镜头设置
        } else {
            viewLensSetting.setVisibility(View.GONE);//镜头设置
        }
        // Without SD support the record row is hidden too, whatever label it got above.
        if (!DeviceConfigHelper.getInstance().getDeviceSupportSD(deviceId)) {
            viewSdCard.setVisibility(View.GONE);
            textSDFormat.setVisibility(View.GONE);
            viewRecordPlan.setVisibility(View.GONE);
        }
        if (!DeviceConfigHelper.getInstance().getDeviceSupportWifiConfig(deviceId)) {
            viewWireless.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.view_digit_zoom)
    void clickLensSetting() {
        Intent intent = new Intent(this, LensSettingActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("chn_no", mChn);
        startActivity(intent);
    }

    @OnClick(R.id.view_record_plan)
    void clickRecordPlan() {
        Intent intent;
        if (DeviceAlarmUtil.deviceIsWifiNewVersion(deviceId) || (!DeviceAlarmUtil
                .deviceIsWifiNewVersion(deviceId) && DeviceConfigHelper.getInstance()
                .getDeviceSupportInterruptRecord(deviceId))) {
            intent = new Intent(this, RecordAndStorageActivity.class);
        } else {
            intent = new Intent(this, RecordPlanListActivity.class);
        }
        intent.putExtra("device_id", deviceId);
        intent.putExtra("chn_no", mChn);
        startActivity(intent);
    }

    @OnClick(R.id.view_motion)
    void clickMotion() {
        Intent intent;
        if (DeviceConfigHelper.getInstance().getDeviceSupportFullAlarm
                (deviceId)) {

            intent = new Intent(this, AlarmSettingActivity.class);
        } else if (DeviceConfigHelper.getInstance().getDeviceOnlySupportDetectMotion(deviceId)) {
            intent = new Intent(this, DeviceMotionDetectActivity.class);
        } else if (DeviceAlarmUtil.deviceIsWifiNewVersion(deviceId)) {
            intent = new Intent(this, AlarmSettingActivity.class);
        } else {
            intent = new Intent(this, DeviceMotionDetectActivity.class);
        }
        intent.putExtra("device_id", deviceId);
        intent.putExtra("chn_no", mChn);
        startActivity(intent);
    }

    @OnClick(R.id.view_cloud)
    void clickCloud() {
        Intent intent = new Intent(this, CloudServiceActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("chn_no", mChn);
        startActivity(intent);
    }

    @OnClick(R.id.view_infrared_mode)
    void clickInfraredSetting() {
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(deviceId) && DeviceConfigHelper
                .getInstance().getDeviceSupportFisheyeLight(deviceId)) {
            Intent intent = new Intent(this, DeviceInfraredNightModeActivity.class);
            intent.putExtra("device_id", deviceId);
            intent.putExtra("chn_no", mChn);
            startActivity(intent);
        } else if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(deviceId) &&
                DeviceConfigHelper.getInstance().getLightJson(deviceId) != null) {
            Intent intent = new Intent(this, NewDeviceInfraredSettingActivity.class);
            intent.putExtra("device_id", deviceId);
            intent.putExtra("chn_no", mChn);
            startActivity(intent);
        } else {
            if ("6".equals(SharedPreferencesUtil.getJcoDeviceType(deviceId))) {
                Intent intent = new Intent(this, DeviceInfraredSettingActivity.class);
                intent.putExtra("device_id", deviceId);
                intent.putExtra("chn_no", mChn);
                startActivity(intent);
            } else if (DeviceHelper.isFishDevice(device)) {
                Intent intent = new Intent(this, DeviceInfraredNightModeActivity.class);
                intent.putExtra("device_id", deviceId);
                intent.putExtra("chn_no", mChn);
                startActivity(intent);
            } else if (DeviceConfigHelper.getInstance().getDeviceProduct(deviceId)
                    .equals("hoom")) {
                Intent intent = new Intent(this, DeviceInfraredNightModeActivity.class);
                intent.putExtra("device_id", deviceId);
                intent.putExtra("chn_no", mChn);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, DeviceInfraredSettingActivity.class);
                intent.putExtra("device_id", deviceId);
                intent.putExtra("chn_no", mChn);
                startActivity(intent);
            }

        }
    }

    @OnClick({R.id.view_time})
    void clickTime() {
        Intent intent = new Intent(this, TimeSettingActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("chn_no", mChn);
        startActivity(intent);
    }

    /**
     * Both the info icon and the type label open the detail screen.
     */
    @OnClick({R.id.iv_info, R.id.tv_type})
    void clickDeviceDetail() {
        Intent intent = new Intent(this, DeviceDetailInfoActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("chn_no", mChn);
        startActivity(intent);
    }

    @OnClick(R.id.view_update)
    void clickUpdate() {
        if (firmwareInfo != null && firmwareInfo.isNeedUpgrade()) {
            Intent intent = new Intent(this, DeviceUpgradeActivity.class);
            intent.putExtra("device_id", firmwareInfo
                    .getDeviceId());//设备id
            intent.putExtra("from", 0);//升级页面的来源，0设置
            startActivity(intent);
        } else {
            ToastUtil.show((getResources().getString(R.string.rom_ver_is_lastest)));
        }
    }

    @OnClick(R.id.view_sdcard)
    void clickSDCard() {
        Intent intent = new Intent(this, SDInfoActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("chn_no", mChn);
        startActivity(intent);
    }

    @OnClick(R.id.view_wireless)
    void clickWirelessSet() {
        Intent intent = new Intent(this, WlanNetworkSettingActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("chn_no", mChn);
        startActivity(intent);

    }

    @OnClick(R.id.view_update_password)
    void clickPassWord() {
        Intent intent = new Intent(this, DeviceModifyPasswordActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("chn_no", mChn);
        startActivity(intent);
    }

    @OnClick(R.id.view_lan_set)
    void clickLanSet() {
        Intent intent = new Intent(this, LanNetworkSettingActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("chn_no", mChn);
        startActivity(intent);
    }

    @OnClick(R.id.view_door_log)
    void clickDoorLog() {
        Intent intent = new Intent(this, DoorLogActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("chn_no", mChn);
        startActivity(intent);
    }

    @OnClick(R.id.view_record_playback)
    void clickRecordPlayback() {
        SDAndCloudRecordActivity.startActivity(this, deviceId, mChn, null, 0L);
    }

    /**
     * After confirmation, the delete goes through the settings presenter with the value
     * MetaDataUtil.getCoreCode returns; onDeviceDeleted or onDeviceDeletedFail closes the loading
     * indicator.
     */
    void clickDeleteDevice() {
        SureDialog.create(this, getResources().getString(R.string.sure_delete_device)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                loading();
                settingPresenter.deleteDevice(deviceId, MetaDataUtil.getCoreCode(DeviceSettingActivity.this));
            }
        }).show();
    }

    /**
     * Confirm, then reboot; doResetDevice closes the loading indicator on either outcome.
     */
    void clickResetDevice() {
        SureDialog.create(this, getResources().getString(R.string.setting_restart_device)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                loading();
                doResetDevice();
            }
        }).show();
    }

    /**
     * Confirm, then factory reset; doDefaultFactory closes the loading indicator on either
     * outcome.
     */
    void clickDefaultFactory() {
        SureDialog.create(this, getResources().getString(R.string.restore_factory_settings_tip)).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                loading();
                doDefaultFactory();
            }
        }).show();
    }

    /**
     * Confirm, then check for a card before formatting. The formatting text stays up through
     * querySDState, doFormatSD and the timer countdown.
     */
    void clickFormatSD() {
        String showStr = DeviceUtil.deviceIsNVR(deviceId) ? getResources().getString(R.string.setting_format_disk) : getResources()
                .getString(R.string.setting_init_sd);

        SureDialog.create(this, showStr).setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                loading(getString(R.string.formatting), false);
                querySDState();
            }
        }).show();
    }


    /**
     * Results are observed on the main thread, so the toast and the loading change run there.
     */
    private void doDefaultFactory() {
        DeviceResetRequest request = new DeviceResetRequest();
        request.setCh_no(mChn);

        Danale.get().getDeviceSdk().command().deviceReset(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        cancelLoading();
                        ToastUtil.show(R.string.reset_device_success);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cancelLoading();
                        ToastUtil.show(R.string.reset_device_fail);
                    }
                });
    }

    private void doResetDevice() {
        DeviceRebootRequest request = new DeviceRebootRequest();
        request.setCh_no(mChn);
        Danale.get().getDeviceSdk().command().deviceReboot(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        cancelLoading();
                        ToastUtil.show(R.string.restart_device_success);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cancelLoading();
                        ToastUtil.show(R.string.restart_device_fail);
                    }
                });
    }

    /**
     * A positive reported SD size leads to the format. A null response, or a size of 0 or less,
     * means there is no card and ends with a toast.
     */
    private void querySDState() {
        GetBaseInfoRequest request = new GetBaseInfoRequest();
        request.setCh_no(mChn);
        Danale.get().getDeviceSdk().command().getBaseInfo(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetBaseInfoResponse>() {
                    @Override
                    public void call(GetBaseInfoResponse response) {
                        if (response != null && response.getSdc_size() > 0) {//0代表没有sd卡
                            doFormatSD();
                        } else {
                            cancelLoading();
                            ToastUtil.show(R.string.your_device_have_no_sdcard);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cancelLoading();
                        ToastUtil.show(R.string.format_sd_card_fail);
                    }
                });
    }


    /**
     * Acceptance of the format command does not end the loading state; startTimer does that after
     * 15 ticks, and only a command error ends it early with the failure toast.
     */
    private void doFormatSD() {
        SdFormatRequest request = new SdFormatRequest();
        request.setCh_no(mChn);

        Danale.get().getDeviceSdk().command().sdFormat(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        startTimer();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        cancelLoading();
                        ToastUtil.show(R.string.format_sd_card_fail);
                    }
                });
    }


    /**
     * Puts the ESSID in the Wi-Fi row's right text; errors and completion are ignored, which
     * leaves the text unset.
     */
    private void requestWifiInfo() {
        GetWifiRequest request = new GetWifiRequest();
        request.setCh_no(1);
        Danale.get().getDeviceSdk().command().getWifi(device.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetWifiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GetWifiResponse getWifiResponse) {
                        if (getWifiResponse != null) {
                            viewWireless.setRightText(getWifiResponse.getEssid());
                        }
                    }
                });
    }

    @Override
    public void onGetProducer(DeviceBaseInfo deviceBaseInfo) {

    }

    @Override
    public void onGetProducerFailed(Throwable e) {

    }

    /**
     * Clears the deleted device's cached config, broadcasts the refresh action, opens MainActivity
     * and closes this screen.
     */
    @Override
    public void onDeviceDeleted() {
        cancelLoading();
        ToastUtil.show(R.string.delete_dev_succ);
        DeviceConfigHelper.getInstance().clearDeviceConfig(deviceId);
        sendBroadcast(new Intent("force_refresh_device_list_action"));
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    @Override
    public void onDeviceDeletedFail(Throwable e) {
        cancelLoading();
        showError(e);
    }

    /**
     * Hides the update dot before showing the error.
     */
    @Override
    public void onGetDeviceFirmwaveFail(Throwable throwable) {
        viewUpdate.setUpdateVisible(View.GONE);
        showError(throwable);
    }

    @Override
    public void onGetDeviceFirmwaveVersion(DevFirmwaveInfo devFirmwaveInfo) {
        firmwareInfo = devFirmwaveInfo;
        DeviceVersionHelper.getInstance().setDeviceVersion(deviceId, devFirmwaveInfo);
        showVersionInfo();
    }

    @Override
    public void onGetUpdateFirmwaveInfo(String fwVer, String remark, String platform) {

    }

    @Override
    public void onFirmwaveInfo(DevFirmwaveInfo p2pDevFirmwaveInfo, DevFirmwaveInfo
            wifiDevFirmwaveInfo) {

    }

    /**
     * On an upgrade broadcast it reloads the firmware version; the answer lands in
     * onGetDeviceFirmwaveVersion and repaints the update row.
     */
    private class DeviceUpgradeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("device_upgrade_success".equals(intent
                    .getAction())) {
                settingPresenter.loadFirmwaveVersion(deviceId);
            }
        }
    }

    /**
     * Ticks are posted to mHandler because a TimerTask runs on the Timer's own thread, not the
     * main thread.
     */
    private void startTimer() {
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(CMD_FORMAT_PROGRESS);
            }
        };
        mTimer = new Timer();
        mTimer.schedule(mTimerTask, 5000, 1000);
    }

    /**
     * Does nothing when no countdown is running, so onDestroy calls it unconditionally.
     */
    private void stopTimer() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 灯光状态查询
     */
    private void queryLampStatus() {
        // The reply arrives as CMD_TYPE_LAMP in onGetJCPInfo, which parses it into mLampMap.
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(deviceId, this);
            presenter.addCallback();
        }
        loading();
        presenter.sendJcpCMD(mChn, CMD_TYPE_LAMP, "gpio -act list");
    }

    /**
     * 查询镜头遮挡状态
     */
    private void queryVideoMaskStatus() {
        // The reply is parsed in onGetJCPInfo, and its vmask entry becomes a
        // CMD_GET_VIDEO_MASK_INFO message.
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(deviceId, this);
            presenter.addCallback();
        }
        loading();
        presenter.sendJcpCMD(mChn, CMD_TYPE_VIDEO_MASK_GET,
                "danaleproperty -act list");
    }

    /**
     * 开启or关闭镜头遮挡
     *
     * @param open 是否开启
     */
    private void switchVideoMask(boolean open) {
        loading();
        // open=true sends -vmask 1 and false sends 0; Locale.US keeps the digit formatting fixed.
        String openCmd = String.format(Locale.US, "danaleproperty -act set -vmask %d", open
                ? 1 : 0);
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(deviceId, this);
            presenter.addCallback();
        }
        presenter.sendJcpCMD(mChn, CMD_TYPE_VIDEO_MASK_SET, openCmd);
    }

    /**
     * 开启or关闭状态灯
     */
    private void switchLamp() {
        // Both strings are built and the one matching checkedState is sent: checked gives
        // -led_index 1, unchecked gives 0.
        loading();
        String openCmd = String.format(Locale.US, "gpio -act set -led_index %d", 1);
        String closeCmd = String.format(Locale.US, "gpio -act set -led_index %d", 0);

        if (checkedState) {
            //开启
            sendJcpSwitch(openCmd);
        } else {
            //关闭
            sendJcpSwitch(closeCmd);
        }
    }

    private void sendJcpSwitch(String cmd) {
        // Lamp set commands use CMD_TYPE_SAVE, whose reply only yields a set-success or set-fail
        // toast; the lamp state is not queried again afterwards.
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(deviceId, this);
            presenter.addCallback();
        }
        presenter.sendJcpCMD(mChn, CMD_TYPE_SAVE, cmd);
    }

    private void queryDeviceVersion() {
        // Only owners, or shares with settings permission, load firmware; a cached entry is shown
        // at once without a new load.
        if (device.getGetType() == GetType.MINE || DeviceSharePermissionHelper
                .isGivenSettingsPermission(device)) {
            firmwareInfo = DeviceVersionHelper.getInstance().getDeviceVersion(deviceId);
            if (firmwareInfo == null) {
                settingPresenter.loadFirmwaveVersion(deviceId);
            } else {
                showVersionInfo();
            }
        }
    }

    /**
     * Expects firmwareInfo to be set, and does nothing for offline devices. After updating the
     * row, it checks the current version for a Wi-Fi subtype.
     */
    private void showVersionInfo() {
        if (device.getOnlineType() == OnlineType.ONLINE) {
            if (firmwareInfo.isNeedUpgrade()) {
                viewUpdate.setUpdateVisible(View.VISIBLE);//有最新版本
            } else {
                viewUpdate.setUpdateVisible(View.GONE);//无最新版本，不显示右侧小点
                // With no upgrade pending, the version is shown trimmed to its first two
                // dash-separated parts: "a-b-c" shows as "a-b".
                if (firmwareInfo.getCurrentFirmwaveInfo()
                        .getRomVersion().contains("-")) {
                    String[] versionArr = firmwareInfo.getCurrentFirmwaveInfo()
                            .getRomVersion().split("-");
                    // split drops trailing empty parts, so "a-" yields one part and is shown
                    // whole.
                    if (versionArr.length >= 2) {
                        viewUpdate.setRightText(versionArr[0] + "-" + versionArr[1]);
                    } else {
                        viewUpdate.setRightText(firmwareInfo.getCurrentFirmwaveInfo()
                                .getRomVersion());
                    }
                } else {
                    viewUpdate.setRightText(firmwareInfo.getCurrentFirmwaveInfo()
                            .getRomVersion());
                }
            }
            String version = firmwareInfo.getCurrentFirmwaveInfo().getRomVersion();
            checkWifiDevice(version);
        }
    }

    /**
     * Ignores empty versions. A non-empty Wi-Fi subtype stores Jco type "6" and the subtype in
     * preferences, which initViews and clickInfraredSetting read later. An APC device without a
     * subtype keeps its stored values, and any other device has type "0" stored. It then applies
     * the lens, "hoom", "spc" and password rules as mHandler does.
     */
    private void checkWifiDevice(String version) {
        if (!TextUtils.isEmpty(version)) {
            // 判断是否是wifi设备
            String subType = DeviceUtil.getWifiSubType(version);
            String product = DeviceConfigHelper.getInstance().getDeviceProduct(deviceId);

            if (!TextUtils.isEmpty(subType) || DeviceUtil.checkDeviceIsAPC(deviceId)) {
                if (!TextUtils.isEmpty(subType)) {
                    SharedPreferencesUtil.setJcoDeviceType(deviceId, "6");
                    SharedPreferencesUtil.setJcoDeviceSubType(deviceId, subType);
                }
                tvType.setText(DeviceUtil.getDeviceTypeString(device));
                deviceHead.setImageResource(DeviceUtil.getDeviceImg(device));
                viewInfraredMode.setVisibility(View.VISIBLE);
                viewInfraredMode.setLeftText(R.string.infrared_setting);
                refreshConfigInfo();
            } else {
                SharedPreferencesUtil.setJcoDeviceType(deviceId, "0");
            }

            //已加载配置表且不支持数字变焦时隐藏镜头设置
            if (!DeviceConfigHelper.getInstance()
                    .getDeviceNotSupportConfig(deviceId)
                    && DeviceConfigHelper.getInstance()
                    .getDeviceLoadedConfig(deviceId)
                    && !DeviceConfigHelper.getInstance()
                    .getDeviceSupportDigitZoom(deviceId)) {
                viewLensSetting.setVisibility(View.GONE);
            }

            if ("hoom".equals(DeviceConfigHelper.getInstance().getDeviceProduct
                    (deviceId))) {
                viewInfraredMode.setVisibility(View.VISIBLE);
                viewInfraredMode.setLeftText(R.string.infrared_setting);
            }
            if ("spc".equals(DeviceConfigHelper.getInstance().getDeviceProduct
                    (deviceId))) {
                viewInfraredMode.setVisibility(View.VISIBLE);
                viewInfraredMode.setLeftText(R.string.infrared_setting);
                viewLensOcclusion.setVisibility(View.VISIBLE);
                viewLensOcclusion.setLeftText(R.string.lens_occlusion_view);
                if (!DeviceConfigHelper.getInstance().getDeviceOnlySupportDetectMotion
                        (deviceId)) {
                    viewMotion.setLeftText(R.string.alarm_manage);
                }
            } else {
                viewLensOcclusion.setVisibility(View.GONE);
            }

            // The ternary binds looser than ||, so this is the same rule as in mHandler: subtype,
            // APC, "hoom" or "spc" make it true.
            boolean isAPDevice = !TextUtils.isEmpty(subType) || DeviceUtil.checkDeviceIsAPC
                    (deviceId) ?
                    true : !"hoom".equals(product) ? "spc".equals(product) : true;
            if (isAPDevice) {
                viewUpdatePassword.setVisibility(View.VISIBLE);
                viewUpdatePassword.setLeftText(R.string.modify_device_password);
            } else {
                viewUpdatePassword.setVisibility(View.GONE);
            }
        }
    }

    private void requestDeviceConfig() {
        // DVR or NVR devices, and devices flagged as not supporting config, get no query. An
        // unloaded config sends the list command as CMD_TYPE_GET, answered in onGetJCPInfo; a
        // loaded one goes straight to checkWifiDevice with its stored version.
        if (DeviceHelper.isDvrOrNvr(device) || DeviceConfigHelper.getInstance()
                .getDeviceNotSupportConfig(deviceId)) {
            return;
        }
        if (!DeviceConfigHelper.getInstance().getDeviceLoadedConfig(deviceId)) {

            if (presenter == null) {
                presenter = new DeviceJcpCmdPresenterImpl(deviceId, this);
                presenter.addCallback();
            }
            loading();
            presenter.sendJcpCMD(mChn, CMD_TYPE_GET, "devappopt -act list");
        } else {
            checkWifiDevice(DeviceConfigHelper.getInstance().getDeviceVersion(deviceId));
        }
    }

    @Override
    public void onGetJCPInfo(String deviceID, int cmdType, String jcpInfo) {
        boolean getSuccess = false;
        mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
        if (cmdType == CMD_TYPE_GET) {
            if (!TextUtils.isEmpty(jcpInfo) && jcpInfo.indexOf("[Success]") >= 0) {
                String str = jcpInfo.substring("[Success]".length());
                // The payload must mention "version" to be stored as config.
                if (!TextUtils.isEmpty(str) && str.contains("version")) {
                    // This version marker flags the device as not supporting config, so
                    // requestDeviceConfig skips it later; only the version info is kept and no
                    // rows are refreshed.
                    if (str.contains("-20190329-")) {
                        DeviceConfigHelper.getInstance().setDeviceNotSupportConfig(deviceID);
                        DeviceUtil.updateVersionInfo(deviceID, str);
                        return;
                    }
                    DeviceConfigHelper config = DeviceConfigHelper.getInstance();
                    config.setConfigInfo(deviceID, str);
                    // Queued in this order, so the product rows are applied before the Wi-Fi check
                    // runs with the newly stored version.
                    mHandler.sendEmptyMessage(CMD_DEVICE_TYPE_SHOW);
                    Message msg = Message.obtain();
                    msg.what = CHECK_WIFI_STATE;
                    msg.obj = config.getDeviceVersion(deviceID);
                    mHandler.sendMessage(msg);
                }
            } else {//获取配置表不成功
                // A device that rejects the command as unknown is flagged in the same way. Other
                // failures leave it unflagged, so requestDeviceConfig sends the query again the
                // next time it runs.
                if (!TextUtils.isEmpty(jcpInfo) && jcpInfo.startsWith("[Error]no such command")) {
                    DeviceConfigHelper.getInstance().setDeviceNotSupportConfig(deviceID);
                }
            }
        } else if (cmdType == CMD_TYPE_LAMP) {
            // A failed lamp read shows an error toast and clears mLampMap, which the handler shows
            // as unchecked.
            if (!TextUtils.isEmpty(jcpInfo) && jcpInfo.indexOf("[Success]") >= 0) {
                getSuccess = true;
            }
            if (!getSuccess) {
                ToastUtil.show(R.string.get_info_error);
            }
            // Splits the payload with ';' as separator into the map from which the handler reads
            // "led_index".
            mLampMap = getSuccess ? StringUtil.strToMap(jcpInfo.substring("[Success]"
                    .length()), ";") : null;

            mHandler.sendEmptyMessage(CMD_GET_LAMP_INFO);
        } else if (cmdType == CMD_TYPE_VIDEO_MASK_GET) {
            if (!TextUtils.isEmpty(jcpInfo) && jcpInfo.indexOf("[Success]") >= 0) {
                getSuccess = true;
            }

            // Stays 0 for a failed reply, a null map or a missing entry; only a vmask value of
            // exactly 1 reports the mask as on.
            int value = 0;
            if (getSuccess) {
                String vmaskStatus = jcpInfo.substring("[Success]".length());
                Map<String, String> map = StringUtil.strToMap(vmaskStatus, ";");
                if (map != null) {
                    value = DataUtil.convertToInt(map.get("vmask"), 0);
                }
            }

            Message msg = Message.obtain();
            msg.what = CMD_GET_VIDEO_MASK_INFO;
            msg.obj = value == 1 ? 1 : 0;
            mHandler.sendMessage(msg);
        } else if (cmdType == CMD_TYPE_VIDEO_MASK_SET) {
            if (!TextUtils.isEmpty(jcpInfo) && jcpInfo.indexOf("[Success]") >= 0) {
                getSuccess = true;
            }

            Message msg = Message.obtain();
            msg.what = CMD_SET_VIDEO_MASK_INFO;
            msg.obj = (getSuccess ? 1 : 0);
            mHandler.sendMessage(msg);
        }
        // Reply to the lamp set commands sent by sendJcpSwitch.
        if (cmdType == CMD_TYPE_SAVE) {
            if (!TextUtils.isEmpty(jcpInfo) && jcpInfo.indexOf("[Success]") >= 0) {
                getSuccess = true;
            }
            mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
            if (getSuccess) {
                ToastUtil.show(R.string.set_success);
            } else {
                ToastUtil.show(R.string.set_fail);
            }
        }
    }

    @Override
    public void onSendJcpSucc(String deviceID, int cmdType, boolean success) {
        if (!success) {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
            }
            if (cmdType == CMD_TYPE_SAVE) {
                ToastUtil.show(R.string.set_fail);
            } else {
                ToastUtil.show(R.string.get_info_error);
            }
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
            }
        }
    }
}
