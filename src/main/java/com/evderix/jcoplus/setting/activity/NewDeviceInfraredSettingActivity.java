/*
 * Reads and edits a camera channel's night-vision settings by sending text commands through the
 * JCP presenter and parsing the text it gets back. onCreate resolves the device and sends "ircfg
 * -act list". The reply arrives in onGetJCPInfo, where everything after the "[Success]" marker is
 * split on ';' into named fields and copied into ircfgBean. Black-light devices then also fetch
 * "lightcfg -act list". The mOptType field records which step a reply belongs to. Row clicks edit
 * ircfgBean, and clickSave turns it back into "set" commands; black-light manual mode sends
 * lightcfg first and ircfg only after it succeeds. Loading, toasts and refreshes go through
 * mHandler messages 0 to 3.
 */
package com.evderix.jcoplus.setting.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.bean.IrcfgBean;
import com.evderix.jcoplus.setting.bean.DeviceLightType;
import com.evderix.jcoplus.setting.presenter.IDeviceJcpCmdPresenter;
import com.evderix.jcoplus.setting.presenter.impl.DeviceJcpCmdPresenterImpl;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.DoubleTimePickerDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Receives command results through the IJcpCmdView callbacks onGetJCPInfo and onSendJcpSucc, both
 * keyed by the command type passed to sendJcpCMD.
 */
public class NewDeviceInfraredSettingActivity extends BaseActivity implements IJcpCmdView {

    /**
     * Created in initData, which also registers its callback; onDestroy unregisters it and drops
     * the reference.
     */
    private IDeviceJcpCmdPresenter presenter;

    /**
     * Command types passed to sendJcpCMD and echoed back in the callbacks. They hold the same
     * numbers as mOptType values 1 and 2, and onGetJCPInfo compares mOptType directly against
     * these constants.
     */
    private static final int CMD_TYPE_GET = 1;
    private static final int CMD_TYPE_SAVE = 2;

    private String mDeviceId;
    private Device mDevice;
    private int mChn;
    /**
     * Stays null until the first successful reply is parsed, so every click handler returns early
     * while it is null.
     */
    private IrcfgBean ircfgBean;
    /**
     * Holds the full "ircfg -act set" command while the lightcfg set that must go first is in
     * flight; onGetJCPInfo sends it once that set succeeds.
     */
    private String mSaveIrCfg;
    private DeviceLightType deviceLightType;

    //版本号包含3.5.或5.5.的设备为旧版本
    private boolean mDeviceIsOldVersion = false;

    /**
     * Reset to 0 by getIrcfgInfo and by the save paths, so a late reply falls into the default
     * branches of onGetJCPInfo.
     */
    private int mOptType; //0 执行命令  1获取光感参数  2先设置光感参数再设置红外参数

    /**
     * Row order matches the shinemode codes, so a shinemode value is used directly as an index
     * into this list.
     */
    private List<String> listShineMode = new ArrayList<>(3);
    /**
     * Holds the labels "1" to "100". Row i stands for level i+1, and getLevelIndex converts a
     * level back to its row.
     */
    private List<String> listLevel = new ArrayList<>(100);

    @BindView(R.id.rl_title)  TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_nick_save) Button btnSave;

    @BindView(R.id.color_setting_night_time) SettingsItemView itemNightTime;
    @BindView(R.id.color_setting_timing_time) SettingsItemView itemTimingTime;
    @BindView(R.id.color_setting_shine_time) SettingsItemView itemShineTime;
    @BindView(R.id.color_setting_shine_mode) SettingsItemView itemShineMode;
    @BindView(R.id.color_setting_manual_switch) SettingsItemView itemManualSwitch;
    @BindView(R.id.color_setting_mode) SettingsItemView itemMode;
    @BindView(R.id.open_light_sensitivity) SettingsItemView itemOpenLightSensitivity;
    @BindView(R.id.close_light_sensitivity) SettingsItemView itemCloseLightSensitivity;
    @BindView(R.id.light_level) SettingsItemView itemLightLevel;
    @BindView(R.id.variable_optical) SettingsItemCheckView itemVariableOptical;

    /**
     * Created with the looper of the thread that builds the activity, so UI work posted here from
     * the presenter callbacks runs on that thread.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // 0 shows the loading indicator, 1 hides it, 2 shows the String in msg.obj as a toast,
            // and 3 redraws every row from ircfgBean.
            switch (msg.what) {
                case 0:
                    loading();
                    break;
                case 1:
                    cancelLoading();
                    break;
                case 2:
                    ToastUtil.show((String) msg.obj);
                    break;
                case 3:
                    showUIInfo();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_infrared_setting_new);
        ButterKnife.bind(this);

        // initData must run first because it sets mDevice, deviceLightType and the presenter that
        // the rest of the setup uses.
        initData();
        // With no cached device, neither the views nor the first query are set up.
        if (mDevice == null) {
            ToastUtil.show(R.string.get_info_error);
            ActivityStackUtil.remove(this);
        } else {
            initViews();
            getIrcfgInfo();
        }
    }

    /**
     * Unregisters before super.onDestroy so the presenter stops calling back into this activity.
     */
    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.removeCallback();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * Reads the device id and channel number from the Intent. The channel defaults to 1 when the
     * extra is absent.
     */
    private void initData() {
        //设备的id
        mDeviceId = getIntent().getStringExtra("device_id");
        //获取设备对象
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        //摄像头通道
        mChn = getIntent().getIntExtra("chn_no", 1);
        //设备的灯的类型
        deviceLightType = DeviceConfigHelper.getInstance().getDeviceLightType(mDeviceId);

        // 0-全彩夜视(默认); 1红外夜视; 2 智能夜视
        listShineMode.add(getResources().getString(R.string.full_color_night)); // 0 全彩夜视
        listShineMode.add(getResources().getString(R.string.infrared_night)); // 1红外夜视/补光模式
        listShineMode.add(getResources().getString(R.string.intelligent_infrared_night)); //2 智能夜视

        //亮度等级
        for (int i = 1; i <= 100; i++) {
            // Builds the level labels "1" to "100", so listLevel.get(36) is "37".
            listLevel.add(String.valueOf(i));
        }

        //设备版本
        String version = DeviceConfigHelper.getInstance().getDeviceVersion(mDeviceId);

        // With an empty or missing version the device counts as new, and timing control is saved
        // as mode 3.
        if (!TextUtils.isEmpty(version)) {

            //版本号包含3.5.或5.5.的为旧的
            String[] versionArray = {"3.5.", "5.5."};
            // Matches anywhere in the string, so "V5.5.12" and "x3.5.0" both count as old.
            for (int i = 0; i < versionArray.length; i++) {

                if (version.contains(versionArray[i])) {
                    mDeviceIsOldVersion = true;
                    break;
                }
            }
        }

        // Registers the callback before getIrcfgInfo sends the first query from onCreate.
        presenter = new DeviceJcpCmdPresenterImpl(mDeviceId, this);
        presenter.addCallback();

    }

    /**
     * A reply counts as failed when the data is empty or holds no "[Success]" marker. It then
     * hides loading, shows a toast and clears a pending two-step save, so mSaveIrCfg is not sent.
     */
    @Override
    public void onGetJCPInfo(String deviceId, int type, String data) {

        if (TextUtils.isEmpty(data) || data.indexOf("[Success]") < 0) {
            if (type == CMD_TYPE_SAVE) {
                // mOptType 2 here means the lightcfg step failed, so the ircfg step is dropped as
                // well.
                if (mOptType == CMD_TYPE_SAVE) {
                    mOptType = 0;
                    mHandler.sendEmptyMessage(1);
                    showToast(R.string.set_fail);
                } else {
                    mHandler.sendEmptyMessage(1);
                    showToast(R.string.set_fail);
                }
            } else if (type == CMD_TYPE_GET) {
                mHandler.sendEmptyMessage(1);
                showToast(R.string.get_info_error);
            }
            return;
        }

        // On a successful save in the two-step case, mOptType is cleared before the stored ircfg
        // command goes out. Its reply then takes the else branch and shows success.
        if (type == CMD_TYPE_SAVE) {
            if (mOptType == CMD_TYPE_SAVE) {
                mOptType = 0;
                presenter.sendJcpCMD(mChn, CMD_TYPE_SAVE, mSaveIrCfg);
            } else {
                mHandler.sendEmptyMessage(1);
                showToast(R.string.set_success);
            }
        } else if (type == CMD_TYPE_GET) {

            // Drops as many leading characters as the marker has. For example, "[Success]X" leaves
            // "X".
            String msg = data.substring("[Success]".length());


            // mOptType 1 is only set by getLightCfg, so this reply is the light-sensor config.
            if (mOptType == CMD_TYPE_GET) {
                mHandler.sendEmptyMessage(1);
                //转换光线传感器的数据
                if (!TextUtils.isEmpty(msg)) {
                    lightDataTransfer(msg);
                }
                //刷新界面
                mHandler.sendEmptyMessage(3);
            } else {
                // For black-light devices the loading indicator stays up, and the screen is not
                // redrawn until the lightcfg reply arrives.
                if (deviceLightType == DeviceLightType.BLACK_LIGHT) { //黑光设备

                    if (!TextUtils.isEmpty(msg)) {
                        irDataTransfer(msg);
                        // Chained after the ircfg parse so that ircfgBean already exists when the
                        // light values are merged into it.
                        getLightCfg();
                    } else {
                        showToast(R.string.get_info_error);
                    }
                } else {
                    mHandler.sendEmptyMessage(1);
                    if (!TextUtils.isEmpty(msg)) {
                        irDataTransfer(msg);
                        mHandler.sendEmptyMessage(3);
                    } else {
                        showToast(R.string.get_info_error);
                    }
                }
            }
        }
    }

    /**
     * Runs on the send result rather than the reply. It hides loading in both cases and adds a
     * toast only when the send failed.
     */
    @Override
    public void onSendJcpSucc(String deviceId, int type, boolean success) {

        if (!success) {
            mHandler.sendEmptyMessage(1);
            if (type == CMD_TYPE_GET) {
                showToast(R.string.get_info_error);
            } else if (type == CMD_TYPE_SAVE) {
                showToast(R.string.set_fail);
            }
        } else {
            mHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Copies only the two light-sensor thresholds, with 1 passed as the fallback value, and keeps
     * every other field of ircfgBean.
     */
    private void lightDataTransfer(String msg) {

        Map<String, String> map = StringUtil.strToMap(msg, ";");

        if (map != null) {
            // Creates the bean if needed, so the parse does not depend on which reply arrived
            // first.
            if (ircfgBean == null) {
                ircfgBean = new IrcfgBean();
            }

            ircfgBean.openlightlux = DataUtil.convertToInt(map.get("openlightlux"), 1);
            ircfgBean.closelightlux = DataUtil.convertToInt(map.get("closelightlux"), 1);
        }
    }

    /**
     * Overwrites every ircfg field. Each one gets 0 as its fallback, except lightgrade, which gets
     * 1 because levels start at 1.
     */
    private void irDataTransfer(String msg) {
        //数据字段转换对象
        Map<String, String> map = StringUtil.strToMap(msg, ";");
        if (map != null) {
            if (ircfgBean == null) {
                ircfgBean = new IrcfgBean();
            }

            ircfgBean.beginhour = DataUtil.convertToInt(map.get("beginhour"), 0);
            ircfgBean.beginmin = DataUtil.convertToInt(map.get("beginmin"), 0);
            ircfgBean.endhour = DataUtil.convertToInt(map.get("endhour"), 0);
            ircfgBean.endmin = DataUtil.convertToInt(map.get("endmin"), 0);
            ircfgBean.turnonlux = DataUtil.convertToInt(map.get("turnonlux"), 0);
            ircfgBean.irswitchmode = DataUtil.convertToInt(map.get("irswitchmode"), 0);
            ircfgBean.shinemode = DataUtil.convertToInt(map.get("shinemode"), 0);
            ircfgBean.shinetime = DataUtil.convertToInt(map.get("shinetime"), 0);

            ircfgBean.fcolorbeginhour = DataUtil.convertToInt(map.get("fcolorbeginhour"), 0);
            ircfgBean.fcolorbeginmin = DataUtil.convertToInt(map.get("fcolorbeginmin"), 0);
            ircfgBean.fcolorendhour = DataUtil.convertToInt(map.get("fcolorendhour"), 0);
            ircfgBean.fcolorendmin = DataUtil.convertToInt(map.get("fcolorendmin"), 0);
            ircfgBean.webturnonlux = DataUtil.convertToInt(map.get("webturnonlux"), 0);
            ircfgBean.autolighten = DataUtil.convertToInt(map.get("autolighten"), 0);
            // Forcing shinemode here keeps the stored value at 1 for NORMAL_IR devices whatever
            // the device reported. changeShineMode repeats this rule, and clickShineMode blocks
            // the dialog for these devices.
            ircfgBean.lightgrade = DataUtil.convertToInt(map.get("lightgrade"), 1);
            //普通红外设备固定为红外夜视模式
            if (deviceLightType == DeviceLightType.NORMAL_IR) {
                ircfgBean.shinemode = 1;
            }
        }
    }

    /**
     * Message 3 lands here. It does nothing until a config has been parsed, then rewrites every
     * label and re-applies all visibility rules through changeSwitchMode.
     */
    private void showUIInfo() {
        if (ircfgBean != null) {

            //时间段控制

            String beginhour1 = StringUtil.getZeroStr(ircfgBean.beginhour);
            String beginmin1 = StringUtil.getZeroStr(ircfgBean.beginmin);
            String endhour1 = StringUtil.getZeroStr(ircfgBean.endhour);
            String endmin1 = StringUtil.getZeroStr(ircfgBean.endmin);
            // Each hour and minute goes through StringUtil.getZeroStr and is joined into the form
            // begin-hour:begin-minute-end-hour:end-minute.
            itemNightTime.setRightText(beginhour1 + ":" + beginmin1 + "-" + endhour1 + ":" + endmin1);

            String fcolorbeginhour1 = StringUtil.getZeroStr(ircfgBean.fcolorbeginhour);

            String fcolorbeginmin1 = StringUtil.getZeroStr(ircfgBean.fcolorbeginmin);
            String fcolorendhour1 = StringUtil.getZeroStr(ircfgBean.fcolorendhour);
            String fcolorendmin1 = StringUtil.getZeroStr(ircfgBean.fcolorendmin);

            itemTimingTime.setRightText(fcolorbeginhour1 + ":" + fcolorbeginmin1 + "-" + fcolorendhour1 + ":" + fcolorendmin1);

            itemMode.setRightText(getModeString(ircfgBean.irswitchmode));

            itemShineMode.setRightText(getShineModeString(ircfgBean.shinemode));
            itemShineTime.setRightText(ircfgBean.shinetime + getString(R.string.second));
            itemManualSwitch.setRightText(getManualSwitchString(ircfgBean.turnonlux));
            // Save is only shown once data exists, because clickSave reads ircfgBean without a
            // null check.
            btnSave.setVisibility(View.VISIBLE);
            changeSwitchMode();
        }

    }

    /**
     * Sets only titles, listeners and the hidden save button. Row values and visibility come later
     * from showUIInfo.
     */
    private void initViews() {

        tlTitle.setTitle(R.string.infrared_setting);
        //退出监听
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove
                        (NewDeviceInfraredSettingActivity.this);
            }
        });

        btnSave.setVisibility(View.GONE);

        //控制方式
        itemMode.setLeftText(R.string.control_mode);
        //应用时间段
        itemTimingTime.setLeftText(R.string.enable_time);
        //亮灯时长
        itemShineTime.setLeftText(R.string.lighting_delay);
        //夜间时间段
        itemNightTime.setLeftText(R.string.IDC_TIME_OF_NIGHT);
        //全彩夜视模式
        itemShineMode.setLeftText(R.string.night_mode);

        //手动控制模式
        itemManualSwitch.setLeftText(R.string.manual_switch);
        itemOpenLightSensitivity.setLeftText(R.string.open_light_sensitivity);
        itemCloseLightSensitivity.setLeftText(R.string.close_light_sensitivity);
        itemLightLevel.setLeftText(R.string.lighting_level);
        itemVariableOptical.setLeftText(R.string.variable_optical);

        // Checking auto-lighten hides the manual light-level row, and unchecking shows it again.
        // This is the same rule showBlackLightAuto applies when the screen is redrawn.
        itemVariableOptical.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                if (isChecked) {
                    ircfgBean.autolighten = 1;
                    itemLightLevel.setVisibility(View.GONE);
                } else {
                    ircfgBean.autolighten = 0;
                    itemLightLevel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Only reached from changeSwitchMode's auto-control case. Shinemode 0 shows the full-colour
     * time window, 2 shows the lighting duration, and 1 shows neither.
     */
    private void changeShineMode() {

        if (deviceLightType == DeviceLightType.NORMAL_IR) {
            ircfgBean.shinemode = 1;
        }

        // Any shinemode other than 0, 1 or 2 leaves both rows as they were.
        switch (ircfgBean.shinemode) {
            case 0:
                itemTimingTime.setVisibility(View.VISIBLE);
                itemShineTime.setVisibility(View.GONE);
                break;
            case 1:
                itemTimingTime.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.GONE);
                break;
            case 2:
                itemTimingTime.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.VISIBLE);
                break;
        }
    }


    /**
     * Picks the rows that match the control mode. Modes 0 and 3 show the night window, 1 shows
     * night mode, and 2 shows the manual switch. Any other value changes nothing.
     */
    private void changeSwitchMode() {
        if (ircfgBean == null) {
            return;
        }
        // For modes 0 and 3 the black-light sensor rows are hidden, so they only appear under
        // manual control.
        switch (ircfgBean.irswitchmode) {

            case 0:
            case 3:
                itemNightTime.setVisibility(View.VISIBLE);
                itemManualSwitch.setVisibility(View.GONE);
                itemShineMode.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.GONE);
                itemTimingTime.setVisibility(View.GONE);

                if (deviceLightType == DeviceLightType.BLACK_LIGHT) {
                    showBlackLightAuto(false);
                }
                break;
            // Mode 1 never touches the black-light rows. The mode dialog does not offer it on
            // black-light devices.
            case 1:
                itemNightTime.setVisibility(View.GONE);
                itemManualSwitch.setVisibility(View.GONE);
                itemShineMode.setVisibility(View.VISIBLE);
                changeShineMode();

                break;
            // On black-light devices selectAutoMode runs after the manual switch row is shown,
            // hides it again and shows the light-sensor rows instead.
            case 2:
                itemNightTime.setVisibility(View.GONE);
                itemManualSwitch.setVisibility(View.VISIBLE);
                itemShineMode.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.GONE);
                itemTimingTime.setVisibility(View.GONE);
                if (deviceLightType == DeviceLightType.BLACK_LIGHT) {
                    selectAutoMode();
                }
                break;
        }
    }

    /**
     * Turns a 1-based level into a listLevel row, clamped to 0..99. For example, 0 and 1 give 0,
     * 50 gives 49, and 150 gives 99.
     */
    private int getLevelIndex(int level) {
        level--;
        if (level < 0) {
            level = 0;
        } else if (level >= 100) {
            level = 99;
        }
        return level;
    }

    /**
     * The three level dialogs share one pattern: open at the clamped row of the current value,
     * store row + 1, and set the row's label straight away without a full redraw.
     */
    @OnClick(R.id.open_light_sensitivity)
    void clickOpenLightSensitivity() {
        if (ircfgBean == null) {
            return;
        }

        CommonSelectDialog.create(mContext, listLevel, getResources().getString(R.string.open_light_sensitivity), getLevelIndex(ircfgBean.openlightlux))
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int index) {
                        dialog.dismiss();
                        // Picking row 36, labelled "37", stores 37.
                        ircfgBean.openlightlux = index + 1;
                        itemOpenLightSensitivity.setRightText(listLevel.get(index));
                    }
                })
                .show();
    }

    @OnClick(R.id.close_light_sensitivity)
    void clickCloseLightSensitivity() {
        if (ircfgBean == null) {
            return;
        }

        CommonSelectDialog.create(mContext, listLevel, getResources().getString(R.string.close_light_sensitivity), getLevelIndex(ircfgBean.closelightlux))
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int index) {
                        dialog.dismiss();
                        ircfgBean.closelightlux = index + 1;
                        itemCloseLightSensitivity.setRightText(listLevel.get(index));
                    }
                })
                .show();
    }

    @OnClick(R.id.light_level)
    void clickLightLevel() {
        if (ircfgBean == null) {
            return;
        }

        CommonSelectDialog.create(mContext, listLevel, getResources().getString(R.string.lighting_level), getLevelIndex(ircfgBean.lightgrade))
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int index) {
                        dialog.dismiss();
                        ircfgBean.lightgrade = index + 1;
                        itemLightLevel.setRightText(listLevel.get(index));
                    }
                })
                .show();
    }

    /**
     * NORMAL_IR devices are fixed to infrared night mode, so tapping the row does nothing for
     * them.
     */
    @OnClick(R.id.color_setting_shine_mode)
    void clickShineMode() {
        if (ircfgBean == null) {
            return;
        }

        if (deviceLightType != DeviceLightType.NORMAL_IR) {
            showShineModeDialog();
        }
    }

    @OnClick(R.id.color_setting_mode)
    void clickMode() {
        if (ircfgBean == null) {
            return;
        }
        showModeDialog();
    }

    @OnClick(R.id.color_setting_manual_switch)
    void clickManualSwitch() {
        if (ircfgBean == null) {
            return;
        }
        showManualSwitchDialog();
    }

    /**
     * Edits the full-colour time window that is shown for shinemode 0. The new times are kept in
     * ircfgBean and reach the device only on save.
     */
    @OnClick(R.id.color_setting_timing_time)
    void clickTimingTime() {

        if (ircfgBean == null) {
            return;
        }

        DoubleTimePickerDialog.create(
                mContext,
                ircfgBean.fcolorbeginhour,
                ircfgBean.fcolorbeginmin,
                ircfgBean.fcolorendhour,
                ircfgBean.fcolorendmin)
                .setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(DoubleTimePickerDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(DoubleTimePickerDialog dialog, int startHour, int startMinute, int endHour, int endMinute) {
                        dialog.dismiss();

                        ircfgBean.fcolorbeginhour = startHour;
                        ircfgBean.fcolorbeginmin = startMinute;
                        ircfgBean.fcolorendhour = endHour;
                        ircfgBean.fcolorendmin = endMinute;

                        // Redraws through the handler so that the label picks up the new window.
                        mHandler.sendEmptyMessage(3);

                    }
                })
                .show();
    }

    @OnClick(R.id.color_setting_shine_time)
    void clickShineTime() {
        if (ircfgBean != null) {
            showShineTimeDialog();
        }
    }

    /**
     * Same flow as clickTimingTime, but for the night window used by the timing control modes.
     */
    @OnClick(R.id.color_setting_night_time)
    void clickNightTime() {

        if (ircfgBean == null) {
            return;
        }

        DoubleTimePickerDialog.create(mContext, ircfgBean.beginhour, ircfgBean.beginmin, ircfgBean.endhour, ircfgBean.endmin).setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
            @Override
            public void onCancel(DoubleTimePickerDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onOk(DoubleTimePickerDialog dialog, int startHour, int startMinute, int endHour, int endMinute) {
                dialog.dismiss();

                ircfgBean.beginhour = startHour;
                ircfgBean.beginmin = startMinute;
                ircfgBean.endhour = endHour;
                ircfgBean.endmin = endMinute;

                mHandler.sendEmptyMessage(3);
            }
        })
                .show();
    }

    /**
     * Builds the commands from the edited ircfgBean. The result is reported later in onGetJCPInfo,
     * which hides the loading indicator that is shown here.
     */
    @OnClick(R.id.btn_nick_save)
    void clickSave() {

        //显示等待框
        mHandler.sendEmptyMessage(0);

        // In manual mode turnonlux is taken back from the shown label. The full-colour label gives
        // 1 and anything else gives 100, which is the reverse of getManualSwitchString.
        if (ircfgBean.irswitchmode == 2) {

            if (itemManualSwitch.getRightTextView().getText().toString().equals(getString(R.string.full_color2))) {
                ircfgBean.turnonlux = 1;
            } else {
                ircfgBean.turnonlux = 100;
            }
        }

        // The prefix ends with a space and every option starts with one, so the text reads like
        // "ircfg -act set  -irswitchmode 3 -shinemode 0 …".
        StringBuilder sb = new StringBuilder("ircfg -act set ");
        sb.append(" -irswitchmode ").append(ircfgBean.irswitchmode);
        sb.append(" -shinemode ").append(ircfgBean.shinemode);
        sb.append(" -turnonlux ").append(ircfgBean.turnonlux);
        sb.append(" -beginhour ").append(ircfgBean.beginhour);
        sb.append(" -beginmin ").append(ircfgBean.beginmin);
        sb.append(" -endhour ").append(ircfgBean.endhour);
        sb.append(" -endmin ").append(ircfgBean.endmin);
        sb.append(" -shinetime ").append(ircfgBean.shinetime);
        sb.append(" -fcolorbeginhour ").append(ircfgBean.fcolorbeginhour);
        sb.append(" -fcolorbeginmin ").append(ircfgBean.fcolorbeginmin);
        sb.append(" -fcolorendhour ").append(ircfgBean.fcolorendhour);
        sb.append(" -fcolorendmin ").append(ircfgBean.fcolorendmin);

        String strCmdLightCfg = null;
        // Only black-light devices in manual mode send the auto-lighten and level options, plus a
        // separate command such as "lightcfg -act set -openlightlux 20 -closelightlux 60".
        if (deviceLightType == DeviceLightType.BLACK_LIGHT && ircfgBean.irswitchmode == 2) {
            sb.append(" -autolighten ").append(ircfgBean.autolighten);
            sb.append(" -lightgrade ").append(ircfgBean.lightgrade);

            //build协议
            StringBuilder sbLightCfg = new StringBuilder("lightcfg -act set");
            sbLightCfg.append(" -openlightlux ").append(ircfgBean.openlightlux);
            sbLightCfg.append(" -closelightlux ").append(ircfgBean.closelightlux);
            strCmdLightCfg = sbLightCfg.toString();
        }

        // The order matters: the lightcfg command goes first, and the ircfg command waits in
        // mSaveIrCfg until onGetJCPInfo sees lightcfg succeed.
        if (strCmdLightCfg != null) {
            //先设置光感参数，成功后再设置红外参数
            mOptType = 2;
            mSaveIrCfg = sb.toString();
            presenter.sendJcpCMD(mChn, CMD_TYPE_SAVE, strCmdLightCfg);
        } else {
            mOptType = 0;
            presenter.sendJcpCMD(mChn, CMD_TYPE_SAVE, sb.toString());
        }
    }

    /**
     * First query of the screen. mOptType 0 makes onGetJCPInfo treat the reply as ircfg data.
     */
    private void getIrcfgInfo() {
        // Called directly rather than through the handler, because it runs from onCreate.
        loading();
        mOptType = 0;
        presenter.sendJcpCMD(mChn, CMD_TYPE_GET, "ircfg -act list");
    }

    /**
     * mOptType 1 routes the reply to lightDataTransfer instead of irDataTransfer.
     */
    private void getLightCfg() {
        mOptType = 1;
        presenter.sendJcpCMD(mChn, CMD_TYPE_GET, "lightcfg -act list");
    }


    /**
     * Resolves the text right away and posts it as message 2, so the toast is shown by mHandler.
     */
    private void showToast(int stringRes) {
        Message msg = new Message();
        msg.what = 2;
        msg.obj = getString(stringRes);
        mHandler.sendMessage(msg);
    }

    /**
     * Row 0 is full colour (turnonlux 1) and row 1 is black and white (turnonlux 100). Any stored
     * value other than 100 opens on row 0.
     */
    private void showManualSwitchDialog() {

        int checkedItem = ircfgBean.turnonlux == 100 ? 1 : 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(NewDeviceInfraredSettingActivity.this);
        builder.setTitle(R.string.manual_control);
        final String[] arrays = new String[]{getResources().getString(R.string.full_color2), getResources().getString(R.string.black_white)};

        builder.setSingleChoiceItems(arrays, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (i == 0) { //全彩
                    ircfgBean.turnonlux = 1;
                } else { //黑白
                    ircfgBean.turnonlux = 100;
                }
                mHandler.sendEmptyMessage(3);
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }


    /**
     * Offers lighting durations from 10 to 60. The row index is the value minus 10, so a stored 30
     * opens on row 20.
     */
    private void showShineTimeDialog() {

        final List<String> listMinute = new ArrayList<String>();

        for (int i = 10; i <= 60; i++) {
            listMinute.add(i + "");
        }

        ContextThemeWrapper themedContext;
        themedContext = new ContextThemeWrapper(this, android.R.style.Theme_Material_Light_Dialog);

        final LayoutInflater dialogInflater = (LayoutInflater) themedContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates rows with an inflater from a Material Light dialog theme, so the rows take that
        // theme's styling, and reuses convertView when one is passed in.
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, listMinute) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = dialogInflater.inflate(android.R.layout.simple_list_item_1, parent, false);

                TextView t1 = (TextView) convertView.findViewById(android.R.id.text1);
                String name = getItem(position);
                t1.setText(name);
                return convertView;
            }
        };

        DialogInterface.OnClickListener dialogOnclickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                String content = adapter.getItem(i);
                ircfgBean.shinetime = Integer.parseInt(content);

                mHandler.sendEmptyMessage(3);
            }
        };

        // The checked row is shinetime - 10.
        AlertDialog d = new AlertDialog.Builder(this)
                .setTitle(R.string.lighting_delay)
                .setSingleChoiceItems(adapter, ircfgBean.shinetime - 10, dialogOnclickListener)
                .create();

        d.show();

        // The window is resized after show(). On an 800×1920 screen it becomes 720 wide and 960
        // high.
        WindowManager.LayoutParams params = d.getWindow().getAttributes();
        params.height = (int) (ScreenUtil.getScreenHeight(mContext) * 0.5);
        params.width = (int) (ScreenUtil.getScreenWidth(mContext) * 0.9);
        d.getWindow().setAttributes(params);
    }

    /**
     * Maps each list row to an irswitchmode code. Timing control is 0 on old firmware and 3
     * otherwise, auto is 1 and manual is 2. Black-light devices get only the timing and manual
     * rows.
     */
    private void showModeDialog() {

        //选项位置与控制方式的对应
        SparseIntArray modeByPosition = new SparseIntArray(3);
        List<String> listKey = new ArrayList<String>(3);

        // On black-light devices row 1 stores mode 2, so choosing manual saves 2 and not 1.
        if (deviceLightType == DeviceLightType.BLACK_LIGHT) {
            modeByPosition.put(0, mDeviceIsOldVersion ? 0 : 3);
            modeByPosition.put(1, 2);
            //定时控制
            listKey.add(getResources().getString(R.string.timing_control));
            //手动控制
            listKey.add(getResources().getString(R.string.manual_control));

        } else {
            // Row 0 stores 0 or 3, row 1 stores 1 and row 2 stores 2.
            modeByPosition.put(0, mDeviceIsOldVersion ? 0 : 3);
            modeByPosition.put(1, 1);
            modeByPosition.put(2, 2);
            //定时控制
            listKey.add(getResources().getString(R.string.timing_control));
            //自动控制
            listKey.add(getResources().getString(R.string.auto_control));
            //手动控制
            listKey.add(getResources().getString(R.string.manual_control));
        }


        // The keys of modeByPosition are the list positions 0..n-1, so the index of the current
        // mode's value is its position. It is -1 when that mode is not offered, such as mode 1 on
        // a black-light device.
        final int checkedItem = modeByPosition.indexOfValue(ircfgBean.irswitchmode);

        //控制方式
        CommonSelectDialog.create(mContext, listKey, getResources().getString(R.string.control_mode), checkedItem)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int index) {
                        dialog.dismiss();
                        // Stores the code mapped from the row, not the row index, then redraws so
                        // the matching rows appear.
                        ircfgBean.irswitchmode = modeByPosition.get(index);

                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }


    /**
     * Does nothing unless the mode is manual. On black-light devices it swaps the manual switch
     * row for the light-sensor rows.
     */
    private void selectAutoMode() {
        if (ircfgBean == null || ircfgBean.irswitchmode != 2) {
            return;
        }

        // showBlackLightAutoValue must run first, because it sets the auto-lighten check that
        // showBlackLightAuto reads to decide whether the level row is shown.
        if (deviceLightType == DeviceLightType.BLACK_LIGHT) {
            itemManualSwitch.setVisibility(View.GONE);
            showBlackLightAutoValue();
            showBlackLightAuto(true);
        } else {
            itemManualSwitch.setVisibility(View.VISIBLE);
            showBlackLightAuto(false);
        }
    }

    /**
     * Fills the sensor labels through getLevelIndex, so a stored 0 shows as "1" and 150 shows as
     * "100".
     */
    private void showBlackLightAutoValue() {
        if (ircfgBean != null) {
            itemOpenLightSensitivity.setRightText(listLevel.get(getLevelIndex(ircfgBean.openlightlux)));
            itemCloseLightSensitivity.setRightText(listLevel.get(getLevelIndex(ircfgBean.closelightlux)));
            itemLightLevel.setRightText(listLevel.get(getLevelIndex(ircfgBean.lightgrade)));
            itemVariableOptical.setRightCheck(ircfgBean.autolighten == 1);
        }
    }

    /**
     * The level row is shown only when the sensor rows are shown and auto-lighten is unchecked. In
     * every other case it is hidden.
     */
    private void showBlackLightAuto(boolean isShow) {
        itemOpenLightSensitivity.setVisibility(isShow ? View.VISIBLE : View.GONE);
        itemCloseLightSensitivity.setVisibility(isShow ? View.VISIBLE : View.GONE);
        itemVariableOptical.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow && !itemVariableOptical.getRightCheck()) {
            itemLightLevel.setVisibility(View.VISIBLE);
        } else {
            itemLightLevel.setVisibility(View.GONE);
        }
    }

    /**
     * listShineMode is ordered by code, so the current shinemode is the checked row and the chosen
     * row is stored as the new code.
     */
    private void showShineModeDialog() {

        //夜视模式
        CommonSelectDialog.create(mContext, listShineMode, getResources().getString(R.string.night_mode), ircfgBean.shinemode)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int index) {
                        dialog.dismiss();
                        ircfgBean.shinemode = index;

                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }

    /**
     * Values outside 0..2 show the full-colour label, the first entry.
     */
    private String getShineModeString(int shineMode) {

        if (shineMode >= 0 && shineMode < listShineMode.size()) {
            return listShineMode.get(shineMode);
        } else {
            //默认全彩夜视
            return listShineMode.get(0);
        }
    }

    /**
     * Modes 0 and 3 are both timing control, and unknown codes also show as timing control.
     */
    private String getModeString(int mode) {
        switch (mode) {
            case 0:
            case 3:
                return getString(R.string.timing_control);
            case 1:
                return getString(R.string.auto_control);
            case 2:
                return getString(R.string.manual_control);
            default:
                return getString(R.string.timing_control);
        }
    }

    /**
     * Only 100 means black and white. Any other lux value shows as full colour.
     */
    private String getManualSwitchString(int turnLux) {
        return turnLux == 100 ? getString(R.string.black_white) : getString(R.string.full_color2);
    }
}
