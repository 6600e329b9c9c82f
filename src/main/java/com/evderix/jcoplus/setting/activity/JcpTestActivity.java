/*
 * Lets a user type a raw JCP command, send it to the device named by the launching intent, and
 * append each successful reply to a results text view. Clicking save creates the presenter on
 * first use, registers its callback, shows the loading indicator and sends the command as a
 * get-type request on the intent's channel. The presenter reports back through onSendJcpSucc (send
 * outcome) and onGetJCPInfo (reply text). Both callbacks only post messages, and mHandler makes
 * every UI change. onDestroy unregisters and drops the presenter so later replies no longer reach
 * this view.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.setting.presenter.IDeviceJcpCmdPresenter;
import com.evderix.jcoplus.setting.presenter.impl.DeviceJcpCmdPresenterImpl;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

/**
 * Description: JCP命令测试界面
 */

public class JcpTestActivity extends BaseActivity implements IJcpCmdView{

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_result)
    TextView tvResult;//结果提示
    @BindView(R.id.et_jcp)
    EditText etJcp;
    @BindView(R.id.btn_clean)
    Button btnClean;
    @BindView(R.id.btn_save)
    Button btnSave;

    private String mDeviceId;
    private Device mDevice;
    /**
     * Channel number sent with every command; 1 when the intent has no chn_no extra.
     */
    private int mChn = 1;
    private IDeviceJcpCmdPresenter presenter;

    /**
     * Message codes switched on by mHandler; the toast and message codes carry a String in obj.
     */
    private static final int CMD_LOADING = 0;
    private static final int CMD_CANCEL_LOADING = 1;
    private static final int CMD_SHOW_TOAST = 2;
    private static final int CMD_SHOW_MESSAGE = 3;

    /**
     * Request type passed to sendJcpCMD and echoed back in onGetJCPInfo; replies carrying any
     * other type are ignored there.
     */
    private static final int CMD_TYPE_GET = 1;

    private Handler mHandler;


    {
        // Created in an instance initializer, so the handler uses the looper of the thread
        // constructing the activity, which for a normally launched activity is the main thread.
        mHandler = new Handler(Looper.myLooper()){
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what){
                    case CMD_LOADING :
                        loading();
                        break;
                    case CMD_CANCEL_LOADING :
                        cancelLoading();
                        break;
                    case CMD_SHOW_TOAST:
                        ToastUtil.show((String) msg.obj);
                        break;
                    case CMD_SHOW_MESSAGE:
                        // Appends instead of replacing, so replies pile up one per line until the
                        // clean button empties the view; e.g. existing text "A" plus reply "B"
                        // shows "A\nB".
                        String result = (String) msg.obj;
                        tvResult.setText(tvResult.getText().toString() +"\n"+result);
                        break;
                }
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mChn = getIntent().getIntExtra("chn_no", 1);
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        // A device id missing from DeviceCache shows the platform error toast and removes this
        // activity through ActivityStackUtil.
        if (mDevice == null) {
            ToastUtil.show(com.danale.sdk.R.string.platform_error_code_0);
            ActivityStackUtil.remove(this);
        }
    }

    private void initViews() {
        tlTitle.setTitleText("JCP测试");
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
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
        // Unregistering before the base teardown stops the presenter from calling into a destroyed
        // view; clearing the field makes a later send build a fresh presenter.
        if (null != presenter) {
            presenter.removeCallback();
            presenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onGetJCPInfo(String deviceID, int type, String state) {
        if (type == CMD_TYPE_GET) {
            // A reply counts as success only if it is non-empty and contains the literal marker
            // "[Success]"; e.g. "[Success]abc" succeeds, while null or "" fails.
            boolean isSucceed = !TextUtils.isEmpty(state) && state.indexOf("[Success]") >= 0;
            if (!isSucceed){
                mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
                showToast(R.string.get_info_error);
            } else {
                Message msg = Message.obtain();
                msg.what = CMD_SHOW_MESSAGE;
                // Drops the first nine characters, the marker's length, so "[Success]abc" becomes
                // "abc".
                msg.obj = isSucceed ? state.substring("[Success]".length()) : "";
                mHandler.sendMessage(msg);
            }
        }
    }

    @Override
    public void onSendJcpSucc(String deviceId, int type, boolean success) {
        // Both branches dismiss loading; only a failed send adds the error toast, because on
        // success the reply text arrives later through onGetJCPInfo.
        if (!success) {
            mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
            showToast(R.string.get_info_error);
        } else {
            mHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
        }
    }

    private void showToast(int resId) {
        // The string resource is resolved here and passed as obj, since the toast case in mHandler
        // casts obj to String.
        Message message = new Message();
        message.what = CMD_SHOW_TOAST;
        message.obj = getString(resId);
        mHandler.sendMessage(message);
    }

    @OnClick(R.id.btn_clean)
    void clickClean(){
        tvResult.setText("");
    }


    @OnClick(R.id.btn_save)
    void clickSave(){
        String cmd = etJcp.getText().toString();
        // An empty or null command is rejected with a toast before any presenter is created.
        if(TextUtils.isEmpty(cmd)){
            ToastUtil.show("请输入JCP命令");
            return;
        }
        // The presenter and its callback are set up once, on the first send, and reused until
        // onDestroy.
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(mDeviceId, this);
            presenter.addCallback();
        }
        loading();
        presenter.sendJcpCMD(mChn, CMD_TYPE_GET, cmd);
    }
}
