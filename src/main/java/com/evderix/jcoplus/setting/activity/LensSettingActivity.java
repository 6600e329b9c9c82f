/*
 * Lets the user turn the device's digital zoom on or off through JCP text commands, showing the
 * current state in one check item. onCreate binds views, reads the device id and channel, and
 * queries the state with a get-type command. A reply containing the "[Success]" marker is parsed
 * by StringUtil.strToMap with ";" as the separator, and the "x8" entry decides the check mark.
 * Toggling the item stores the new state in checkedState and sends one of two save-type commands.
 * Presenter callbacks only post messages, and mHandler makes every UI change.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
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
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Map;

/**
 * Description: 镜头设置
 */

public class LensSettingActivity extends BaseActivity implements IJcpCmdView, SettingsItemCheckView.OnCheckedChangeListener {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.multi_view_lens)
    SettingsItemCheckView multiViewLens;

    private int mChn = 1;
    private String mDeviceId;
    private Device mDevice;
    private IDeviceJcpCmdPresenter presenter;
    /**
     * State the user just selected; set in onCheckedChanged right before switchLens reads it to
     * pick the command.
     */
    private boolean checkedState;

    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    private static final int CMD_GET_LENS_INFO = 3;

    /**
     * Request type codes passed to sendJcpCMD and echoed in callbacks to tell a save reply from a
     * query reply.
     */
    private static final int CMD_TYPE_SAVE = 2;
    private static final int CMD_TYPE_GET = 1;

    /**
     * Parsed reply of the last query; null after a failed query, which renders the item unchecked.
     */
    private Map<String, String> mLensMap;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_LOADING:
                    loading();
                    break;
                case CMD_CANCEL_LOADING:
                    cancelLoading();
                    break;
                case CMD_SHOW_TOAST:
                    ToastUtil.show((String) msg.obj);
                    break;
                case CMD_GET_LENS_INFO:
                    // Loading is dismissed here because the get path of onGetJCPInfo posts only
                    // this message when the activity is not paused.
                    cancelLoading();

                    if (null == mLensMap) {
                        multiViewLens.setRightCheck(false);
                    } else {
                        // With 0 passed as the fallback to DataUtil.convertToInt, only a value of
                        // 1 checks the item; any other value, e.g. 0 or 2, unchecks it.
                        int x8State = DataUtil.convertToInt(mLensMap.get("x8"), 0);
                        if (x8State == 1) {
                            multiViewLens.setRightCheck(true);
                        } else {
                            multiViewLens.setRightCheck(false);
                        }
                    }
                    break;
            }

        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lens_setting);
        ButterKnife.bind(this);
        initData();
        initViews();
        // The query is sent right away, so the check item reflects the device state when the
        // screen opens.
        queryLens();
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
        tlTitle.setTitle(R.string.lens_settings);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        multiViewLens.setLeftText(R.string.digital_zoom);
        multiViewLens.setOnCheckedChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    private void finishPage() {
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onDestroy() {
        if (null != presenter) {
            presenter.removeCallback();
            presenter = null;
        }
        super.onDestroy();
    }

    private void queryLens() {
        loading();
        // Sent as a get-type command; the reply comes back through onGetJCPInfo with type
        // CMD_TYPE_GET.
        getJcpInfo("x4x8ctrl -act list");
    }

    /**
     * 查询镜头信息
     *
     * @param cmd 信息指令
     */
    private void getJcpInfo(String cmd) {
        // getJcpInfo and sendJcpSwitch both create the presenter if it is absent, so whichever
        // runs first registers the callback, and that happens only once.
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(mDeviceId, this);
            presenter.addCallback();
        }
        presenter.sendJcpCMD(mChn, CMD_TYPE_GET, cmd);
    }

    /**
     * 发送镜头切换请求
     */
    private void switchLens() {
        loading();
        // checkedState true selects the command with -cmd 1 and false the one with -cmd 3; all
        // other arguments are the same.
        String cmd = checkedState ? "pelcod20ctrl -type 2 -cmd 1 -data2 255" : "pelcod20ctrl -type 2 -cmd 3 -data2 255";
        sendJcpSwitch(cmd);
    }

    /**
     * 发送镜头切换报文
     *
     * @param cmd 报文内容
     */
    private void sendJcpSwitch(String cmd) {
        if (null == presenter) {
            presenter = new DeviceJcpCmdPresenterImpl(mDeviceId, this);
            presenter.addCallback();
        }
        presenter.sendJcpCMD(mChn, CMD_TYPE_SAVE, cmd);
    }

    /**
     * Posts the resolved text so the toast is shown from mHandler.
     */
    private void showToast(int resId) {
        Message message = new Message();
        message.what = CMD_SHOW_TOAST;
        message.obj = getString(resId);
        mHandler.sendMessage(message);
    }

    @Override
    public void onGetJCPInfo(String deviceID, int type, String state) {
        // Replies arriving while the activity is paused are applied without showing a toast.
        if (!isActivityPaused) {
            // Query replies: a failure posts a toast first; then mLensMap is set or cleared, and
            // CMD_GET_LENS_INFO refreshes the item and dismisses loading.
            if (type == CMD_TYPE_GET) {
                boolean isSucceed = !TextUtils.isEmpty(state) && state.indexOf("[Success]") >= 0;
                if (!isSucceed) {
                    showToast(R.string.get_info_error);
                }

                // substring drops the nine-character marker, so a 20-character reply hands its
                // last 11 characters to strToMap.
                mLensMap = isSucceed ? StringUtil.strToMap(state.substring("[Success]".length()), ";") : null;

                mHandler.sendEmptyMessage(CMD_GET_LENS_INFO);
            } else if (type == CMD_TYPE_SAVE) {
                boolean isSucceed = !TextUtils.isEmpty(state) && state.indexOf("[Success]") >= 0;
                // Save replies only dismiss loading and report the outcome; the check mark stays
                // as the user left it, even on failure.
                mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);

                if (isSucceed) {
                    showToast(R.string.set_success);
                } else {
                    showToast(R.string.set_fail);
                }
            }
        } else {
            // Loading is dismissed for every reply type here; query replies still refresh the
            // item.
            mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
            if (type == CMD_TYPE_GET) {
                boolean isSucceed = !TextUtils.isEmpty(state) && state.indexOf("[Success]") >= 0;
                mLensMap = isSucceed ? StringUtil.strToMap(state.substring("[Success]".length()), ";") : null;
                mHandler.sendEmptyMessage(CMD_GET_LENS_INFO);
            }
        }
    }

    @Override
    public void onSendJcpSucc(String deviceId, int type, boolean success) {
        // Only a failed send is handled; after a successful send the outcome arrives later through
        // onGetJCPInfo. The request type chooses which failure text is shown.
        if (!success) {
            mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);

            if (type == CMD_TYPE_SAVE) {
                showToast(R.string.set_fail);
            } else {
                showToast(R.string.get_info_error);
            }
        }
    }

    @Override
    public void onCheckedChanged(View view, boolean isChecked) {
        // Both branches record the new state and send the matching command, so every toggle is
        // sent to the device.
        if (isChecked) {
            checkedState = true;
            switchLens();
        } else {
            checkedState = false;
            switchLens();
        }
    }
}
