/*
 * Lets the user set a new device access password and sends it to the device as a text command
 * through a presenter. Two text fields feed afterTextChanged, which enables save once both hold
 * six or more characters. clickSave checks strength and equality, builds the command string and
 * hands it to doJcpSetPassword, which creates the presenter on first use. The presenter's result
 * arrives in onSendJcpSucc, which passes it through myHandler so that the toast, the loading
 * dismissal and the closing of the screen happen on the main thread.
 */
package com.evderix.jcoplus.setting.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.setting.presenter.IDeviceJcpCmdPresenter;
import com.evderix.jcoplus.setting.presenter.impl.DeviceJcpCmdPresenterImpl;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.ui.PasswordItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

/**
 * 修改密码
 */
public class DeviceModifyPasswordActivity extends BaseActivity implements TextWatcher, IJcpCmdView {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.piv_oldpwd)
    PasswordItemView etOldPwd;
    @BindView(R.id.piv_pwd)
    PasswordItemView etPwd;
    @BindView(R.id.piv_pwd_ok)
    PasswordItemView etPwdOk;
    @BindView(R.id.btn_save)
    Button btnSave;

    private String deviceId;
    /**
     * Channel number from the "chn_no" extra, defaulting to 1; it is passed with every command.
     */
    private int mChn;
    private Device device;
    private boolean mUpdatePwd;

    /**
     * Type tag sent with the command; the callbacks receive it back as their type argument.
     */
    private static final int CMD_SET_SEND = 1;

    private IDeviceJcpCmdPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_updatepwd);
        ButterKnife.bind(this);
        initData();
        initViews();
    }

    private void initData() {
        if (getIntent()==null){
            ActivityStackUtil.remove(this);
        }
        deviceId = getIntent().getStringExtra("device_id");
        mChn = getIntent().getIntExtra("chn_no", 1);
        device = DeviceCache.getInstance().getDevice(deviceId);
        if (device == null) {
            ActivityStackUtil.remove(this);
        }
    }
    private void initViews() {
        tlTitle.setTitle(R.string.access_password_set);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoBack();
            }
        });

        etOldPwd.setHint(R.string.oldPwd);
        // The old password field is hidden, so only the new password and its confirmation are
        // entered.
        etOldPwd.setVisibility(View.GONE);
        etPwd.setHint(R.string.login_password_hint);
        etPwdOk.setHint(R.string.input_password_again);
        addPwdTextWatcher();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Example: "abc123" and "abc12" have lengths 6 and 5, so the button stays disabled until
        // the confirmation gains a sixth character. Whether the two match is checked later, in
        // clickSave.
        if (etPwd.getPassword().length() >= 6 && etPwdOk.getPassword().length() >= 6) {
            btnSave.setEnabled(true);
        } else {
            btnSave.setEnabled(false);
        }
    }

    private void addPwdTextWatcher() {
        etPwd.getEtPwd().addTextChangedListener(this);
        etPwdOk.getEtPwd().addTextChangedListener(this);
    }
    /**
     * Bound to the main looper, so messages 0 (success) and 1 (failure) are handled on the UI
     * thread whatever thread the presenter callback used.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    cancelLoading();
                    ToastUtil.show(R.string.change_pwd_success);
                    gotoBack();
                    break;
                case 1:
                    cancelLoading();
                    ToastUtil.show(R.string.change_pwd_fail);
                    break;
            }
        }
    };
    @OnClick(R.id.btn_save)
    void clickSave() {
        // Only a password that passes StringUtil.isPasswordStrong goes further; both the mismatch
        // toast and the send depend on this check.
        if (StringUtil.isPasswordStrong(etPwd.getPassword())) {
            if (!etPwd.getPassword().equals(etPwdOk.getPassword())) {
                ToastUtil.show(R.string.password_not_match);
            } else {
                loading();
                // The new password is inserted as typed through %s into a command that sets it for
                // user admin in group 0.
                String cmd = String.format("userpasswd -act set -user  admin  -password  %s  -group 0", etPwd.getPassword());
                doJcpSetPassword(cmd);
            }
        }
    }

    private void doJcpSetPassword(String cmd) {
        loading(true);
        // The presenter is created and its callback registered only on the first save, so repeated
        // saves reuse one registration instead of adding more.
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(device.getDeviceId(), this);
            presenter.addCallback();
        }
        presenter.sendJcpCMD(mChn, CMD_SET_SEND, cmd);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        gotoBack();
    }

    private void gotoBack() {
        ActivityStackUtil.remove(this);
    }

    @Override
    public void onGetJCPInfo(String deviceId, int type, String data) {

    }

    @Override
    public void onSendJcpSucc(String deviceId, int type, boolean status) {
        // When status is false the handler gets message 1, which shows the failure toast and
        // leaves the screen open for another try.
        if (status) {
            mUpdatePwd = true;
            //本地修改密码成功则保存到本地文件里
            if (JcoApplication.get().isLocalLogin()) {
                 LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), etPwd.getPassword());
            }
            //远程修改密码直接填退出去
            myHandler.sendEmptyMessage(0);
        } else {
            myHandler.sendEmptyMessage(1);
        }
    }
}
