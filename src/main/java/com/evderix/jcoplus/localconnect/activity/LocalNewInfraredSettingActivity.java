/*
 * Shows and edits a device's infrared and night-vision settings over a local connection. onCreate
 * loads labels, then getIrcfgInfo sends an "ircfg -act list" command through the presenter, and
 * replies come back in onGetJCPInfo; for BLACK_LIGHT devices a second "lightcfg -act list" read is
 * chained before the screen is drawn. Replies are parsed into ircfgBean, which every dialog edits
 * in memory until clickSave turns it into one or two "set" commands. mOptType records which step
 * of a two-command chain is pending, and all loading, toast and redraw work is queued as mHandler
 * messages.
 */
package com.evderix.jcoplus.localconnect.activity;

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

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.IrcfgBean;
import com.evderix.jcoplus.localconnect.presenter.LocalInfraredSettingPresenterImpl;
import com.evderix.jcoplus.setting.bean.DeviceLightType;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.ui.dialog.DoubleTimePickerDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description : 局域网直连模式红外设置
 */
public class LocalNewInfraredSettingActivity extends BaseActivity implements IJcpCmdView {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.color_setting_mode)
    SettingsItemView itemMode;//控制模式
    @BindView(R.id.color_setting_timing_time)
    SettingsItemView itemTimingTime;//定时控制时间
    @BindView(R.id.color_setting_shine_time)
    SettingsItemView itemShineTime;//补光延时时间
    @BindView(R.id.color_setting_night_time)
    SettingsItemView itemNightTime;//夜晚时间
    @BindView(R.id.color_setting_shine_mode)
    SettingsItemView itemShineMode;//夜视模式
    @BindView(R.id.color_setting_manual_switch)
    SettingsItemView itemManualSwitch;//手动开关灯
    @BindView(R.id.btn_nick_save)
    Button btnSave;

    @BindView(R.id.open_light_sensitivity)
    SettingsItemView itemOpenLightSensitivity;//开灯灵敏度
    @BindView(R.id.close_light_sensitivity)
    SettingsItemView itemCloseLightSensitivity;//关灯灵敏度
    @BindView(R.id.variable_optical)
    SettingsItemCheckView itemVariableOptical;//智能变光
    @BindView(R.id.light_level)
    SettingsItemView itemLightLevel;//补光等级

    /**
     * Set by initData when the stored device version contains "3.5." or "5.5."; showModeDialog
     * then maps timing control to irswitchmode 0 instead of 3.
     */
    private boolean mDeviceIsOldVersion;// 是否老版本
    private String mDeviceId;
    /**
     * Chooses which options and commands apply: BLACK_LIGHT adds the lightcfg read and save and
     * the sensitivity rows, and NORMAL_IR locks the night-vision mode to 1.
     */
    private DeviceLightType deviceLightType;

    /**
     * Stays null until the first reply is parsed, so every click handler returns early while it is
     * null; it holds all unsaved edits.
     */
    private IrcfgBean ircfgBean;
    /**
     * Created lazily in getIrcfgInfo with this activity as its view, so its replies arrive in
     * onGetJCPInfo and onSendJcpSucc.
     */
    private LocalInfraredSettingPresenterImpl presenter;

    /**
     * Passed to the presenter as optType and handed back unchanged in the callbacks, so a reply
     * can be told apart as a read or a save.
     */
    private static final int CMD_TYPE_GET = 1;
    private static final int CMD_TYPE_SAVE = 2;
    /**
     * Pending chain step: CMD_TYPE_GET means the lightcfg read follows the ircfg read,
     * CMD_TYPE_SAVE means lightcfg set was sent and mSaveIrCfg must still be sent, and 0 means a
     * single command with nothing queued.
     */
    private int mOptType;
    /**
     * ircfg set command built by clickSave and held until the lightcfg set succeeds.
     */
    private String mSaveIrCfg;

    private List<String> listShineMode = new ArrayList<>(3);// 夜视模式
    /**
     * Holds "1" to "100", so index i shows value i + 1; getLevelIndex converts a stored value back
     * to an index.
     */
    private List<String> listLevel = new ArrayList<>(100);// 补光等级

    /**
     * Message codes: 0 shows loading, 1 hides it, 2 shows msg.obj as a toast, 3 redraws the screen
     * from ircfgBean. Everything runs on the looper of the thread that built the activity.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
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
        // The views must be bound before initViews sets their texts, and the read starts last so
        // its reply finds deviceLightType and listLevel already filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_infrared_setting_new);
        ButterKnife.bind(this);

        initData();
        initViews();

        getIrcfgInfo();
    }

    private void initData() {
        // The id comes from NetworkUtil.getWifiMac and is only used as the key for the
        // DeviceConfigHelper lookups below.
        mDeviceId = NetworkUtil.getWifiMac(mContext);
        deviceLightType = DeviceConfigHelper.getInstance().getDeviceLightType(mDeviceId);

        // 判断版本
        String deviceVersion = DeviceConfigHelper.getInstance().getDeviceVersion(mDeviceId);
        // An empty or null version leaves mDeviceIsOldVersion false; otherwise any substring match
        // sets it, e.g. "5.5.20" matches "5.5.".
        if (!TextUtils.isEmpty(deviceVersion)) {
            String[] OLD_VERSION_ARRAY = {"3.5.", "5.5."};
            for (int i = 0; i < OLD_VERSION_ARRAY.length; i++) {
                if (deviceVersion.contains(OLD_VERSION_ARRAY[i])) {
                    mDeviceIsOldVersion = true;
                    break;
                }
            }
        }

        // 夜视模式
        listShineMode.add(getResources().getString(R.string.full_color_night));
        listShineMode.add(getResources().getString(R.string.infrared_night));
        listShineMode.add(getResources().getString(R.string.intelligent_infrared_night));

        // 灵敏度
        for (int i = 1; i <= 100; ++i) {
            listLevel.add(String.valueOf(i));
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.infrared_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(LocalNewInfraredSettingActivity.this);
            }
        });

        itemMode.setLeftText(R.string.control_mode);
        itemTimingTime.setLeftText(R.string.enable_time);
        itemShineTime.setLeftText(R.string.lighting_delay);
        itemNightTime.setLeftText(R.string.IDC_TIME_OF_NIGHT);
        itemShineMode.setLeftText(R.string.night_mode);
        itemManualSwitch.setLeftText(R.string.manual_switch);

        itemOpenLightSensitivity.setLeftText(R.string.open_light_sensitivity);
        itemCloseLightSensitivity.setLeftText(R.string.close_light_sensitivity);
        itemLightLevel.setLeftText(R.string.lighting_level);
        itemVariableOptical.setLeftText(R.string.variable_optical);
        itemVariableOptical.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View CheckView, boolean isChecked) {
                // Checking smart dimming sets autolighten 1 and hides the fixed light level, which
                // is only needed when dimming is off; showBlackLightAuto uses the same rule.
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

    //region 界面操作
    //获取灵敏度索引值
    private int getLevelIndex(int lux) {
        // Clamps any value into the 0..99 list range: lux 0 or 1 gives 0, 57 gives 56, and 150
        // gives 99, so an out-of-range stored value preselects the nearest end.
        int index = lux - 1;
        if (index < 0) {
            index = 0;
        } else if (index >= 100) {
            index = 99;
        }
        return index;
    }

    //开灯灵敏度
    @OnClick(R.id.open_light_sensitivity)
    void clickOpenLightSensitivity() {
        if (ircfgBean == null) {
            return;
        }
        // Preselects the current level; picking position which stores which + 1, e.g. position 29
        // stores 30 and shows "30". Nothing is sent until save.
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, listLevel,
                getResources().getString(R.string.open_light_sensitivity), getLevelIndex(ircfgBean.openlightlux));
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int which) {
                dialog.dismiss();
                ircfgBean.openlightlux = which + 1;
                itemOpenLightSensitivity.setRightText(listLevel.get(which));
            }
        }).show();
    }

    //关灯灵敏度
    @OnClick(R.id.close_light_sensitivity)
    void clickCloseLightSensitivity() {
        if (ircfgBean == null) {
            return;
        }
        // Same mapping as the open-light dialog, applied to closelightlux.
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, listLevel,
                getResources().getString(R.string.close_light_sensitivity), getLevelIndex(ircfgBean.closelightlux));
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int which) {
                dialog.dismiss();
                ircfgBean.closelightlux = which + 1;
                itemCloseLightSensitivity.setRightText(listLevel.get(which));
            }
        }).show();
    }

    //补光等级
    @OnClick(R.id.light_level)
    void clickLightLevel() {
        if (ircfgBean == null) {
            return;
        }
        // lightgrade uses the same 1..100 scale and index mapping as the sensitivities.
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, listLevel,
                getResources().getString(R.string.lighting_level), getLevelIndex(ircfgBean.lightgrade));
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int which) {
                dialog.dismiss();
                ircfgBean.lightgrade = which + 1;
                itemLightLevel.setRightText(listLevel.get(which));
            }
        }).show();
    }

    //夜视模式
    @OnClick(R.id.color_setting_shine_mode)
    void clickShineMode() {
        // NORMAL_IR devices cannot pick a night-vision mode because changeShineMode forces them to
        // infrared (1).
        if (ircfgBean == null || deviceLightType == DeviceLightType.NORMAL_IR) {
            return;
        }
        showShineModeDialog();
    }

    //控制模式
    @OnClick(R.id.color_setting_mode)
    void clickMode() {
        if (ircfgBean == null) {
            return;
        }
        showModeDialog();
    }

    //手动开关灯
    @OnClick(R.id.color_setting_manual_switch)
    void clickManualSwitch() {
        if (ircfgBean == null) {
            return;
        }
        showManualSwitchDialog();
    }

    //定时控制夜视时间
    @OnClick(R.id.color_setting_timing_time)
    void clickTimingTime() {
        if (ircfgBean == null) {
            return;
        }
        // The fcolor window is the full-colour period, shown only in auto mode with shinemode 0;
        // OK stores the four values and queues message 3 to redraw.
        DoubleTimePickerDialog
                .create(mContext, ircfgBean.fcolorbeginhour, ircfgBean.fcolorbeginmin,
                        ircfgBean.fcolorendhour, ircfgBean.fcolorendmin)
                .setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(DoubleTimePickerDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(DoubleTimePickerDialog dialog, int startHour, int startMin, int endHour, int endMin) {
                        dialog.dismiss();
                        ircfgBean.fcolorbeginhour = startHour;
                        ircfgBean.fcolorbeginmin = startMin;
                        ircfgBean.fcolorendhour = endHour;
                        ircfgBean.fcolorendmin = endMin;
                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }

    //补光延时时间
    @OnClick(R.id.color_setting_shine_time)
    void clickShineTime() {
        if (ircfgBean == null) {
            return;
        }
        showShineTimeDialog();
    }

    //夜晚时间
    @OnClick(R.id.color_setting_night_time)
    void clickNightTime() {
        if (ircfgBean == null) {
            return;
        }
        // The night window applies to timing control (irswitchmode 0 or 3), the only modes that
        // show this row.
        DoubleTimePickerDialog
                .create(mContext, ircfgBean.beginhour, ircfgBean.beginmin, ircfgBean.endhour, ircfgBean.endmin)
                .setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
                    @Override
                    public void onCancel(DoubleTimePickerDialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onOk(DoubleTimePickerDialog dialog, int startHour, int startMin, int endHour, int endMin) {
                        dialog.dismiss();
                        ircfgBean.beginhour = startHour;
                        ircfgBean.beginmin = startMin;
                        ircfgBean.endhour = endHour;
                        ircfgBean.endmin = endMin;
                        mHandler.sendEmptyMessage(3);
                    }
                }).show();
    }

    //保存配置
    @OnClick(R.id.btn_nick_save)
    void clickSave() {
        mHandler.sendEmptyMessage(0);
        mOptType = 0;

        // In manual mode the lux is read back from the displayed text: the full-colour label gives
        // 1 and anything else gives 100, the inverse of getManualSwitchString.
        if (ircfgBean.irswitchmode == 2) {
            if (itemManualSwitch.getRightTextView().getText().toString().equals(getResources().getString(R.string.full_color2))) {
                ircfgBean.turnonlux = 1;
            } else {
                ircfgBean.turnonlux = 100;
            }
        }

        // Flags follow the order the ircfg fields are read; every value is sent, whether or not
        // the current mode shows it.
        StringBuilder sb = new StringBuilder();
        sb.append("ircfg -act set ");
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

        String cmdStr = null;
        // Only a BLACK_LIGHT device in manual mode also sends dimming and level flags and needs a
        // separate lightcfg set for the two sensitivities.
        if (deviceLightType == DeviceLightType.BLACK_LIGHT && ircfgBean.irswitchmode == 2) {
            sb.append(" -autolighten ").append(ircfgBean.autolighten);
            sb.append(" -lightgrade ").append(ircfgBean.lightgrade);
            cmdStr = "lightcfg -act set " +
                    "-openlightlux " + ircfgBean.openlightlux +
                    " -closelightlux " + ircfgBean.closelightlux;
        }

        // With a lightcfg command, that command goes first and the ircfg string waits in
        // mSaveIrCfg until onGetJCPInfo sees the lightcfg succeed; otherwise the ircfg command is
        // sent alone.
        if (cmdStr != null) {
            mOptType = CMD_TYPE_SAVE;
            mSaveIrCfg = sb.toString();
            presenter.sendJcpCMD(CMD_TYPE_SAVE, cmdStr);
        } else {
            mOptType = 0;
            presenter.sendJcpCMD(CMD_TYPE_SAVE, sb.toString());
        }
    }
    //endregion

    //region 网络请求
    private void getIrcfgInfo() {
        // loading() is called directly, not through mHandler, since this runs from onCreate;
        // mOptType 0 marks the reply as the ircfg read.
        if (presenter == null) {
            presenter = new LocalInfraredSettingPresenterImpl(this);
        }
        loading();
        mOptType = 0;
        presenter.sendJcpCMD(CMD_TYPE_GET, "ircfg -act list");
    }

    private void getLightCfg() {
        // Marks the next read reply as lightcfg data, so onGetJCPInfo parses it with
        // lightDataTransfer instead of irDataTransfer.
        mOptType = CMD_TYPE_GET;
        presenter.sendJcpCMD(CMD_TYPE_GET, "lightcfg -act list");
    }

    @Override
    public void onGetJCPInfo(String jcp_cmd, int optType, String content) {
        LogUtils.e(content==null ? "null" : content);
        // A reply counts as successful only if it contains "[Success]"; null, empty or marker-free
        // content goes to the failure branch.
        if (!TextUtils.isEmpty(content) && content.indexOf("[Success]") >= 0) {
            if (optType == CMD_TYPE_SAVE) {
                // The lightcfg step of a save chain is done: reset the step, send the stored ircfg
                // command, and keep loading shown; its reply arrives with mOptType 0 and ends in
                // the success toast.
                if (mOptType == CMD_TYPE_SAVE) {
                    mOptType = 0;
                    presenter.sendJcpCMD(CMD_TYPE_SAVE, mSaveIrCfg);
                } else {
                    mHandler.sendEmptyMessage(1);
                    showToast(R.string.set_success);
                }
            } else if (optType== CMD_TYPE_GET) {
                // Drops the first nine characters, the marker's length, leaving the ";"-separated
                // key=value list.
                content = content.substring("[Success]".length());
                // This is the lightcfg reply in the read chain; loading ends and the screen is
                // redrawn even when the list is empty.
                if (mOptType == CMD_TYPE_GET) {
                    mHandler.sendEmptyMessage(1);
                    if (!TextUtils.isEmpty(content)) {
                        lightDataTransfer(content);
                    }
                    mHandler.sendEmptyMessage(3);
                } else {
                    // For black-light devices the ircfg data is parsed and loading stays up while
                    // the lightcfg read is chained; an empty ircfg list ends the chain with an
                    // error toast.
                    if (deviceLightType == DeviceLightType.BLACK_LIGHT) {
                        if (!TextUtils.isEmpty(content)) {
                            irDataTransfer(content);
                            getLightCfg();
                        } else {
                            mHandler.sendEmptyMessage(1);
                            showToast(R.string.get_info_error);
                        }
                    } else {
                        mHandler.sendEmptyMessage(1);
                        if (!TextUtils.isEmpty(content)) {
                            irDataTransfer(content);
                            mHandler.sendEmptyMessage(3);
                        } else {
                            showToast(R.string.get_info_error);
                        }
                    }
                }
            }
        } else {
            if (optType == CMD_TYPE_SAVE) {
                // Both branches hide loading and show the same toast; resetting mOptType drops the
                // queued ircfg command, so a failed lightcfg set sends nothing more.
                if (mOptType == CMD_TYPE_SAVE) {
                    mOptType = 0;
                    mHandler.sendEmptyMessage(1);
                    showToast(R.string.set_fail);
                } else {
                    mHandler.sendEmptyMessage(1);
                    showToast(R.string.set_fail);
                }
            } else if (optType == CMD_TYPE_GET) {
                mHandler.sendEmptyMessage(1);
                showToast(R.string.get_info_error);
            }
        }
    }

    @Override
    public void onSendJcpSucc(String jcp_cmd, int optType, boolean isSuc) {
        // Only a failed send is handled here; a successful send waits for its reply in
        // onGetJCPInfo.
        if (!isSuc) {
            mHandler.sendEmptyMessage(1);
            if (optType == CMD_TYPE_GET) {
                showToast(R.string.get_info_error);
            } else if (optType == CMD_TYPE_SAVE) {
                showToast(R.string.set_fail);
            }
        }
    }
    //endregion

    //region 数据处理
    // 黑光灯，lightcfg获取的数据
    private void lightDataTransfer(String content) {
        // Content is split with StringUtil.strToMap on ";"; a missing or unparsable sensitivity
        // falls back to 1, the lowest level. The bean is created if the ircfg read did not.
        Map<String, String> strMap = StringUtil.strToMap(content, ";");
        if (strMap != null) {
            if (ircfgBean==null) {
                ircfgBean = new IrcfgBean();
            }
            ircfgBean.openlightlux = DataUtil.convertToInt(strMap.get("openlightlux"), 1);
            ircfgBean.closelightlux = DataUtil.convertToInt(strMap.get("closelightlux"), 1);
        }
    }

    //ircfg获取到的数据
    private void irDataTransfer(String content) {
        // Fills every ircfg field and leaves openlightlux and closelightlux alone, so the
        // ircfg-then-lightcfg order keeps both sets of values. Fallbacks are 0, except lightgrade,
        // which uses 1 to stay on the 1..100 scale.
        Map<String, String> strMap = StringUtil.strToMap(content, ";");
        if (strMap != null) {
            if (ircfgBean==null) {
                ircfgBean = new IrcfgBean();
            }
            ircfgBean.beginhour = DataUtil.convertToInt(strMap.get("beginhour"), 0);
            ircfgBean.beginmin = DataUtil.convertToInt(strMap.get("beginmin"), 0);
            ircfgBean.endhour = DataUtil.convertToInt(strMap.get("endhour"), 0);
            ircfgBean.endmin = DataUtil.convertToInt(strMap.get("endmin"), 0);
            ircfgBean.turnonlux = DataUtil.convertToInt(strMap.get("turnonlux"), 0);
            ircfgBean.irswitchmode = DataUtil.convertToInt(strMap.get("irswitchmode"), 0);
            ircfgBean.shinemode = DataUtil.convertToInt(strMap.get("shinemode"), 0);
            ircfgBean.shinetime = DataUtil.convertToInt(strMap.get("shinetime"), 0);
            ircfgBean.fcolorbeginhour = DataUtil.convertToInt(strMap.get("fcolorbeginhour"), 0);
            ircfgBean.fcolorbeginmin = DataUtil.convertToInt(strMap.get("fcolorbeginmin"), 0);
            ircfgBean.fcolorendhour = DataUtil.convertToInt(strMap.get("fcolorendhour"), 0);
            ircfgBean.fcolorendmin = DataUtil.convertToInt(strMap.get("fcolorendmin"), 0);
            ircfgBean.webturnonlux = DataUtil.convertToInt(strMap.get("webturnonlux"), 0);
            ircfgBean.autolighten = DataUtil.convertToInt(strMap.get("autolighten"), 0);
            ircfgBean.lightgrade = DataUtil.convertToInt(strMap.get("lightgrade"), 1);
        }
    }
//endregion

    // 显示界面数据
    private void showUIInfo() {
        // Queued after each read and after each edit, so it rebuilds every row text from
        // ircfgBean; null means no reply has been parsed yet.
        if (ircfgBean == null) {
            return;
        }

        String beginhour = StringUtil.getZeroStr(ircfgBean.beginhour);
        String beginmin = StringUtil.getZeroStr(ircfgBean.beginmin);
        String endhour = StringUtil.getZeroStr(ircfgBean.endhour);
        String endmin = StringUtil.getZeroStr(ircfgBean.endmin);
        // Joined as begin hour:begin min-end hour:end min, each part formatted by
        // StringUtil.getZeroStr.
        itemNightTime.setRightText(beginhour + ":" + beginmin + "-" + endhour + ":" + endmin);

        String fcolorbeginhour = StringUtil.getZeroStr(ircfgBean.fcolorbeginhour);
        String fcolorbeginmin = StringUtil.getZeroStr(ircfgBean.fcolorbeginmin);
        String fcolorendhour = StringUtil.getZeroStr(ircfgBean.fcolorendhour);
        String fcolorendmin = StringUtil.getZeroStr(ircfgBean.fcolorendmin);
        itemTimingTime.setRightText(fcolorbeginhour + ":" + fcolorbeginmin + "-" + fcolorendhour + ":" + fcolorendmin);

        //显示控制模式
        itemMode.setRightText(getModeString(ircfgBean.irswitchmode));

        //显示夜晚模式
        itemShineMode.setRightText(getShineModeString(ircfgBean.shinemode));

        //显示补光延时时间
        itemShineTime.setRightText(ircfgBean.shinetime + getString(R.string.second));

        //显示手动开关灯
        itemManualSwitch.setRightText(getManualSwitchString(ircfgBean.turnonlux));
        // The save button is made visible here, after data has been parsed, and changeSwitchMode
        // then decides which rows fit the current mode.
        btnSave.setVisibility(View.VISIBLE);
        changeSwitchMode();
    }

    private void showToast(int resId) {
        // The string is resolved now and carried in msg.obj, so the toast is shown from the
        // handler's looper.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = getString(resId);
        mHandler.sendMessage(msg);
    }

    //显示手动开关灯
    private void showManualSwitchDialog() {
        // Only exactly 100 preselects black-and-white; choosing row 0 stores 1 and row 1 stores
        // 100, the two values clickSave and getManualSwitchString use.
        int item = (ircfgBean.turnonlux == 100) ? 1 : 0;
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);
        mAlertDialog.setTitle(R.string.manual_control);
        String[] items = {getResources().getString(R.string.full_color2), getResources().getString(R.string.black_white)};
        mAlertDialog.setSingleChoiceItems(items, item, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    ircfgBean.turnonlux = 1;
                } else {
                    ircfgBean.turnonlux = 100;
                }
                mHandler.sendEmptyMessage(3);
                dialog.dismiss();
            }
        });
        mAlertDialog.create().show();
    }

    // 显示补光延时时间弹框
    private void showShineTimeDialog() {
        ArrayList<String> shineTimes = new ArrayList<>();
        // Delay choices are 10 to 60 seconds, so list position = seconds - 10, e.g. 25 s is
        // position 15.
        for (int i = 10; i <= 60; i++) {
            shineTimes.add("" + i);
        }
        // Rows are inflated through a Material light dialog theme, so they get that theme's
        // styling, not the activity's.
        final LayoutInflater dialogInflater = (LayoutInflater) new ContextThemeWrapper(this, android.R.style.Theme_Material_Light_Dialog).
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, shineTimes) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = dialogInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                }
                TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
                String item = getItem(position);
                text1.setText(item);
                return convertView;
            }
        };
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The choice is parsed back from the row text, so the stored value is always
                // 10..60.
                ircfgBean.shinetime = Integer.parseInt(adapter.getItem(which));
                mHandler.sendEmptyMessage(3);
            }
        };

        // A stored delay of 0 gives checked index -1, which AlertDialog treats as no row checked.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.lighting_delay)
                .setSingleChoiceItems(adapter, ircfgBean.shinetime - 10, clickListener)
                .create();

        dialog.show();
        // The dialog is sized to half the screen height and 90% of its width, e.g. a 1920x1080
        // screen gives 960 by 972 pixels.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.height = (int) (ScreenUtil.getScreenHeight(mContext) * 0.5);
        layoutParams.width = (int) (ScreenUtil.getScreenWidth(mContext) * 0.9);
        dialog.getWindow().setAttributes(layoutParams);
    }

    // 显示控制模式选择框
    private void showModeDialog() {
        // Keys are list positions and values are irswitchmode codes. Keys are inserted 0, 1, 2 in
        // order, so the index returned by indexOfValue equals the list position.
        final SparseIntArray sparseArray = new SparseIntArray(3);

        List<String> listMode = new ArrayList<>(3);
        // 黑光灯只有两个选项
        if (deviceLightType == DeviceLightType.BLACK_LIGHT) {
            // Black-light lists offer timing (0 on old firmware, 3 otherwise) and manual (2) only,
            // with no auto mode.
            sparseArray.put(0, mDeviceIsOldVersion ? 0 : 3);
            sparseArray.put(1, 2);

            listMode.add(getResources().getString(R.string.timing_control));
            listMode.add(getResources().getString(R.string.manual_control));
        } else {
            sparseArray.put(0, mDeviceIsOldVersion ? 0 : 3);
            sparseArray.put(1, 1);
            sparseArray.put(2, 2);

            listMode.add(getResources().getString(R.string.timing_control));
            listMode.add(getResources().getString(R.string.auto_control));
            listMode.add(getResources().getString(R.string.manual_control));
        }

        // E.g. a new black-light device in mode 3 preselects position 0; a code missing from the
        // map yields a negative index.
        int checked = sparseArray.indexOfValue(ircfgBean.irswitchmode);
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, listMode,
                getResources().getString(R.string.control_mode), checked);
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int which) {
                dialog.dismiss();
                ircfgBean.irswitchmode = sparseArray.get(which);
                mHandler.sendEmptyMessage(3);
            }
        }).show();
    }

    // 不同控制模式界面改变
    private void changeSwitchMode() {
        // Each mode shows only its own rows: 0 and 3 show the night window, 1 shows night-vision
        // mode and lets changeShineMode pick its sub-rows, and 2 shows the manual switch. Other
        // codes leave visibility unchanged.
        if (ircfgBean == null) {
            return;
        }
        switch (ircfgBean.irswitchmode) {
            case 0:
            case 3:
                itemNightTime.setVisibility(View.VISIBLE);
                itemManualSwitch.setVisibility(View.GONE);
                itemShineMode.setVisibility(View.GONE);
                itemTimingTime.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.GONE);
                // Timing mode hides the black-light sensitivity rows that manual mode may have
                // shown.
                if (deviceLightType == DeviceLightType.BLACK_LIGHT) {
                    showBlackLightAuto(false);
                }
                break;
            case 1:
                itemNightTime.setVisibility(View.GONE);
                itemManualSwitch.setVisibility(View.GONE);
                itemShineMode.setVisibility(View.VISIBLE);
                changeShineMode();
                break;
            case 2:
                itemNightTime.setVisibility(View.GONE);
                itemManualSwitch.setVisibility(View.VISIBLE);
                itemShineMode.setVisibility(View.GONE);
                itemTimingTime.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.GONE);
                if (deviceLightType == DeviceLightType.BLACK_LIGHT) {
                    // For black-light devices manual mode swaps the switch row for the sensitivity
                    // panel in selectAutoMode.
                    selectAutoMode();
                }
                break;
        }
    }

    // region 自动模式界面
    private void selectAutoMode() {
        // 黑光灯比较特殊
        if (ircfgBean == null || ircfgBean.irswitchmode != 2) {
            // Runs only in manual mode with a loaded bean; black-light devices get the sensitivity
            // panel filled and shown instead of the manual row.
            return;
        }
        if (deviceLightType == DeviceLightType.BLACK_LIGHT) {
            itemManualSwitch.setVisibility(View.GONE);
            showBlackLightAutoValue();
            showBlackLightAuto(true);
        } else {
            itemManualSwitch.setVisibility(View.VISIBLE);
            showBlackLightAuto(false);
        }
    }

    // 显示黑光灯自动模式的值
    private void showBlackLightAutoValue() {
        if (ircfgBean != null) {
            // Each stored value is shown through getLevelIndex, so out-of-range values display as
            // "1" or "100".
            itemOpenLightSensitivity.setRightText(listLevel.get(getLevelIndex(ircfgBean.openlightlux)));
            itemCloseLightSensitivity.setRightText(listLevel.get(getLevelIndex(ircfgBean.closelightlux)));
            itemLightLevel.setRightText(listLevel.get(getLevelIndex(ircfgBean.lightgrade)));
            itemVariableOptical.setRightCheck(ircfgBean.autolighten == 1);
        }
    }

    // 显示黑光灯自动模式的界面
    private void showBlackLightAuto(boolean isShow) {
        itemOpenLightSensitivity.setVisibility(isShow ? View.VISIBLE : View.GONE);
        itemCloseLightSensitivity.setVisibility(isShow ? View.VISIBLE : View.GONE);
        itemVariableOptical.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // The light level row appears only with the panel shown and smart dimming off, the same
        // rule the dimming toggle uses.
        if (isShow && !itemVariableOptical.getRightCheck()) {
            itemLightLevel.setVisibility(View.VISIBLE);
        } else {
            itemLightLevel.setVisibility(View.GONE);
        }
    }
    //endregion

    //夜视模式
    private void showShineModeDialog() {
        AlertDialog.Builder mAlertDialog = new AlertDialog.Builder(this);
        mAlertDialog.setTitle(R.string.night_mode);
        String[] items = {getResources().getString(R.string.full_color_night),
                getResources().getString(R.string.infrared_night),
                getResources().getString(R.string.intelligent_infrared_night)};
        // List positions 0, 1, 2 equal the shinemode codes, so the stored value preselects its row
        // and the picked position is stored as is.
        mAlertDialog.setSingleChoiceItems(items, ircfgBean.shinemode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ircfgBean.shinemode = which;
                mHandler.sendEmptyMessage(3);
                dialog.dismiss();
            }
        });
        mAlertDialog.create().show();
    }

    //不同夜视模式显示的界面
    private void changeShineMode() {
        if (deviceLightType == DeviceLightType.NORMAL_IR) {
            // This overwrites the bean, so a NORMAL_IR device always saves shinemode 1 once auto
            // mode has been drawn.
            ircfgBean.shinemode = 1;
        }
        // Full colour (0) shows its time window, smart infrared (2) shows the delay, and plain
        // infrared (1) shows neither.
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

    // region String转换
    private String getShineModeString(int shinemode) {
        // Unknown codes display as full-colour night vision, the same as 0.
        String ret = "";
        switch (shinemode) {
            case 0:// 全彩夜视
                ret = getString(R.string.full_color_night);
                break;
            case 1:// 红外夜视
                ret = getString(R.string.infrared_night);
                break;
            case 2:// 智能红外夜视
                ret = getString(R.string.intelligent_infrared_night);
                break;
            default:
                ret = getString(R.string.full_color_night);
                break;
        }
        return ret;
    }

    private String getModeString(int irswitchmode) {
        String ret = "";
        // Codes 0 and 3 are both timing control, and unknown codes also display as timing.
        switch (irswitchmode) {
            case 0:
            case 3:
                ret = getString(R.string.timing_control);
                break;
            case 1:
                ret = getString(R.string.auto_control);
                break;
            case 2:
                ret = getString(R.string.manual_control);
                break;
            default:
                ret = getString(R.string.timing_control);
                break;
        }
        return ret;
    }

    private String getManualSwitchString(int turnonlux) {
        // Only exactly 100 means black-and-white; any other value displays as full colour, which
        // clickSave then saves as 1.
        if (turnonlux == 100) {
            return getString(R.string.black_white);
        } else {
            return getString(R.string.full_color2);
        }
    }
    //endregion
}
