/*
 * Reads and edits a camera's infrared and night-light settings by sending text commands through a
 * JCP command presenter and parsing the text replies. Loading runs as a chain of three reads: a
 * bootargs query, then a version query, then an ircfg query. The reply handler starts each next
 * query through the Handler, so only one read is outstanding at a time, and mOptType tells the
 * single reply callback which query is being answered. The parsed values live in one IrcfgBean
 * that every dialog edits in place. Each edit posts message 3, which redraws all rows and
 * reapplies the visibility rules, and saving serialises the whole bean into one ircfg set command.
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
import com.evderix.jcoplus.setting.presenter.IDeviceJcpCmdPresenter;
import com.evderix.jcoplus.setting.presenter.impl.DeviceJcpCmdPresenterImpl;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.DoubleTimePickerDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Implements IJcpCmdView so the presenter can report both the send status (onSendJcpSucc) and the
 * reply text (onGetJCPInfo) back to this screen.
 */
public class DeviceInfraredSettingActivity extends BaseActivity implements IJcpCmdView {
    private Device mDevice;
    private String mDeviceId;
    private IDeviceJcpCmdPresenter presenter;
    /**
     * Passed as the type of every request and handed back in both callbacks, which is how they
     * tell a read reply from a save reply and choose the matching toast.
     */
    private static final int CMD_TYPE_GET = 1;
    private static final int CMD_TYPE_SAVE = 2;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.color_setting_mode)
    SettingsItemView itemMode;
    @BindView(R.id.color_setting_night_time)
    SettingsItemView itemNightTime;
    @BindView(R.id.color_setting_manual_switch)
    SettingsItemView itemManualSwitch;
    @BindView(R.id.color_setting_shine_time)
    SettingsItemView itemShineTime;
    @BindView(R.id.color_setting_shine_mode)
    SettingsItemView itemShineMode;
    @BindView(R.id.color_setting_timing_time)
    SettingsItemView itemTimingTime;
    @BindView(R.id.btn_nick_save)
    Button btnSave;
    /**
     * Stays true unless the version reply's serverver contains one of the listed prefixes; it
     * decides whether timing control is stored as mode 0 or mode 3.
     */
    private boolean mDeviceIsOldVersion = true;
    /**
     * Set when the bootargs reply reports feature 2 or 4 and never cleared here; it pins shinemode
     * to 1 and blocks the shine-mode dialog.
     */
    private boolean mOnlySetNormal;
    /**
     * Null until the first ircfg reply with a parsable map arrives; the click handlers test it so
     * no dialog opens before data exists.
     */
    private IrcfgBean ircfgBean;
    /**
     * Tags the outstanding read: -1 bootargs, 1 version, 0 ircfg; onGetJCPInfo branches on it for
     * CMD_TYPE_GET replies.
     */
    private int mOptType;
    /**
     * Built on the looper of the thread that creates the activity, so presenter callbacks can post
     * view work to it; the what codes are 0 show loading, 1 hide loading, 2 toast with a String
     * obj, 3 redraw, 4 read ircfg and 5 read version.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                //显示加载界面
                case 0:
                    loading();
                    break;

                //取消显示加载界面
                case 1:
                    cancelLoading();
                    break;

                //显示toast
                case 2:
                    ToastUtil.show((String) msg.obj);
                    break;

                //刷新界面显示
                case 3:
                    // Redraws only when a bean exists, so a failed or empty ircfg parse leaves the
                    // rows and the Save button untouched.
                    if (ircfgBean != null) {
                        String beginhour = StringUtil.getZeroStr(ircfgBean.beginhour);
                        String beginmin = StringUtil.getZeroStr(ircfgBean.beginmin);
                        String endhour = StringUtil.getZeroStr(ircfgBean.endhour);
                        String endmin = StringUtil.getZeroStr(ircfgBean.endmin);
                        // Each part goes through StringUtil.getZeroStr and is joined as begin
                        // hour:minute, a dash, then end hour:minute, giving the night window text.
                        itemNightTime.setRightText(beginhour + ":" + beginmin + "-"
                                + endhour + ":" + endmin);
                        String fcolorbeginhour = StringUtil.getZeroStr(ircfgBean.fcolorbeginhour);
                        String fcolorbeginmin = StringUtil.getZeroStr(ircfgBean.fcolorbeginmin);
                        String fcolorendhour = StringUtil.getZeroStr(ircfgBean.fcolorendhour);
                        String fcolorendmin = StringUtil.getZeroStr(ircfgBean.fcolorendmin);
                        itemTimingTime.setRightText(fcolorbeginhour + ":" + fcolorbeginmin + "-"
                                + fcolorendhour + ":" + fcolorendmin);

                        itemMode.setRightText(getModeString(ircfgBean.irswitchmode));
                        itemShineMode.setRightText(getShineModeString(ircfgBean.shinemode));
                        // Shows the delay as the raw number followed by the localized "second"
                        // string, for example 15 and then that unit.
                        itemShineTime.setRightText(ircfgBean.shinetime + "" + getString(R.string.second));
                        itemManualSwitch.setRightText(getManualSwitchString(ircfgBean.turnonlux));
                        // The Save button is shown once data has been drawn, and changeSwitchMode
                        // then hides the rows that do not apply to the current mode.
                        btnSave.setVisibility(View.VISIBLE);
                        changeSwitchMode();
                    }
                    break;

                //获取设备信息
                case 4:
                    getIrcfgInfo();
                    break;

                //获取固件版本
                case 5:
                    getDeviceVersionType();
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
        // No cached device for the given id means there is nothing to configure, so an error toast
        // is shown and the screen is removed without starting any query.
        if (mDevice == null) {
            ToastUtil.show(com.danale.sdk.R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
        } else {
            initViews();
            // Starts the read chain; everything after this is driven by reply callbacks and
            // Handler messages.
            getBootargsInfo();
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is null when the device lookup failed, because only the read methods
        // create it; removeCallback undoes the addCallback done at creation.
        if (presenter != null) {
            presenter.removeCallback();
        }
        super.onDestroy();
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        // The id comes from the "device_id" intent extra and is also the id the presenter is built
        // with.
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
    }

    private void initViews() {
        tlTitle.setTitle(R.string.infrared_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(DeviceInfraredSettingActivity.this);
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
     * 改变闪光灯模式时，改变item的显示内容
     */
    private void changeShineMode() {
        // Forcing mode 1 here also overwrites the bean, so a later save sends shinemode 1 even if
        // the device reported another value.
        if (mOnlySetNormal) {
            ircfgBean.shinemode = 1;
        }
        // Mode 0 and mode 3 show the timing window, mode 1 hides both the timing window and the
        // delay, and mode 2 shows only the delay; other values leave visibility as it was.
        switch (ircfgBean.shinemode) {

            //彩灯全夜模式
            case 0:
                //智能彩灯模式
            case 3:
                itemTimingTime.setVisibility(View.VISIBLE);
                itemShineTime.setVisibility(View.GONE);
                break;

            //红外夜视模式
            case 1:
                itemTimingTime.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.GONE);
                break;

            //智能红外夜视模式
            case 2:
                itemTimingTime.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.VISIBLE);
                break;

        }
    }


    private void changeSwitchMode() {
        if (ircfgBean == null) {
            return;
        }
        // Values outside 0 to 3 fall through without changing any row, so the previous visibility
        // remains.
        switch (ircfgBean.irswitchmode) {

            //定时控制
            case 0:
                //智能彩灯模式
            case 3:
                itemNightTime.setVisibility(View.VISIBLE);

                itemManualSwitch.setVisibility(View.GONE);
                itemShineMode.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.GONE);
                itemTimingTime.setVisibility(View.GONE);
                break;

            //自动控制
            case 1:
                itemNightTime.setVisibility(View.GONE);

                itemManualSwitch.setVisibility(View.GONE);
                itemShineMode.setVisibility(View.VISIBLE);
                // In automatic control the shine mode row is visible, and changeShineMode decides
                // the timing-window and delay rows from shinemode.
                changeShineMode();
                break;

            //手动控制
            case 2:
                itemNightTime.setVisibility(View.GONE);

                itemManualSwitch.setVisibility(View.VISIBLE);
                itemShineMode.setVisibility(View.GONE);
                itemShineTime.setVisibility(View.GONE);
                itemTimingTime.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick(R.id.color_setting_shine_mode)
    void clickShineMode() {
        if (ircfgBean == null) {
            return;
        }
        // When only the normal mode is allowed, tapping the row does nothing, so shinemode stays
        // at the 1 forced by changeShineMode.
        if (!mOnlySetNormal) {
            showShineModeDialog();
        }
    }

    @OnClick(R.id.color_setting_mode)
    void clickMode() {
        if (ircfgBean != null) {
            showModeDialog();
        }
    }

    @OnClick(R.id.color_setting_manual_switch)
    void clickManualSwitch() {
        if (ircfgBean != null) {
            showManualSwitchDialog();
        }
    }

    @OnClick(R.id.color_setting_timing_time)
    void clickTimingTime() {
        if (ircfgBean != null) {
            // The picker opens on the current colour-light window and writes all four values back
            // into the bean only on OK; cancel leaves the bean unchanged.
            DoubleTimePickerDialog.create(mContext, ircfgBean.fcolorbeginhour, ircfgBean.fcolorbeginmin, ircfgBean.fcolorendhour, ircfgBean.fcolorendmin).setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
                @Override
                public void onCancel(DoubleTimePickerDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onOk(DoubleTimePickerDialog dialog,
                                 int beginHour, int beginMinute, int endHour, int endMinute) {
                    dialog.dismiss();

                    ircfgBean.fcolorbeginhour = beginHour;
                    ircfgBean.fcolorbeginmin = beginMinute;
                    ircfgBean.fcolorendhour = endHour;
                    ircfgBean.fcolorendmin = endMinute;

                    // Posts a redraw rather than updating the single row, so visibility is
                    // recomputed as well.
                    mHandler.sendEmptyMessage(3);

                }
            }).show();
        }
    }


    @OnClick(R.id.color_setting_shine_time)
    void clickShineTime() {
        if (ircfgBean != null) {
            showShineTimeDialog();
        }
    }

    @OnClick(R.id.color_setting_night_time)
    void clickNightTime() {
        if (ircfgBean != null) {
            // Same flow as the timing picker, but it edits the night window fields beginhour to
            // endmin.
            DoubleTimePickerDialog.create(mContext, ircfgBean.beginhour, ircfgBean.beginmin, ircfgBean.endhour, ircfgBean.endmin).setOnDialogCallback(new DoubleTimePickerDialog.OnDialogCallback() {
                @Override
                public void onCancel(DoubleTimePickerDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onOk(DoubleTimePickerDialog dialog,
                                 int beginHour, int beginMinute, int endHour, int endMinute) {
                    dialog.dismiss();

                    ircfgBean.beginhour = beginHour;
                    ircfgBean.beginmin = beginMinute;
                    ircfgBean.endhour = endHour;
                    ircfgBean.endmin = endMinute;

                    mHandler.sendEmptyMessage(3);

                }
            }).show();
        }
    }

    @OnClick(R.id.btn_nick_save)
    void clickSave() {
        // Loading is shown before sending; it is hidden by onGetJCPInfo on any reply or by
        // onSendJcpSucc when the send fails.
        mHandler.sendEmptyMessage(0);
        mOptType = 0;
        // In manual mode turnonlux is rebuilt from the row's displayed text: text equal to
        // full_color2 gives 1, anything else gives 100, mirroring getManualSwitchString.
        if (ircfgBean.irswitchmode == 2) { //手动控制模式
            if (itemManualSwitch.getRightTextView().getText().toString().equals(getString(R.string.full_color2))) { //全彩模式
                ircfgBean.turnonlux = 1;
            } else { //黑白模式
                ircfgBean.turnonlux = 100;
            }
        }
        //irswitchmode:|控制模式
        // shinemode:|闪光灯模式
        // turnonlux:|手动切换时为全彩或黑白
        // beginhour:|开始小时
        // beginmin:|开始分钟
        // endhour:|结束小时
        // endmin:|结束分钟
        // shinetime:|闪光灯延迟
        // fcolorbeginhour:|彩灯时间段开始时
        // fcolorbeginmin:|彩灯时间段开始分
        // fcolorendhour:|彩灯时间段结束时
        // fcolorendmin:|彩灯时间段结束分
        int irswitchmode = ircfgBean.irswitchmode;
        // The fields are copied into locals and appended as " -name value" pairs after "ircfg -act
        // set ", for example "... -irswitchmode 2 -shinemode 1 -turnonlux 1 -beginhour 18 ..."
        // with all twelve fields always present.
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
        // The type is CMD_TYPE_SAVE here and CMD_TYPE_GET for every read, the same values the
        // callbacks compare against.
        presenter.sendJcpCMD(1, CMD_TYPE_SAVE, "ircfg -act set "
                + " -irswitchmode " + irswitchmode
                + " -shinemode " + shinemode
                + " -turnonlux " + turnonlux
                + " -beginhour " + beginhour
                + " -beginmin " + beginmin
                + " -endhour " + endhour
                + " -endmin " + endmin
                + " -shinetime " + shinetime
                + " -fcolorbeginhour " + fcolorbeginhour
                + " -fcolorbeginmin " + fcolorbeginmin
                + " -fcolorendhour " + fcolorendhour
                + " -fcolorendmin " + fcolorendmin);
    }

    //获取品类信息
    private void getBootargsInfo() {
        // Whichever read runs first creates and registers the presenter; in practice that is this
        // bootargs read, which clickSave relies on.
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(mDeviceId, this);
            presenter.addCallback();
        }
        // Marks the reply as the bootargs answer; it is the first link of the chain.
        mOptType = -1;
        // Only this first read shows loading; the later reads in the chain are sent from Handler
        // messages without showing it again.
        mHandler.sendEmptyMessage(0);
        String cmd = "bootargs -act list ";
        presenter.sendJcpCMD(1, CMD_TYPE_GET, cmd);
    }

    //获取设备版本
    private void getDeviceVersionType() {
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(mDeviceId, this);
            presenter.addCallback();
        }
        // Marks the reply as the version answer, whose handler then posts message 4 to read the
        // ircfg data.
        mOptType = 1;
        String cmd = "version -act list ";
        presenter.sendJcpCMD(1, CMD_TYPE_GET, cmd);
    }

    //获取设备信息
    private void getIrcfgInfo() {
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(mDeviceId, this);
            presenter.addCallback();
        }
        // Marks the reply as the ircfg answer, which fills the bean and triggers the redraw.
        mOptType = 0;
        String cmd = "ircfg -act list ";
        presenter.sendJcpCMD(1, CMD_TYPE_GET, cmd);
    }

    @Override
    public void onGetJCPInfo(String deviceId, int type, String data) {
        // Loading is hidden on every reply, whether it reports success or failure.
        mHandler.sendEmptyMessage(1);
        // A reply counts as successful only if it is non-empty and contains "[Success]" somewhere;
        // otherwise the failure toast for its type is shown.
        if (!TextUtils.isEmpty(data) && data.indexOf("[Success]") >= 0) {
            if (type == CMD_TYPE_SAVE) { //保存配置
                showToast(R.string.set_success);
            } else if (type == CMD_TYPE_GET) {
                Map<String, String> map = null;
                // Drops as many leading characters as "[Success]" has, assuming the marker starts
                // the reply, and passes the rest to StringUtil.strToMap with ";" as the separator.
                map = StringUtil.strToMap(data.substring("[Success]".length()), ";");
                // Bootargs reply: feature 2 or 4 sets mOnlySetNormal, and the version read is
                // requested through message 5 even if the map is null.
                if (mOptType == -1) { //获取固件类型
                    if (map != null) {
                        int feature = DataUtil.convertToInt(map.get("feature"), 0);
                        if (feature == 2 || feature == 4) {//只允许设置普通模式
                            mOnlySetNormal = true;
                        }
                    }
                    //获取固件版本
                    mHandler.sendEmptyMessage(5);
                } else if (mOptType == 0) { //获取设备信息
                    if (map != null) {
                        if (ircfgBean == null) {
                            ircfgBean = new IrcfgBean();
                        }
                        // Each field is read with DataUtil.convertToInt and a fallback argument of
                        // 0, and the existing bean is reused on later reads.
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
                    }
                    // Posted even when the map is null; the redraw then does nothing if no bean
                    // was ever created.
                    mHandler.sendEmptyMessage(3);
                } else if (mOptType == 1) {//获取固件版本
                    // Version reply: a serverver containing any listed prefix marks the device as
                    // not old. For example "5.53.2" contains "5.53.", so mDeviceIsOldVersion
                    // becomes false.
                    if (map != null && null != map.get("serverver")) {
                        //版本号属于以下列表时，定时控制使用模式3
                        String[] versionArray = {"5.51.", "5.52.", "5.53.", "5.54.", "5.55.", "5.56.", "3.51."};
                        // The match uses contains, so the prefix may appear anywhere in the
                        // version string; the loop stops at the first hit.
                        for (int i = 0; i < versionArray.length; i++) {
                            if (map.get("serverver").contains(versionArray[i])) {
                                mDeviceIsOldVersion = false;
                                break;
                            }
                        }
                    }
                    // The ircfg read is requested after the version reply, so the timing-mode
                    // decision is settled before the user can open the mode dialog.
                    mHandler.sendEmptyMessage(4);
                }
            }
        } else {
            // Failed replies show a toast by type, and the read chain stops here because no next
            // message is posted.
            if (type == CMD_TYPE_SAVE) {
                showToast(R.string.set_fail);
            } else if (type == CMD_TYPE_GET) {
                showToast(R.string.get_info_error);
            }
        }
    }

    @Override
    public void onSendJcpSucc(String deviceId, int type, boolean status) {
        // A successful send is ignored because the reply callback does the rest; a failed send
        // hides loading and shows the toast for its type.
        if (!status) {
            mHandler.sendEmptyMessage(1);
            if (type == CMD_TYPE_GET) {
                showToast(R.string.get_info_error);
            } else if (type == CMD_TYPE_SAVE) {
                showToast(R.string.set_fail);
            }

        }
    }

    /**
     * Toasts go through the Handler as message 2 with the resolved string, so callbacks can
     * trigger them without touching the UI directly.
     */
    private void showToast(int resId) {
        Message message = new Message();
        message.what = 2;
        message.obj = getString(resId);
        mHandler.sendMessage(message);
    }

    /**
     * 手动切换选择对话框的显示
     */
    private void showManualSwitchDialog() {
        // Row 1 (black and white) is preselected only when turnonlux is exactly 100; any other
        // value preselects row 0 (full colour).
        int checkedItem = 0;
        if (ircfgBean.turnonlux == 100) {
            checkedItem = 1;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.manual_control);
        builder.setSingleChoiceItems(
                //第一个参数是字符串数组,第二个是选定的索引，第三个是监听事件
                new String[]{getResources().getString(R.string.full_color2), getResources().getString(R.string.black_white)},
                checkedItem, // 默认选择（单选）
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Row 0 stores turnonlux 1 and row 1 stores 100, the same two values
                        // clickSave and getManualSwitchString use.
                        if (which == 0) {
                            ircfgBean.turnonlux = 1;
                        } else {
                            ircfgBean.turnonlux = 100;
                        }
                        mHandler.sendEmptyMessage(3);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 闪光灯延时的对话框的显示
     */
    private void showShineTimeDialog() {
        final ArrayList<String> dataList = new ArrayList<String>();
        // Builds 51 entries, "10" to "60", so the list index equals the delay minus 10.
        for (int i = 10; i <= 60; i++) { //10s-60s
            dataList.add(i + "");
        }

        // The rows are inflated through a Material light dialog theme wrapper, so their text takes
        // that theme rather than the activity's.
        final LayoutInflater dialogInflater = (LayoutInflater) new ContextThemeWrapper(this, android.R.style.Theme_Material_Light_Dialog)
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, dataList) {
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

        //延时选择的监听
        DialogInterface.OnClickListener cl = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Parsing the chosen entry gives which + 10; for example row 5 stores a delay of
                // 15.
                ircfgBean.shinetime = Integer.parseInt(adapter.getItem(which));
                mHandler.sendEmptyMessage(3);
            }
        };

        // The preselected row is shinetime - 10; for example 25 checks row 15, and a stored 0
        // gives -1, which leaves no row checked.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.lighting_delay)
                .setSingleChoiceItems(adapter, ircfgBean.shinetime - 10, cl)
                .create();

        // The size is applied after show: half the screen height and 90 percent of its width.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = (int) (ScreenUtil.getScreenHeight(mContext) * 0.5);
        params.width = (int) (ScreenUtil.getScreenWidth(mContext) * 0.9);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * 摄像头控制模式选择对话框的显示
     */
    private void showModeDialog() {
        int checkedItem = ircfgBean.irswitchmode;
        // On devices that are not old, timing control is stored as 3, so it is mapped back to row
        // 0 for preselection.
        if (!mDeviceIsOldVersion && checkedItem == 3) {
            checkedItem = 0;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.control_mode);
        builder.setSingleChoiceItems(
                //第一个参数是字符串数组,第二个是选定的索引，第三个是监听事件
                new String[]{getResources().getString(R.string.timing_control), getResources().getString(R.string.auto_control), getResources().getString(R.string.manual_control)},
                checkedItem, // 默认选择（单选）
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Row 0 stores 0 on old devices and 3 otherwise; rows 1 and 2 store
                        // automatic and manual control directly.
                        if (which == 0) { //定时控
                            if (mDeviceIsOldVersion) {
                                which = 0;
                            } else {
                                which = 3;
                            }
                        }
                        ircfgBean.irswitchmode = which;
                        mHandler.sendEmptyMessage(3);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 闪光灯模式选择对话框的显示
     */
    private void showShineModeDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.night_mode);
        builder.setSingleChoiceItems(
                //第一个参数是字符串数组,第二个是选定的索引，第三个是监听事件
                new String[]{getResources().getString(R.string.full_color_night), getResources().getString(R.string.infrared_night), getResources().getString(R.string.intelligent_infrared_night)},
                ircfgBean.shinemode, // 默认选择（单选）
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The row index is stored directly as shinemode, so the three rows give 0,
                        // 1 and 2.
                        ircfgBean.shinemode = which;
                        mHandler.sendEmptyMessage(3);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 获取闪光灯模式的名称
     */
    private String getShineModeString(int type) {
        //0，全彩夜视
        //1，黑白夜视
        //2，智能夜视
        String message;
        // Values other than 1 and 2, including 3, display as full-colour night.
        switch (type) {
            case 0:
                message = getString(R.string.full_color_night);
                break;
            case 1:
                message = getString(R.string.infrared_night);
                break;
            case 2:
                message = getString(R.string.intelligent_infrared_night);
                break;
            default:
                message = getString(R.string.full_color_night);
                break;
        }
        return message;
    }

    /**
     * 获取摄像头模式名称
     */
    private String getModeString(int type) {
        String message;
        // Both 0 and 3, and any unknown value, display as timing control, so the old and new
        // timing encodings look the same.
        switch (type) {
            case 0: //定时控
            case 3:
                message = getString(R.string.timing_control);
                break;
            case 1:
                message = getString(R.string.auto_control);
                break;
            case 2:
                message = getString(R.string.manual_control);
                break;
            default:
                message = getString(R.string.timing_control);
                break;
        }
        return message;
    }

    private String getManualSwitchString(int value) {
        String message;
        // Only exactly 100 shows black and white; every other lux value shows full colour.
        if (value == 100) {
            message = getString(R.string.black_white);
        } else {
            message = getString(R.string.full_color2);
        }
        return message;
    }
}
