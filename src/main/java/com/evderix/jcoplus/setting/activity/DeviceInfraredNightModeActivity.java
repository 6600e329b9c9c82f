/*
 * Lets the user pick one of three infrared night modes for one channel of a cached device, and
 * syncs that choice with the device through text commands sent by DeviceJcpCmdPresenterImpl. On
 * start it sends "ircfg -act list"; a successful reply supplies turnonlux and irswitchmode, and
 * turnonlux is mapped to a selection index from 0 to 2. Tapping a mode at once sends "ircfg -act
 * set" with the matching turnonlux and the stored irswitchmode. mCurrSelect tracks the shown
 * choice and mSavedSelect the last one the device confirmed, so failures can roll the UI back.
 * Presenter callbacks reach the UI only through mHandler messages.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.setting.presenter.IDeviceJcpCmdPresenter;
import com.evderix.jcoplus.setting.presenter.impl.DeviceJcpCmdPresenterImpl;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.setting.view.SettingsDeviceInfraredView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Map;

public class DeviceInfraredNightModeActivity extends BaseActivity implements IJcpCmdView {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.view_switch)
    SettingsDeviceInfraredView viewSwitch;
    @BindView(R.id.view_on)
    SettingsDeviceInfraredView viewOn;
    @BindView(R.id.view_off)
    SettingsDeviceInfraredView viewOff;

    /**
     * Indexed by selection (0 auto, 1 always on, 2 always off); each index equals the tag set on
     * its view.
     */
    private SettingsDeviceInfraredView[] viewArray;
    private String mDeviceId;
    /**
     * Channel from the "chn_no" extra, defaulting to 1; sent with every command.
     */
    private int mChn;
    private Device mDevice;
    /**
     * Created in queryDeviceInfo, which runs in onCreate, so saveDeviceInfo can rely on it.
     */
    private IDeviceJcpCmdPresenter presenter;
    /**
     * Passed with each command and handed back in the callbacks to tell a read from a write.
     */
    private static final int CMD_TYPE_GET = 1;
    private static final int CMD_TYPE_SAVE = 2;
    //当前选择的模式
    private int mCurrSelect = 0;
    //设备当前已生效的模式
    private int mSavedSelect = 0;
    //设备返回的红外切换方式，保存时原样下发
    private int irswitchmode = 2;


    /**
     * Bound to the looper of the thread that creates the activity. Message what 0 shows the
     * loading view, 1 hides it, 2 toasts the String in obj, and 3 redraws the selection from
     * mCurrSelect.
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
                    setSelectedView(mCurrSelect);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_infrared_night_mode);
        ButterKnife.bind(this);

        initData();
        initViews();
        queryDeviceInfo();

    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mChn = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        if (mDevice == null) {
            ToastUtil.show(com.danale.sdk.R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.infrared_setting);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(DeviceInfraredNightModeActivity.this);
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

        viewArray = new SettingsDeviceInfraredView[]{viewSwitch, viewOn, viewOff};

        // Draws the default selection 0 before the device has answered.
        setSelectedView(mCurrSelect);
        for (int i = 0; i < viewArray.length; i++) {
            // Each pick is saved right away, with no separate confirm step; the reported id is
            // then compared with array indices in setSelectedView.
            viewArray[i].setOnCheckedChangeListener(new SettingsDeviceInfraredView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, int checkedId) {
                    mCurrSelect = checkedId;
                    setSelectedView(mCurrSelect);
                    saveDeviceInfo();
                }
            });
        }

    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            // Pairs with addCallback in queryDeviceInfo.
            presenter.removeCallback();
        }
        super.onDestroy();
    }

    private void queryDeviceInfo() {
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(mDeviceId, this);
            presenter.addCallback();
        }
        mHandler.sendEmptyMessage(0);
        String cmd = "ircfg -act list";
        presenter.sendJcpCMD(mChn, CMD_TYPE_GET, cmd);
    }

    /**
     * Maps a device turnonlux value back to a selection: 100 gives 1, 1 gives 2, and any other
     * value, such as 50 or 30, gives 0 (auto).
     */
    private int getLevelByValue(int value) {
        int level = 0;
        if (value == 1 || value == 100) {
            level = 2;
            if (value == 100) {
                level = 1;
            }
        }

        return level;

    }

    /**
     * Inverse for the three levels: 0 gives 50, 1 gives 100 and 2 gives 1, so
     * getLevelByValue(getValueByLevel(x)) returns x; an index outside 0 to 2 also sends 50.
     */
    private int getValueByLevel(int level) {
        int value = 50;
        switch (level) {
            case 0:
                //自动模式
                value = 50;
                break;
            case 1:
                //常时间开启
                value = 100;
                break;
            case 2:
                //常时间关闭
                value = 1;
                break;
        }
        return value;
    }

    private void saveDeviceInfo() {
        mHandler.sendEmptyMessage(0);

        int turnonlux = getValueByLevel(mCurrSelect);
        // Example: choosing "always on" with irswitchmode 2 sends "ircfg -act set -irswitchmode 2
        // -turnonlux 100".
        String cmd = "ircfg -act set" + " -irswitchmode " + irswitchmode + " -turnonlux " + turnonlux;
        presenter.sendJcpCMD(mChn, CMD_TYPE_SAVE, cmd);
    }

    private void setSelectedView(int checkedId) {
        for (int i = 0; i < viewArray.length; i++) {
            // Exactly one view is marked when checkedId is 0 to 2; any other id clears all three.
            viewArray[i].setSelectedView(i == checkedId);
        }
    }

    @Override
    public void onGetJCPInfo(String deviceId, int cmdType, String cmdRspData) {
        mHandler.sendEmptyMessage(1);
        boolean hasError = true;
        // A reply counts as a success only if it is non-empty and contains "[Success]".
        if (!TextUtils.isEmpty(cmdRspData) && cmdRspData.indexOf("[Success]") >= 0) {
            hasError = false;
        }
        if (hasError) {
            if (cmdType == CMD_TYPE_SAVE) {
                // A failed write restores the last confirmed mode and redraws it through message
                // 3.
                mCurrSelect = mSavedSelect;
                mHandler.sendEmptyMessage(3);
                showToast(R.string.set_fail);
            } else if (cmdType == CMD_TYPE_GET) {
                showToast(R.string.get_info_error);
            }
        } else {
            if (cmdType == CMD_TYPE_SAVE) {
                mSavedSelect = mCurrSelect;
                showToast(R.string.set_success);
            } else if (cmdType == CMD_TYPE_GET) {

                // The text after the "[Success]" prefix length is passed to StringUtil.strToMap
                // with ";" as the separator.
                Map<String, String> jsonMap = StringUtil.strToMap(
                        cmdRspData.substring("[Success]".length()), ";");
                // Without a turnonlux key, the selection stays as it was but is still redrawn. A
                // non-numeric value falls back to 50, which means auto; for example, "100" selects
                // index 1.
                if (jsonMap != null && jsonMap.get("turnonlux") != null) {
                    int turnonlux = DataUtil.convertToInt(jsonMap.get("turnonlux"), 50);
                    irswitchmode = DataUtil.convertToInt(jsonMap.get("irswitchmode"), 2);
                    mCurrSelect = getLevelByValue(turnonlux);
                    mSavedSelect = mCurrSelect;
                }
                mHandler.sendEmptyMessage(3);
            }
        }
    }

    @Override
    public void onSendJcpSucc(String deviceId, int cmdType, boolean isSuccess) {
        // A failed send hides the spinner and, for a write, rolls back to mSavedSelect, as a
        // failed reply does in onGetJCPInfo.
        if (!isSuccess) {
            mHandler.sendEmptyMessage(1);
            if (cmdType == CMD_TYPE_GET) {
                showToast(R.string.get_info_error);
            } else if (cmdType == CMD_TYPE_SAVE) {
                mCurrSelect = mSavedSelect;
                mHandler.sendEmptyMessage(3);
                showToast(R.string.set_fail);
            }
        } else {
            // A successful send hides the spinner too; the command's outcome is judged later from
            // the reply in onGetJCPInfo.
            mHandler.sendEmptyMessage(1);
        }
    }

    private void showToast(int msgId) {
        // getString runs on the calling thread; only the toast itself is posted to mHandler.
        Message message = new Message();
        message.what = 2;
        message.obj = getString(msgId);
        mHandler.sendMessage(message);
    }
}
