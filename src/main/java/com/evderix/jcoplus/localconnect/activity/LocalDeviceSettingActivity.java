/*
 * Drives a settings screen for a device reached through the shared local session from
 * LocalSessionUtils. After creation it runs a chain of text commands, each started from the
 * previous reply: the optional capability config, then the device id, the firmware version and the
 * Wi-Fi mode. It shows what those replies report. Reboot, factory reset and SD format sit behind
 * confirm dialogs, and a successful reboot or reset starts a countdown that ends on
 * LocalMainActivity. Every UI change goes through myHandler by message code, and the session is
 * closed on leaving and reloaded when the password-update broadcast arrives.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.activity.TimeSettingActivity;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.ui.dialog.TimerDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class LocalDeviceSettingActivity extends BaseActivity {

    /**
     * Broadcast action this screen listens for; on receipt the receiver closes and reopens the
     * local session through reloadSession.
     */
    public static final String ACTION_LOCAL_UPDATE_PWD = "Action_Local_Update_Password";

    /**
     * Countdown seconds shown in the timer dialog; refreshTime subtracts one per tick, so from 10
     * the tenth tick reaches 0 and triggers the move to login.
     */
    private int mCurrTime = 10;
    private Timer timeTimer;
    private TimerDialog timerDialog;
    /**
     * Set only in the factory-reset success callback; it picks the reset wording in startTimer and
     * the reset success toast in refreshTime, and once true it suppresses later reset failure
     * toasts.
     */
    private boolean isResetSucc;
    /**
     * Reboot counterpart of isResetSucc: set on a successful reboot reply, it selects the reboot
     * success toast and suppresses later reboot failure toasts.
     */
    private boolean isRebootSucc;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;

    @BindView(R.id.view_record_plan)
    SettingsItemView viewRecordPlan;
    @BindView(R.id.view_motion)
    SettingsItemView viewMotion;
    @BindView(R.id.view_networking_lan)
    SettingsItemView viewNetworkingLan;
    @BindView(R.id.view_remote_access)
    SettingsItemView viewRemoteAccess;
    @BindView(R.id.view_update)
    SettingsItemView viewUpdate;
    @BindView(R.id.view_sdcard)
    SettingsItemView viewSdCard;
    @BindView(R.id.view_password)
    SettingsItemView viewPassword;
    @BindView(R.id.advance_infrared_setting)
    SettingsItemView viewInfraredSetting;
    @BindView(R.id.view_time)
    SettingsItemView viewTime;

    @BindView(R.id.right_arrow_view)
    TextView tvDeviceInfo;

    @BindView(R.id.view_sd_format)
    Button textSDFormat;
    @BindView(R.id.view_reset_device)
    Button textResetDevice;
    @BindView(R.id.view_default_factory)
    Button textDefaultFactory;

    /**
     * Created with the activity so the same instance is registered in onCreate and unregistered in
     * onDestroy.
     */
    private UpdatePwdBroadCastReceiver updatePwdBroadCast = new UpdatePwdBroadCastReceiver();
    private String deviceId;
    private String diskName;
    private String deviceVersion;

    /**
     * Single place for UI work. Codes: 0 device id, 1 toast with a resource id in obj, 2 version,
     * 3 start format, 4 SSID, 5 hide loading, 6 start countdown, 7 countdown tick. The no-argument
     * Handler binds to the looper of the thread that builds the activity.
     */
    private Handler myHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    // Without a device id the phone's Wi-Fi IP is shown instead, and the info
                    // arrow is hidden because clickInfo does nothing without an id.
                    if (TextUtils.isEmpty(deviceId)) {
                        tvDeviceId.setText(NetworkUtil.getWifiIp(JcoApplication.get()));
                        tvDeviceInfo.setVisibility(View.GONE);
                    } else {
                        tvDeviceId.setText(deviceId);
                        tvDeviceInfo.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    cancelLoading();
                    // showToast stores the string resource id as a boxed Integer, so the cast
                    // unboxes it; code 1 also ends any loading indicator.
                    ToastUtil.show((int) msg.obj);
                    break;
                case 2:
                    // An empty version leaves the existing right text unchanged.
                    if (viewUpdate != null && !TextUtils.isEmpty(deviceVersion)) {
                        viewUpdate.setRightText(deviceVersion);
                    }
                    break;
                //格式化SD卡
                case 3:
                    // Sent only by querySDInfo after diskName has been chosen, so doFormatSD
                    // always has a disk name when reached this way.
                    doFormatSD();
                    break;
                case 4:
                    // Only queryWifiInfo sends code 4, and only when the reported mode is 1.
                    if (msg.obj != null) {
                        String ssid = (String) msg.obj;
                        viewRemoteAccess.setRightText(ssid);
                    }
                    break;
                case 5:
                    cancelLoading();
                    break;
                case 6:
                    startTimer();
                    break;
                case 7:
                    refreshTime();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localconnect_setting);
        ButterKnife.bind(this);
        initViews();
        // getData runs 100 ms later on myHandler instead of inline, so onCreate returns before the
        // session is loaded and the queries begin.
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }, 100);
        // Paired with delRegisterReceiver in onDestroy.
        addRegisterReceiver();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.device_set);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title back arrow closes the session only while connected, then removes this
                // screen; onBackPressed and onDestroy make the same check.
                if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
                    LocalSessionUtils.getInstance().closeSession();
                }
                ActivityStackUtil.remove(LocalDeviceSettingActivity.this);
            }
        });

        // A missing Wi-Fi IP only triggers a warning toast; the screen still goes on to load.
        if (NetworkUtil.getWifiIp(JcoApplication.get()) == null) {
            ToastUtil.show(R.string.local_connect_wifi);
        }

        tvDeviceInfo.setVisibility(View.GONE);
        viewRecordPlan.setLeftText(R.string.record_plan);
        viewMotion.setLeftText(R.string.motion_detect);
        viewPassword.setLeftText(R.string.access_password_set);
        viewNetworkingLan.setLeftText(R.string.setting_lan_setting);
        viewRemoteAccess.setLeftText(R.string.remote_access_set);
        viewRemoteAccess.showContent(R.string.remote_access_set_tip);
        viewInfraredSetting.setLeftText(R.string.infrared_setting);
        viewTime.showTopLine();
        viewTime.setLeftText(R.string.setting_time);
        viewUpdate.setLeftText(R.string.iot_setting_firmwave_version);

        viewSdCard.setLeftText(R.string.sd_manage);
        viewSdCard.hideBottomLine();
        textSDFormat.setText(R.string.setting_init_sd);
        textSDFormat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickFormatSD();
            }
        });

        textResetDevice.setText(R.string.setting_restart_device);
        textDefaultFactory.setText(R.string.restore_factory_set);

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
    }

    /**
     * 重启设备
     */
    void clickResetDevice() {
        // The confirm text reuses the button label; on OK the loading indicator stays up until the
        // command reply sends code 5 or a toast through code 1.
        String message = getResources().getString(R.string.setting_restart_device);
        SureDialog.create(LocalDeviceSettingActivity.this, message)
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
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
     * 恢复出厂设置
     */
    void clickDefaultFactory() {
        // Same confirm flow as reboot, but OK leads to doDefaultFactory.
        String message = getResources().getString(R.string.restore_factory_set);
        SureDialog.create(LocalDeviceSettingActivity.this, message)
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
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
     * 格式化SD卡
     */
    void clickFormatSD() {
        // OK does not format at once: it first asks the device for its disks, and formatting
        // starts only after querySDInfo picks one.
        String message = getResources().getString(R.string.setting_init_sd);
        SureDialog.create(LocalDeviceSettingActivity.this, message)
                .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(SureDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(SureDialog dialog) {
                        dialog.dismiss();
                        loading();
                        querySDInfo();
                    }
                }).show();
    }

    private void doDefaultFactory() {
        // Without a connection no command is sent; this branch runs on the caller's thread, so it
        // hides loading and toasts directly instead of through myHandler.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().getSession()
                    .jcpCmd("sysctrl -act set -cmd 2", new IJcpCallback() {

                                @Override
                                public void onResult(int requestId, int errorCode,
                                                     String result) {
                                    // Success means the reply contains the "[Success]" marker
                                    // anywhere; a null reply counts as failure.
                                    if (result != null
                                            && (result.indexOf("[Success]") >= 0)) {
                                        //重置密码
                                        LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), "admin");
                                        // Loading is hidden first; isResetSucc is set before code
                                        // 6 is queued so startTimer, run from that message, reads
                                        // true and shows the reset wording.
                                        myHandler.sendEmptyMessage(5);
                                        isResetSucc = true;
                                        myHandler.sendEmptyMessage(6);
                                    } else {
                                        // A failure toast is skipped once any earlier reset reply
                                        // succeeded; the toast travels as code 1, which also
                                        // cancels loading.
                                        if (!isResetSucc) {
                                            showToast(R.string.reset_device_fail);
                                        }
                                    }
                                }
                            }

                    );
        } else {
            cancelLoading();
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    private void doResetDevice() {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            // Same reply handling as doDefaultFactory with a different sysctrl command, but the
            // stored password is left untouched and isRebootSucc is the flag set.
            LocalSessionUtils.getInstance().getSession()
                    .jcpCmd("sysctrl -act set -cmd 0", new IJcpCallback() {

                                @Override
                                public void onResult(int requestId, int errorCode,
                                                     String result) {
                                    if (result != null
                                            && (result.indexOf("[Success]") >= 0)) {
                                        myHandler.sendEmptyMessage(5);
                                        isRebootSucc = true;
                                        myHandler.sendEmptyMessage(6);
                                    } else {
                                        if (!isRebootSucc) {
                                            showToast(R.string.restart_device_fail);
                                        }
                                    }
                                }
                            }

                    );
        } else {
            cancelLoading();
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    /**
     * Reads the device's recording disks so the format command can target one; a failing
     * connection check ends loading here.
     */
    private void querySDInfo() {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().getSession()
                    .jcpCmd("devrecordcfg -act list", new IJcpCallback() {
                                @Override
                                public void onResult(int requestId, int errorCode, String result) {
                                    LogUtils.d(result == null ? "null" : result);
                                    if (result != null && (result.indexOf("[Success]") >= 0)) {
                                        // The text after "[Success]" becomes a key-value map split
                                        // by ";".
                                        Map<String, String> map = StringUtil.strToMap(
                                                result.substring("[Success]".length()), ";");
                                        // diskname0 is used unless it is missing or names a samba
                                        // or nfs disk; then diskname1 is checked the same way.
                                        // Example: diskname0 holding "nfs_a" and diskname1 holding
                                        // "sd1" gives diskName "sd1" and sends code 3.
                                        if (map.get("diskname0") == null || map.get("diskname0").contains("samba") || map.get("diskname0").contains("nfs")) {
                                            if (map.get("diskname1") == null || map.get("diskname1").contains("samba") || map.get("diskname1").contains("nfs")) {
                                                // Both toasts in this callback go through code 1,
                                                // which also cancels the loading started in
                                                // clickFormatSD.
                                                showToast(R.string.your_device_have_no_sdcard);
                                            } else {
                                                diskName = map.get("diskname1");
                                                myHandler.sendEmptyMessage(3);
                                            }
                                        } else {
                                            diskName = map.get("diskname0");
                                            myHandler.sendEmptyMessage(3);
                                        }
                                    } else {
                                        showToast(R.string.get_sd_information_fail);
                                    }
                                }
                            }

                    );
        } else {
            cancelLoading();
            ToastUtil.show(R.string.local_device_conn_error);
        }

    }

    /**
     * Relies on diskName set by querySDInfo; the name is put straight into the format command
     * text.
     */
    private void doFormatSD() {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().getSession()
                    .jcpCmd("format -name " + diskName + " -enable 1", new IJcpCallback() {
                                @Override
                                public void onResult(int requestId, int errorCode, String result) {
                                    LogUtils.e(result == null ? "null" : result);
                                    if (result != null && (result.indexOf("[Success]") >= 0)) {
                                        // Either outcome reaches the user as a code 1 toast, which
                                        // is what finally clears the loading indicator for the
                                        // format flow.
                                        showToast(R.string.format_sd_card_success);
                                    } else {
                                        showToast(R.string.format_sd_card_fail);
                                    }
                                }
                            }

                    );
        } else {
            cancelLoading();
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

    /**
     * Entry of the load chain: queryDeviceConfig (optional), queryDeviceInfo, queryVersion,
     * queryWifiInfo, each next step posted to myHandler from the previous reply. Loading shown
     * here ends through code 5 at the Wi-Fi step or on a version failure.
     */
    private void getData() {
        loading();
        if (LocalSessionUtils.getInstance().getSession() == null) {
            // With no session yet, one is requested and this thread sleeps 200 ms before the
            // connection state is checked.
            LocalSessionUtils.getInstance().loadSession();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            // Config results are cached per value of NetworkUtil.getWifiMac; if that key is
            // already marked unsupported or already loaded, the config query is skipped.
            if (DeviceConfigHelper.getInstance().getDeviceNotSupportConfig(NetworkUtil.getWifiMac(mContext)) ||
                    DeviceConfigHelper.getInstance().getDeviceLoadedConfig(NetworkUtil.getWifiMac(mContext))) {
                queryDeviceInfo();
            } else {
                queryDeviceConfig();
            }

        } else {
            // Without a connection the screen reports the error and closes itself.
            cancelLoading();
            showToast(R.string.local_device_conn_error);
            ActivityStackUtil.remove(this);
        }
    }

    /**
     * Asks for the device's app options and records the outcome in DeviceConfigHelper under the
     * getWifiMac key; whatever the reply, queryDeviceInfo runs next.
     */
    private void queryDeviceConfig() {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect() &&
                LocalSessionUtils.getInstance().getSession() != null) {
            LocalSessionUtils.getInstance().getSession()
                    .jcpCmd("devappopt -act list", new IJcpCallback() {
                                @Override
                                public void onResult(int requestId, int errorCode, String result) {
                                    // A "[Success]" reply is used only when the remaining text
                                    // contains "version"; a reply with the marker tested next is
                                    // recorded as unsupported, anything else is saved as the
                                    // config.
                                    if (!TextUtils.isEmpty(result) && (result.indexOf("[Success]") >= 0)) {
                                        String message = result.substring("[Success]".length());
                                        if (!TextUtils.isEmpty(message) && message.contains("version")) {
                                            if (message.contains("-20190329-")) {
                                                DeviceConfigHelper.getInstance().setDeviceNotSupportConfig(NetworkUtil
                                                        .getWifiMac(mContext));
                                            } else {
                                                DeviceConfigHelper.getInstance().setConfigInfo(NetworkUtil.getWifiMac(mContext),
                                                        message);
                                            }
                                        }
                                    } else if (!TextUtils.isEmpty(result) && (result.startsWith("[Error]no such command"))) {
                                        DeviceConfigHelper.getInstance().setDeviceNotSupportConfig(NetworkUtil
                                                .getWifiMac(mContext));
                                    }
                                    // Other replies store nothing, so the config is requested
                                    // again on the next getData; the chain goes on either way.
                                    myHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            queryDeviceInfo();
                                        }
                                    });
                                }
                            }

                    );
        }
    }

    private void queryDeviceInfo() {
        // The stored id is cleared before asking, so a failed or missing reply leaves it empty.
        SharedPreferencesUtil.setSharedPreferences("danale_device_id", "");
        if (LocalSessionUtils.getInstance().getDeviceIsConnect() &&
                LocalSessionUtils.getInstance().getSession() != null) {
            LocalSessionUtils.getInstance().getSession()
                    .jcpCmd("danalecfg -act list", new IJcpCallback() {
                                @Override
                                public void onResult(int requestId, int errorCode, String result) {
                                    // The reply must carry both "[Success]" and the id key;
                                    // anything else clears the stored id, shows the error and
                                    // closes this screen.
                                    if (result != null && (result.indexOf("[Success]") >= 0)
                                            && (result.indexOf("danale_id") >= 0)) {
                                        Map<String, String> map = StringUtil.strToMap(
                                                result.substring("[Success]".length()), ";");
                                        deviceId = map.get("danale_id");
                                        SharedPreferencesUtil.setSharedPreferences("danale_device_id", deviceId);
                                        // Code 0 shows the new id, then the version query is
                                        // posted to continue the chain.
                                        myHandler.sendEmptyMessage(0);
                                        myHandler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                queryVersion();
                                            }
                                        });
                                    } else {
                                        SharedPreferencesUtil.setSharedPreferences("danale_device_id", "");
                                        showToast(R.string.local_device_conn_error);
                                        ActivityStackUtil.remove(LocalDeviceSettingActivity.this);
                                    }
                                }
                            }

                    );
        }
    }

    /**
     * Fetches the firmware version, shortens it to its first two dash-separated parts, shows it
     * with code 2, then starts the Wi-Fi query.
     */
    private void queryVersion() {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect() &&
                LocalSessionUtils.getInstance().getSession() != null) {
            LocalSessionUtils.getInstance().getSession()
                    .jcpCmd("version -act list", new IJcpCallback() {
                                @Override
                                public void onResult(int requestId, int errorCode, String result) {
                                    if (result != null && (result.indexOf("[Success]") >= 0)) {
                                        Map<String, String> map = StringUtil
                                                .strToMap(result.substring("[Success]".length()), ";");
                                        // A missing serverver key or failed reply sends only code
                                        // 5, so the chain stops here and the Wi-Fi query never
                                        // runs.
                                        if (map != null && map.get("serverver") != null) {
                                            String version = map.get("serverver");
                                            // Example: "1.0-abc-def" splits into three parts and
                                            // becomes "1.0-abc"; "1.0" has no dash and "x-" splits
                                            // into one part, so both stay unchanged.
                                            if (!TextUtils.isEmpty(version) && version.contains("-")) {
                                                String[] versionArr = version.split("-");
                                                if (versionArr.length >= 2) {
                                                    version = versionArr[0] + "-" + versionArr[1];
                                                }
                                            }
                                            deviceVersion = version;
                                            myHandler.sendEmptyMessage(2);
                                            myHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    queryWifiInfo();
                                                }
                                            });
                                        } else {
                                            myHandler.sendEmptyMessage(5);
                                        }
                                    } else {
                                        myHandler.sendEmptyMessage(5);
                                    }
                                }
                            }

                    );
        }

    }

    /**
     * Last step of the load chain: reads the Wi-Fi config and shows the SSID only when mode is 1.
     */
    private void queryWifiInfo() {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect() &&
                LocalSessionUtils.getInstance().getSession() != null) {
            LocalSessionUtils.getInstance().getSession()
                    .jcpCmd("wificfg -act list", new IJcpCallback() {
                                @Override
                                public void onResult(int requestId, int errorCode, String result) {
                                    if (result != null && (result.indexOf("[Success]") >= 0)) {
                                        Map<String, String> map = StringUtil.strToMap(
                                                result.substring("[Success]".length()), ";");
                                        // A missing or non-numeric mode becomes 0, and a missing
                                        // ssid becomes an empty string.
                                        int workMode = DataUtil.convertToInt(map.get("mode"), 0);
                                        if (workMode == 1) {
                                            Message msg = Message.obtain();
                                            msg.what = 4;
                                            msg.obj = DataUtil.convertToString(map.get("ssid"), "");
                                            myHandler.sendMessage(msg);
                                        }
                                    }
                                    // Sent whatever the reply was, which ends the loading
                                    // indicator for the whole chain.
                                    myHandler.sendEmptyMessage(5);
                                }
                            }

                    );
        }

    }


    @OnClick(2131755412)
    void clickInfo() {
        // Opens device info only once queryDeviceInfo has filled deviceId; otherwise the tap does
        // nothing.
        if (!TextUtils.isEmpty(deviceId)) {
            Intent it = new Intent(LocalDeviceSettingActivity.this, LocalInfoActivity.class);
            it.putExtra("device_id", deviceId);
            startActivity(it);
        }
    }

    @OnClick(R.id.view_record_plan)
    void clickRecordPlan() {
        Intent it = new Intent(this, LocalRecordPlanListActivity.class);
        startActivity(it);
    }

    @OnClick(R.id.view_motion)
    void clickMotion() {
        Intent it = new Intent(this, LocalDeviceMotionActivity.class);
        startActivity(it);
    }

    /**
     * Chooses one of three infrared screens: the night-mode screen when loaded config reports
     * fisheye light support, the new infrared screen when loaded config has light JSON, else the
     * older screen, which is also used whenever no config was loaded.
     */
    @OnClick(R.id.advance_infrared_setting)
    void clickInfraredSetting() {
        //判断是否是鱼眼
        if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(NetworkUtil.getWifiMac(mContext))
                && DeviceConfigHelper.getInstance().getDeviceSupportFisheyeLight(NetworkUtil.getWifiMac(mContext))) {
            Intent it = new Intent(this, LocalInfraredNightModeActivity.class);
            startActivity(it);
        }
        //是否有灯光配置信息
        else if (DeviceConfigHelper.getInstance().getDeviceLoadedConfig(NetworkUtil.getWifiMac(mContext)) &&
                DeviceConfigHelper.getInstance().getLightJson(NetworkUtil.getWifiMac(mContext)) != null) {
            Intent it = new Intent(this, LocalNewInfraredSettingActivity.class);
            startActivity(it);
        } else {
            Intent it = new Intent(this, LocalInfraredSettingActivity.class);
            startActivity(it);
        }
    }

    @OnClick(R.id.view_sdcard)
    void clickSDCard() {
        // Both extras are passed as true on every tap; no SD card check is made first.
        Intent it = new Intent(this, LocalSDFormatActivity.class);
        it.putExtra("has_sdcard", true);
        it.putExtra("from_setting", true);
        startActivity(it);
    }

    @OnClick(R.id.view_password)
    void clickAccessPassword() {
        Intent it = new Intent(this, LocalUpdatePasswordActivity.class);
        startActivity(it);
    }

    @OnClick(R.id.view_remote_access)
    void clickWireless() {
        Intent it = new Intent(this, LocalWlanActivity.class);
        startActivity(it);
    }

    @OnClick(R.id.view_networking_lan)
    void clickLan() {
        Intent it = new Intent(this, LocalLanNetworkSettingActivity.class);
        startActivity(it);
    }

    @OnClick(R.id.view_time)
    void clickParameter() {
        Intent it = new Intent(this, TimeSettingActivity.class);
        // Passes "from" as 1 to the shared time settings screen.
        it.putExtra("from", 1);
        startActivity(it);
    }

    @Override
    public void onBackPressed() {
        // super runs first, which finishes the activity; the session is then closed if still
        // connected, and onDestroy repeats that check.
        super.onBackPressed();
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().closeSession();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: close the session, stop the countdown so no tick reaches a dead screen,
        // unregister the receiver, then let the base class finish.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().closeSession();
        }
        stopTimer();
        delRegisterReceiver();
        super.onDestroy();
    }

    private void addRegisterReceiver() {
        IntentFilter intentFilter = new IntentFilter(ACTION_LOCAL_UPDATE_PWD);
        // From Android 13 the receiver is registered as not exported; older versions require
        // senders to hold the app's broadcast permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(updatePwdBroadCast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(updatePwdBroadCast, intentFilter, JcoApplication.BROADCAST_PERMISSION, null);
        }
    }

    /**
     * Inner class so it can call reloadSession on the enclosing activity.
     */
    private class UpdatePwdBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action, so the check passes for every delivered intent.
            if (intent.getAction().equals(ACTION_LOCAL_UPDATE_PWD)) {
                reloadSession();
            }
        }
    }

    private void delRegisterReceiver() {
        if (updatePwdBroadCast != null) {
            unregisterReceiverSafe(updatePwdBroadCast);
        }
    }

    /**
     * Closes the session if connected, then 50 ms later on myHandler loads a new one only if
     * getSession still returns null.
     */
    private void reloadSession() {
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            LocalSessionUtils.getInstance().closeSession();
        }
        myHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (LocalSessionUtils.getInstance().getSession() == null) {
                    LocalSessionUtils.getInstance().loadSession();
                }
            }
        }, 50);
    }

    /**
     * Used by command callbacks: the toast is shown by myHandler as code 1, which also cancels
     * loading.
     */
    private void showToast(int id) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = id;
        myHandler.sendMessage(message);
    }

    /**
     * One countdown tick from message 7; it acts only while the timer dialog exists. At 0 it stops
     * the timer, closes the dialog, shows the success toast for whichever flag is set, and goes to
     * login.
     */
    private void refreshTime() {
        mCurrTime = mCurrTime - 1;
        if (timerDialog != null) {
            timerDialog.setTime(mCurrTime);
            if (mCurrTime <= 0) {
                stopTimer();
                if (timerDialog != null) {
                    timerDialog.dismiss();
                    timerDialog = null;
                }
                if (isResetSucc) {
                    ToastUtil.show(R.string.reset_device_success_login);
                }
                if (isRebootSucc) {
                    ToastUtil.show(R.string.restart_device_success_login);
                }
                toLogin();
            }
        }

    }

    private void startTimer() {
        // Stopping first means a repeated code 6 cannot leave two timers ticking.
        stopTimer();
        timerDialog = TimerDialog.create(mContext,
                getString(isResetSucc ? R.string.waiting_reset_device : R.string.waiting_restart_device));
        timerDialog.setTime(mCurrTime);
        timerDialog.show();

        //每秒刷新一次倒计时
        timeTimer = new Timer();
        // The Timer thread only queues code 7; the dialog is updated by myHandler. First tick
        // after 1000 ms, then every 1000 ms.
        timeTimer.schedule(new TimerTask() {
            public void run() {
                myHandler.sendEmptyMessage(7);
            }
        }, 1000, 1000);
    }

    private void stopTimer() {
        if (timeTimer != null) {
            // Queued ticks are removed as well as the timer cancelled, so no pending code 7 runs
            // after the countdown ends.
            myHandler.removeMessages(7);
            timeTimer.cancel();
            timeTimer = null;
        }
    }

    private void toLogin() {
        // Broadcasts the LOGOUT_TO_LOGIN_PAGE action, opens LocalMainActivity, then removes this
        // screen from the stack.
        Intent intent = new Intent("LOGOUT_TO_LOGIN_PAGE");
        sendBroadcast(intent);
        Intent it = new Intent(this, LocalMainActivity.class);
        startActivity(it);
        ActivityStackUtil.remove(this);
    }
}
