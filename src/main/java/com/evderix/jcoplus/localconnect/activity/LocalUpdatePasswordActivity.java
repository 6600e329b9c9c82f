/*
 * Lets the user set a new access password on the locally connected device. Both password fields
 * report to one TextWatcher, which enables Save once each holds at least 6 characters. Save checks
 * strength and equality, sends a userpasswd set command for admin through the LocalSessionUtils
 * session, and on success stores the password locally. The callback only posts to a main-thread
 * Handler, which shows the result, and leaving after a success broadcasts
 * Action_Local_Update_Password.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Intent;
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

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.ui.PasswordItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

public class LocalUpdatePasswordActivity extends BaseActivity implements TextWatcher {

    @BindView(R.id.rl_title) TitleBarRelativeLayout tlTitle;
    @BindView(R.id.piv_oldpwd) PasswordItemView etOldPwd;
    @BindView(R.id.piv_pwd) PasswordItemView etPwd;
    @BindView(R.id.piv_pwd_ok) PasswordItemView etPwdOk;
    @BindView(R.id.btn_save) Button btnSave;

    /**
     * Set in the command callback before the success message is posted, so gotoBack, run from that
     * message, sees it and broadcasts.
     */
    private boolean mUpdatePwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_updatepwd);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.access_password_set);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoBack();
            }
        });

        etOldPwd.setHint(R.string.oldPwd);
        // The old password field is hidden; only the new password and its confirmation are read.
        etOldPwd.setVisibility(View.GONE);
        etPwd.setHint(R.string.login_password_hint);
        etPwdOk.setHint(R.string.input_password_again);
        addPwdTextWatcher();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Counts characters only: "abc123" with "abc12" keeps Save disabled, and equality and strength
     * are checked later in clickSave.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (etPwd.getPassword().length() >= 6 && etPwdOk.getPassword().length() >= 6) {
            btnSave.setEnabled(true);
        } else {
            btnSave.setEnabled(false);
        }
    }

    private void addPwdTextWatcher() {
        // Both inner fields share this activity as listener, so editing either one re-evaluates
        // the button.
        etPwd.getEtPwd().addTextChangedListener(this);
        etPwdOk.getEtPwd().addTextChangedListener(this);
    }

    /**
     * A password failing isPasswordStrong returns with no message here; a mismatch shows a toast,
     * and an unconnected device shows the connection error without sending anything.
     */
    @OnClick(R.id.btn_save) void clickSave() {
        if (StringUtil.isPasswordStrong(etPwd.getPassword())) {
            if (!etPwd.getPassword().equals(etPwdOk.getPassword())) {
                ToastUtil.show(R.string.password_not_match);
                return;
            }
            if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
                loading();
                LocalSessionUtils.getInstance().getSession().jcpCmd(String.format("userpasswd -act set -user  admin  -password  %s  -group 0", etPwd.getPassword()), new IJcpCallback() {
                    @Override
                    public void onResult(int requestCode, int errorCode, String cmdResult) {
                        LogUtils.d(cmdResult == null ? "null" : cmdResult);
                        if (cmdResult != null && cmdResult.indexOf("[Success]") >= 0) {
                            mUpdatePwd = true;
                            // Store the new password against the local device id before posting
                            // the success message.
                            LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), etPwd.getPassword());
                            myHandler.sendEmptyMessage(0);
                        } else {
                            myHandler.sendEmptyMessage(1);
                        }
                    }
                });
            } else {
                ToastUtil.show(R.string.local_device_conn_error);
            }
        }
    }

    /**
     * Message 0 is success and leaves the page; 1 is failure and keeps the page open for another
     * try.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        gotoBack();
    }

    /**
     * Broadcasts only when the update succeeded, then hands the activity to
     * ActivityStackUtil.remove.
     */
    private void gotoBack() {
        if (mUpdatePwd) {
            Intent it = new Intent();
            it.setAction("Action_Local_Update_Password");
            sendBroadcast(it);
        }
        ActivityStackUtil.remove(LocalUpdatePasswordActivity.this);
    }
}
