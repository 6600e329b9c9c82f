/*
 * Infrared night-mode screen with three exclusive options indexed 0 to 2: automatic, always on and
 * always off. On creation it sends "ircfg -act list" through the presenter; results come back
 * through onSendJcpSucc for send failures and onGetJCPInfo for reply data. Tapping an option
 * selects it at once and sends a set command, and any failure reverts to mSavedSelect, the last
 * mode the device confirmed. View, loading and toast work is routed through mHandler messages 0 to
 * 3.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.presenter.LocalInfraredSettingPresenterImpl;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.setting.view.SettingsDeviceInfraredView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Locale;
import java.util.Map;

/**
 * 设备红外灯模式设置
 */

public class LocalInfraredNightModeActivity extends BaseActivity implements IJcpCmdView {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    //自动开关
    @BindView(R.id.view_switch)
    SettingsDeviceInfraredView viewSwitch;
    //始终开启
    @BindView(R.id.view_on)
    SettingsDeviceInfraredView viewOn;
    //始终关闭
    @BindView(R.id.view_off)
    SettingsDeviceInfraredView viewOff;

    /**
     * Array index equals each view's tag and the selection index, so mCurrSelect can address views
     * directly.
     */
    private SettingsDeviceInfraredView[] viewArray;

    private static final int CMD_TYPE_GET = 1;
    private static final int CMD_TYPE_SAVE = 2;

    /**
     * Selection currently displayed; may run ahead of the device until a save is confirmed.
     */
    private int mCurrSelect = 0;
    //设备当前已生效的模式
    private int mSavedSelect = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_infrared_night_mode);
        ButterKnife.bind(this);
        initViews();
    }

    private void initData() {

    }

    private void initViews() {
        initData();
        tlTitle.setTitle(R.string.infrared_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(LocalInfraredNightModeActivity.this);
            }
        });

        viewSwitch.setTitleText(R.string.auto_switch_night_mode);
        viewSwitch.setContentText(R.string.auto_switch_night_mode_detail);
        viewSwitch.setTag(0);
        viewOn.setTitleText(R.string.always_on_night_mode);
        viewOn.setContentText(R.string.always_on_night_mode_detail);
        viewOn.setTag(1);
        viewOff.setTitleText(R.string.always_off_night_mode);
        viewOff.setContentText(R.string.always_off_night_mode_detail);
        viewOff.setTag(2);

        viewArray = new SettingsDeviceInfraredView[3];
        viewArray[0] = viewSwitch;
        viewArray[1] = viewOn;
        viewArray[2] = viewOff;

        // Shows the default automatic option until the query reply arrives.
        setSelectedView(mCurrSelect);
        //设置点击之后的变化
        for (int i = 0; i < viewArray.length; i++) {
            viewArray[i].setOnCheckedChangeListener(new SettingsDeviceInfraredView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View v, int tag) {
                    // The tag set in initViews doubles as the selection index.
                    mCurrSelect = tag;
                    setSelectedView(mCurrSelect);
                    // irswitchmode is always sent as 2; only turnonlux changes with the selection.
                    saveDeviceInfo(2);
                }
            });
        }
        // Must run before any save, because it creates the presenter that saveDeviceInfo uses
        // without a null check.
        queryDeviceInfo();
    }

    /**
     * Uses the looper of the thread constructing the activity, so callbacks from the presenter do
     * their view and toast work there.
     */
    private Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://showLoading
                    loading();
                    break;
                case 1://gone Loading
                    cancelLoading();
                    break;
                case 2://Toast INFO
                    String str = (String) msg.obj;
                    ToastUtil.show(str);
                    break;
                case 3: //refresh View
                    setSelectedView(mCurrSelect);
                    break;
            }
        }
    };

    private LocalInfraredSettingPresenterImpl presenter;

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onGetJCPInfo(String deviceId, int type, String data) {
        // Loading is cancelled for every reply before it is examined.
        mHandler.sendEmptyMessage(1);
        LogUtils.e(data == null ? "null" : data);
        if (TextUtils.isEmpty(data) || (data.indexOf("[Success]") < 0)) {
            if (type == CMD_TYPE_SAVE) {
                // Reverts the displayed choice to the last confirmed mode.
                mCurrSelect = mSavedSelect;
                mHandler.sendEmptyMessage(3);
                showToast(R.string.set_fail);
            } else if (type == CMD_TYPE_GET) {
                showToast(R.string.get_info_error);
            }
        } else if (type == CMD_TYPE_SAVE) {//如果是保存操作
            mHandler.sendEmptyMessage(1);
            mSavedSelect = mCurrSelect;
            showToast(R.string.set_success);
        } else if (type == CMD_TYPE_GET) {//查询操作
            Map<String, String> map = StringUtil.strToMap(data.substring("[Success]".length()), ";");
            // Requires turnonlux to be present; irswitchmode is read but does not affect the
            // selection.
            if ((map != null) && (map.get("turnonlux") != null)) {
                int turnonlux = DataUtil.convertToInt(map.get("turnonlux"), 50);
                int irswitchmode = DataUtil.convertToInt(map.get("irswitchmode"), 2);
                mCurrSelect = getLevelByValue(irswitchmode, turnonlux);
                mSavedSelect = mCurrSelect;
                mHandler.sendEmptyMessage(3);
            } else {
                showToast(R.string.get_info_error);
            }
        }
    }

    @Override
    public void onSendJcpSucc(String deviceId, int type, boolean sendOK) {
        // Only failed sends are handled here; a successful send waits for onGetJCPInfo.
        if (!sendOK) {
            mHandler.sendEmptyMessage(1);
            if (type == CMD_TYPE_GET) showToast(R.string.get_info_error);
            else if (type == CMD_TYPE_SAVE) {
                mCurrSelect = mSavedSelect;
                mHandler.sendEmptyMessage(3);
                showToast(R.string.set_fail);
            }
        }
    }


    private void queryDeviceInfo() {
        mHandler.sendEmptyMessage(0);
        if (presenter == null) {
            presenter = new LocalInfraredSettingPresenterImpl(this);
        }
        presenter.sendJcpCMD(CMD_TYPE_GET, "ircfg -act list");
    }

    // 把设备返回的 turnonlux 转成界面选项下标
    private int getLevelByValue(int irswitchmode, int turnonlux) {
        int level = 0;
        // Inverse of getValueByLevel: turnonlux 100 gives 1 (on), 1 gives 2 (off), and any other
        // value such as 50 gives 0 (automatic).
        level = (turnonlux == 1 || turnonlux == 100) ? ((turnonlux == 100) ? 1 : 2) : 0;
        return level;
    }

    /**
     * 界面选项下标转成 turnonlux 值
     *
     * @param level
     * @return
     */
    private int getValueByLevel(int level) {
        // A level outside 0 to 2 falls back to 50, the automatic value.
        int value = 50;
        switch (level) {
            case 0: // 自动
                value = 50;
                break;
            case 1: // 开启
                value = 100;
                break;
            case 2: // 关闭
                value = 1;
                break;
        }
        return value;
    }

    private void saveDeviceInfo(int irswitchmode) {
        mHandler.sendEmptyMessage(0);
        // Locale.US keeps the numbers in ASCII digits; e.g. level 1 produces "ircfg -act set
        // -irswitchmode 2 -turnonlux 100".
        presenter.sendJcpCMD(CMD_TYPE_SAVE, String.format(Locale.US, "ircfg -act set -irswitchmode %d -turnonlux %d", irswitchmode, getValueByLevel(mCurrSelect)));
    }

    private void setSelectedView(int tag) {
        for (int i = 0; i < viewArray.length; i++) {
            // Exactly one view is selected for tags 0 to 2; any other tag deselects all three.
            viewArray[i].setSelectedView((i == tag));
        }
    }

    private void showToast(int id) {
        // The string is resolved here and the toast is shown later on the handler's thread.
        Message msg = new Message();
        msg.what = 2;
        msg.obj = getString(id);
        mHandler.sendMessage(msg);
    }


}
