/*
 * Shows and edits a camera's infrared night-vision settings over the local device session.
 * onCreate reads the device version, then sends "bootargs -act list" to learn the feature flags;
 * any reply without a failure code posts message 4, which sends "ircfg -act list" through the
 * presenter. onGetJCPInfo parses that reply into ircfgBean and posts message 3, which rewrites
 * every row's text and shows or hides rows for the current mode. The dialogs change ircfgBean in
 * memory and post message 3 again, and save sends every field back in one "ircfg -act set"
 * command. Loading, toasts, refreshes and the read step run as mHandler messages 0 to 4, not as
 * direct calls from the callbacks.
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
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.presenter.LocalInfraredSettingPresenterImpl;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.DoubleTimePickerDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 红外夜视设置界面
 */
public class LocalInfraredSettingActivity extends BaseActivity implements IJcpCmdView{

    /**
     * Command ids passed to the presenter and handed back as the cmd argument of onGetJCPInfo and
     * onSendJcpSucc, which is how a reply is told apart as a read or a save.
     */
    private static final int CMD_TYPE_GET = 1;
    private static final int CMD_TYPE_SAVE = 2;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.color_setting_mode)
    SettingsItemView itemMode;
    @BindView(R.id.color_setting_timing_time)
    SettingsItemView itemTimingTime;
    @BindView(R.id.color_setting_night_time)
    SettingsItemView itemNightTime;
    @BindView(R.id.color_setting_shine_time)
    SettingsItemView itemShineTime;
    @BindView(R.id.color_setting_shine_mode)
    SettingsItemView itemShineMode;
    @BindView(R.id.color_setting_manual_switch)
    SettingsItemView itemManualSwitch;
    @BindView(R.id.btn_nick_save)
    Button btnSave;

    /**
     * Null until the first read reply whose map parses; most click handlers do nothing while it is
     * null, and the refresh for message 3 skips all work then.
     */
    private IrcfgBean ircfgBean;

    private LocalInfraredSettingPresenterImpl presenter;
    /**
     * True only when the stored version type is exactly "3.5." or "5.5."; it decides whether the
     * timing-control mode is stored as 0 or as 3.
     */
    private boolean mDeviceIsOldVersion;
    /**
     * Set when the bootargs feature value is 2 or 4; it forces shinemode to 1 in auto mode and
     * makes clicks on the night-mode row do nothing.
     */
    private boolean mOnlySetNormal;
    /**
     * Set to 0 before each read and each save, and the read reply fills ircfgBean only when it is
     * 0; no shown code sets any other value.
     */
    private int mOptType;

    /**
     * Built with the looper of the thread that creates the activity, so work posted from the
     * session and presenter callbacks runs on that thread rather than the thread that delivered
     * the callback.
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
                    // Refresh step: each hour and minute goes through StringUtil.getZeroStr, and
                    // the parts are joined as begin:min-end:min for the night window and for the
                    // full-colour window.
                    if (ircfgBean != null){
                        String beginhour = StringUtil.getZeroStr(ircfgBean.beginhour);
                        String beginmin = StringUtil.getZeroStr(ircfgBean.beginmin);
                        String endhour = StringUtil.getZeroStr(ircfgBean.endhour);
                        String endmin = StringUtil.getZeroStr(ircfgBean.endmin);
                        itemNightTime.setRightText(beginhour + ":" + beginmin + "-" + endhour + ":" + endmin);

                        String fcolorbeginhour = StringUtil.getZeroStr(ircfgBean.fcolorbeginhour);
                        String fcolorbeginmin = StringUtil.getZeroStr(ircfgBean.fcolorbeginmin);
                        String fcolorendhour = StringUtil.getZeroStr(ircfgBean.fcolorendhour);
                        String fcolorendmin = StringUtil.getZeroStr(ircfgBean.fcolorendmin);
                        itemTimingTime.setRightText(fcolorbeginhour + ":" + fcolorbeginmin + "-" + fcolorendhour + ":" + fcolorendmin);

                        itemMode.setRightText(getModeString(ircfgBean.irswitchmode));
                        itemShineMode.setRightText(getShineModeString(ircfgBean.shinemode));
                        itemShineTime.setRightText(ircfgBean.shinetime + getString(R.string.second));
                        itemManualSwitch.setRightText(getManualSwitchString(ircfgBean.turnonlux));
                        // The save button becomes visible only here, that is, only after a bean
                        // has been loaded.
                        btnSave.setVisibility(View.VISIBLE);
                        // Runs after the texts are set and may change shinemode to 1 through
                        // changeShineMode, so the night-mode text reflects the value from before
                        // that change.
                        changeSwitchMode();

                    }
                    break;
                case 4: //读取infrared信息
                    getIrcfgInfo();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_infrared_setting);
        ButterKnife.bind(this);
        initData();
        initViews();
        // Starts the chain; the ircfg read is not sent until the bootargs reply has arrived and
        // posted message 4.
        getBootargsInfo();
    }

    private void initData() {
        String deviceVersion = LocalFileUtils.getDeviceVersionType(LocalFileUtils.getLocalDeviceId());
        // The comparison is exact, trailing dot included; an empty or missing version counts as a
        // newer device.
        if (!StringUtil.isEmpty(deviceVersion) && (deviceVersion.equals("3.5.") || deviceVersion.equals("5.5."))){
            mDeviceIsOldVersion = true;
        }else {
            mDeviceIsOldVersion = false;
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.infrared_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button removes the activity through ActivityStackUtil instead of
                // calling finish here.
                ActivityStackUtil.remove(LocalInfraredSettingActivity.this);
            }
        });
        itemMode.setLeftText(R.string.control_mode);
        itemTimingTime.setLeftText(R.string.enable_time);
        itemShineTime.setLeftText(R.string.lighting_delay);
        itemNightTime.setLeftText(R.string.IDC_TIME_OF_NIGHT);
        itemShineMode.setLeftText(R.string.night_mode);
        itemManualSwitch.setLeftText(R.string.manual_switch);
    }

    /**
     * Called only from changeSwitchMode in auto mode. With mOnlySetNormal, a device reply of
     * shinemode 0 becomes 1 in the bean, so the next save sends 1; values outside 0 to 2 leave
     * both time rows as they were.
     */
    private void changeShineMode() {
        if (mOnlySetNormal) {
            ircfgBean.shinemode = 1;
        }

        switch (ircfgBean.shinemode) {
            case 0://全彩夜视模式
                itemTimingTime.setVisibility(View.VISIBLE);
                itemShineTime.setVisibility(View.GONE);
                break;
            case 1://红外夜视模式
                itemTimingTime.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.GONE);
                break;
            case 2://智能红外夜视
                itemTimingTime.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.VISIBLE);
                break;
        }
    }

    //控制对应菜单显示
    private void changeSwitchMode() {
        if (ircfgBean != null){
            // Modes 0 and 3 both mean timing control; a mode outside 0 to 3 leaves every row's
            // visibility unchanged.
            switch (ircfgBean.irswitchmode) {
                case 0: //定时控制
                case 3: //定时控制（非旧版本设备）
                    itemNightTime.setVisibility(View.VISIBLE);
                    itemManualSwitch.setVisibility(View.GONE);
                    itemShineMode.setVisibility(View.GONE);

                    itemTimingTime.setVisibility(View.GONE);
                    itemShineTime.setVisibility(View.GONE);
                    break;
                case 1: //自动控制
                    itemNightTime.setVisibility(View.GONE);
                    itemManualSwitch.setVisibility(View.GONE);
                    itemShineMode.setVisibility(View.VISIBLE);
                    // Only auto mode shows the night-mode row, and its sub-rows then depend on
                    // shinemode.
                    changeShineMode();
                    break;
                case 2: //手动控制
                    itemNightTime.setVisibility(View.GONE);
                    itemManualSwitch.setVisibility(View.VISIBLE);
                    itemShineMode.setVisibility(View.GONE);

                    itemTimingTime.setVisibility(View.GONE);
                    itemShineTime.setVisibility(View.GONE);
                    break;
            }
        }

    }

    /**
     * Clicks on the night-mode row are ignored on devices limited to normal infrared.
     */
    @OnClick(R.id.color_setting_shine_mode)
    void clickShineMode() {
        if (ircfgBean != null && !mOnlySetNormal)
            showShineModeDialog();
    }

    @OnClick(R.id.color_setting_mode)
    void clickMode() {
        if (ircfgBean != null) {
            showModeDialog();
        }
    }

    @OnClick(R.id.color_setting_manual_switch)
    void clickManualSwitch()
    {
        if (ircfgBean != null)
            showManualSwitchDialog();
    }

    @OnClick(R.id.color_setting_timing_time)
    void clickTimingTime() {
        if (ircfgBean != null) {
            // Edits the full-colour window fields, whose row is visible only in auto mode with
            // shinemode 0; the change stays in memory until save.
            DoubleTimePickerDialog
                    .create(mContext, ircfgBean.fcolorbeginhour, ircfgBean.fcolorbeginmin,
                            ircfgBean.fcolorendhour, ircfgBean.fcolorendmin)
                    .setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
                        @Override
                        public void onCancel(DoubleTimePickerDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onOk(DoubleTimePickerDialog dialog, int startHr, int startMin,
                                         int endHr, int endMin) {
                            dialog.dismiss();
                            ircfgBean.fcolorbeginhour = startHr;
                            ircfgBean.fcolorbeginmin = startMin;
                            ircfgBean.fcolorendhour = endHr;
                            ircfgBean.fcolorendmin = endMin;
                            mHandler.sendEmptyMessage(3);
                        }
                    })
                    .show();
        }
    }

    @OnClick(R.id.color_setting_shine_time)
    void clickShineTime() {
        if (ircfgBean != null)
            showShineTimeDialog();
    }

    @OnClick(R.id.color_setting_night_time)
    void clickNightTime() {
        if (ircfgBean != null) {
            // Edits the night window used by timing control; as with the other dialogs, nothing is
            // sent until save.
            DoubleTimePickerDialog.create(mContext, ircfgBean.beginhour, ircfgBean.beginmin,
                    ircfgBean.endhour, ircfgBean.endmin)
                    .setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
                        @Override
                        public void onCancel(DoubleTimePickerDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onOk(DoubleTimePickerDialog dialog, int startHr, int startMin,
                                         int endHr, int endMin) {
                            dialog.dismiss();
                            ircfgBean.beginhour = startHr;
                            ircfgBean.beginmin = startMin;
                            ircfgBean.endhour = endHr;
                            ircfgBean.endmin = endMin;
                            mHandler.sendEmptyMessage(3);
                        }
                    })
                    .show();
        }
    }

    @OnClick(R.id.btn_nick_save)
    void clickSave() {
        mHandler.sendEmptyMessage(0);
        mOptType = 0;
        // In manual mode turnonlux is rebuilt from the row text, not from the bean.
        // getManualSwitchString shows black-and-white only for 100, so any other stored value,
        // such as 0 from a missing key, shows full colour and is saved as 1.
        if (ircfgBean.irswitchmode == 2)
        {
            if (itemManualSwitch.getRightTextView().getText().toString().equals(getString(R.string.full_color2)))
                ircfgBean.turnonlux = 1;
            else
                ircfgBean.turnonlux = 100;
        }
        int irswitchmode = ircfgBean.irswitchmode;
        int shinemode = ircfgBean.shinemode;
        int turnonlux = ircfgBean.turnonlux;
        int beginhour = ircfgBean.beginhour;
        int beginmin = ircfgBean.beginmin;
        int endhour = ircfgBean.endhour;
        int endmin = ircfgBean.endmin;
        int shinetime = ircfgBean.shinetime;
        int fcolorbeginhour = ircfgBean.fcolorbeginhour;
        int fcolorbeginmin = ircfgBean.fcolorbeginmin;
        int fcolorendhour = ircfgBean.fcolorendhour;
        int fcolorendmin = ircfgBean.fcolorendmin;

        // All twelve fields are sent whatever the mode. The loading shown above is hidden by
        // onGetJCPInfo when the reply comes, or by onSendJcpSucc on a negative ack.
        presenter.sendJcpCMD(CMD_TYPE_SAVE, "ircfg -act set " + " -irswitchmode " + irswitchmode
                + " -shinemode " + shinemode + " -turnonlux " + turnonlux + " -beginhour " + beginhour
                + " -beginmin " + beginmin + " -endhour " + endhour + " -endmin " + endmin
                + " -shinetime " + shinetime + " -fcolorbeginhour " + fcolorbeginhour + " -fcolorbeginmin "
                + fcolorbeginmin + " -fcolorendhour " + fcolorendhour + " -fcolorendmin " + fcolorendmin);
    }

    /**
     * Reads the device feature flags. A failed command (return code 1) or no connection ends here
     * with an error toast, and ircfg is then never read.
     */
    private void getBootargsInfo() {
        mHandler.sendEmptyMessage(0);
        // The loading shown just before is hidden on every branch of this method, either here or
        // later when the ircfg read ends.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            //读取设备配置信息
            LocalSessionUtils.getInstance().getSession()
                .jcpCmd("bootargs -act list", new IJcpCallback() {
                    @Override
                    public void onResult(int requestId, int retCode, String result) {
                        LogUtils.e("bootargs result:"+result);
                        if (retCode == 1) {
                            mHandler.sendEmptyMessage(1);
                            getInfoError();
                        } else {
                            // The reply is cut after as many characters as the "[Success]" marker
                            // has and the rest is split on ";" by StringUtil.strToMap.
                            if (!TextUtils.isEmpty(result) && result.indexOf("[Success]") >= 0) {
                                Map<String, String> data = StringUtil.strToMap(
                                    result.substring("[Success]".length()),
                                    ";");

                                if (data != null && data.get("feature") != null) {
                                    // A feature value that is missing or not a number converts to
                                    // 0, which leaves mOnlySetNormal false.
                                    int feature = DataUtil
                                        .convertToInt(data.get("feature"), 0);
                                    if (feature == 2 || feature == 4) //夜视仅支持普通红外切换
                                        mOnlySetNormal = true;
                                }
                            }
                            // Reached for any reply whose return code is not 1, even without
                            // "[Success]" or a feature key. The ircfg read then goes ahead with
                            // mOnlySetNormal left false.
                            mHandler.sendEmptyMessage(4);
                        }
                    }
                });
        } else {
            mHandler.sendEmptyMessage(1);
            getInfoError();
        }
    }

    /**
     * Posts the error text as message 2 so the toast appears on the handler's thread.
     */
    private void getInfoError() {
        Message message = new Message();
        message.what = 2;
        message.obj = getString(R.string.get_info_error);
        mHandler.sendMessage(message);
    }

    private void getIrcfgInfo() {
        // The presenter is made on the first read; a save can only follow a read, because the save
        // button is shown only after a loaded bean is refreshed.
        if (presenter == null){
            presenter = new LocalInfraredSettingPresenterImpl(this);
        }
        mOptType = 0;
        presenter.sendJcpCMD(CMD_TYPE_GET, "ircfg -act list ");
    }

    @Override
    public void onGetJCPInfo(String sn, int cmd, String data) {
        // Any reply, good or bad, ends the loading state first.
        mHandler.sendEmptyMessage(1);
        LogUtils.e(data == null ? "null" : data);
        if (!TextUtils.isEmpty(data) && data.indexOf("[Success]") >= 0) {
            if (cmd == CMD_TYPE_SAVE){
                showToast(R.string.set_success);
            }else if (cmd == CMD_TYPE_GET){
                // The reply is split the same way as the bootargs reply, with the text after the
                // marker split on ";".
                Map<String, String> dataMap = StringUtil.strToMap(data.substring("[Success]".length()), ";");
                if (mOptType == 0){
                    if (dataMap != null){
                        if (ircfgBean == null){
                            ircfgBean = new IrcfgBean();
                        }
                        // Each key that is missing or not a number becomes 0, so a reply without
                        // irswitchmode shows timing control and one without shinetime gives 0
                        // seconds.
                        ircfgBean.beginhour = DataUtil.convertToInt(dataMap.get("beginhour"), 0);
                        ircfgBean.beginmin = DataUtil.convertToInt(dataMap.get("beginmin"), 0);
                        ircfgBean.endhour = DataUtil.convertToInt(dataMap.get("endhour"), 0);
                        ircfgBean.endmin = DataUtil.convertToInt(dataMap.get("endmin"), 0);
                        ircfgBean.turnonlux = DataUtil.convertToInt(dataMap.get("turnonlux"), 0);
                        ircfgBean.irswitchmode = DataUtil.convertToInt(dataMap.get("irswitchmode"), 0);
                        ircfgBean.shinemode = DataUtil.convertToInt(dataMap.get("shinemode"), 0);
                        ircfgBean.shinetime = DataUtil.convertToInt(dataMap.get("shinetime"), 0);
                        ircfgBean.fcolorbeginhour = DataUtil.convertToInt(dataMap.get("fcolorbeginhour"), 0);
                        ircfgBean.fcolorbeginmin = DataUtil.convertToInt(dataMap.get("fcolorbeginmin"), 0);
                        ircfgBean.fcolorendhour = DataUtil.convertToInt(dataMap.get("fcolorendhour"), 0);
                        ircfgBean.fcolorendmin = DataUtil.convertToInt(dataMap.get("fcolorendmin"), 0);
                    }
                    // Posted even when the map is null; the refresh then does nothing if no bean
                    // exists yet, or shows the earlier values.
                    mHandler.sendEmptyMessage(3);
                }
            }
        } else {
            // A reply that is empty or lacks "[Success]" counts as a failure for both command
            // types.
            if (cmd == CMD_TYPE_SAVE){
                showToast(R.string.set_fail);
            }else if (cmd == CMD_TYPE_GET){
                showToast(R.string.get_info_error);
            }
        }
    }


    @Override
    public void onSendJcpSucc(String sn, int cmd, boolean succAck) {
        // Only a negative ack is handled here; after a positive ack the result is left to
        // onGetJCPInfo.
        if (!succAck) {
            mHandler.sendEmptyMessage(1);
            if (cmd == CMD_TYPE_GET) {
                showToast(R.string.get_info_error);
            } else if (cmd == CMD_TYPE_SAVE) {
                showToast(R.string.set_fail);
            }
        }
    }

    /**
     * Like getInfoError, but for any string resource.
     */
    private void showToast(int resId){
        Message message = new Message();
        message.what = 2;
        message.obj = getString(resId);
        mHandler.sendMessage(message);
    }

    private void showManualSwitchDialog() {
        // Item 1 (black-and-white) is checked only when turnonlux is exactly 100; every other
        // value checks full colour.
        int checkedItem = 0;
        if (ircfgBean.turnonlux == 100)
        {
            checkedItem = 1;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.manual_control);

        builder.setSingleChoiceItems(new String[]{getResources().getString(R.string.full_color2),
                getResources().getString(R.string.black_white)}, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Item 0 stores 1 and item 1 stores 100, the same two values that
                // getManualSwitchString and clickSave read back.
                if (which == 0)
                    ircfgBean.turnonlux = 1;
                else
                    ircfgBean.turnonlux = 100;

                mHandler.sendEmptyMessage(3);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showShineTimeDialog()
    {
        List<String> data = new ArrayList<>();
        // Builds 51 choices, from 10 to 60 seconds.
        for (int i = 10; i<=60; i++) {
            data.add(""+i);
        }

        // Rows are inflated through a Material light dialog theme wrapper, so the list rows take
        // that theme rather than the activity's.
        Context wrapper = new ContextThemeWrapper(this, android.R.style.Theme_Material_Light_Dialog);
        final LayoutInflater dialogInflater = (LayoutInflater) wrapper.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, data) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = dialogInflater.inflate(android.R.layout.simple_list_item_1, parent, false);
                }
                TextView text1 = (TextView) convertView.findViewById(android.R.id.text1);
                String display = getItem(position);

                text1.setText(display);

                return convertView;
            }
        };
        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The chosen label is parsed back to seconds, so position 0 gives 10 and position
                // 50 gives 60.
                ircfgBean.shinetime = Integer.parseInt(adapter.getItem(which));
                mHandler.sendEmptyMessage(3);
            }
        };

        AlertDialog dialog;
        dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.lighting_delay)
                .setSingleChoiceItems(adapter, ircfgBean.shinetime - 10, clickListener)
                .create();
        dialog.show();

        // The size is applied after show; on a screen 1920 pixels high and 1080 wide the dialog
        // becomes 960 by 972.
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        p.height = (int)(ScreenUtil.getScreenHeight(mContext) * 0.5); // 高度设置为屏幕的0.5
        p.width = (int)(ScreenUtil.getScreenWidth(mContext) * 0.9); // 宽度设置为屏幕的0.9
        dialog.getWindow().setAttributes(p); // 设置生效

    }

    private void showModeDialog() {
        int selectedIdx = ircfgBean.irswitchmode;
        // Newer devices store timing control as 3, which is mapped back to list position 0 here.
        if (!mDeviceIsOldVersion && selectedIdx == 3)
            selectedIdx = 0;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.control_mode);

        builder.setSingleChoiceItems(new String[]{getResources().getString(R.string.timing_control),
                getResources().getString(R.string.auto_control), getResources().getString(R.string.manual_control)},
                selectedIdx, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The reverse of the mapping above: timing control is stored as 0 on old
                        // devices and as 3 on newer ones, while auto (1) and manual (2) keep their
                        // list positions.
                        if (which == 0)
                        {
                            if (mDeviceIsOldVersion)
                                which = 0;
                            else
                                which = 3;
                        }
                        ircfgBean.irswitchmode = which;
                        mHandler.sendEmptyMessage(3);
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showShineModeDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.night_mode);

        // The list position equals the shinemode value: 0 full colour, 1 infrared, 2 intelligent
        // infrared.
        builder.setSingleChoiceItems(new String[]{getResources().getString(R.string.full_color_night),
                getResources().getString(R.string.infrared_night), getResources().getString(R.string.intelligent_infrared_night)}, ircfgBean.shinemode, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                ircfgBean.shinemode = which;
                mHandler.sendEmptyMessage(3);
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Unknown values show the full-colour label, the same label as 0.
     */
    private String getShineModeString(int mode) {
        String message;

        switch (mode) {
            case 0:
                message = getString(R.string.full_color_night); //全彩夜视模式
                break;
            case 1:
                message = getString(R.string.infrared_night); //红外夜视模式
                break;
            case 2:
                message = getString(R.string.intelligent_infrared_night); //智能红外夜视
                break;
            default:
                message = getString(R.string.full_color_night);
                break;
        }
        return message;
    }

    /**
     * Unknown values show the timing label, so they look like timing control even though
     * changeSwitchMode changes no rows for them.
     */
    private String getModeString(int mode) {
        String message;

        switch (mode) {
            case 0: //定时控制
            case 3: //定时控制（非旧版本设备）
                message = getString(R.string.timing_control);
                break;
            case 1:
                message = getString(R.string.auto_control); //自动控制
                break;
            case 2:
                message = getString(R.string.manual_control); //手动控制
                break;
            default:
                message = getString(R.string.timing_control);
                break;
        }
        return message;
    }

    /**
     * Only 100 is black-and-white; every other value, 0 and 1 included, shows full colour.
     */
    private String getManualSwitchString(int mode) {
        String message;
        if (mode == 100)
            message = getString(R.string.black_white);
        else
            message = getString(R.string.full_color2);
        return message;
    }

    /**
     * Maps 0 to the high-open label and 1 to the low-open label; any other value falls back to
     * high-open.
     */
    private String getWhiteControlString(int mode) {
        String message;
        switch (mode) {
            case 0:
                message = getString(R.string.IDC_HIGH_OPEN);
                break;
            case 1:
                message = getString(R.string.IDC_LOW_OPEN);
                break;
            default:
                message = getString(R.string.IDC_HIGH_OPEN);
                break;
        }
        return message;
    }


}
