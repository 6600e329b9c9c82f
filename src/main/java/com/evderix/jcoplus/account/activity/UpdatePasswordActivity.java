/*
 * Changes the signed-in account's password from an old password, a new one and its confirmation.
 * The activity itself is the TextWatcher on all three inner edit texts, enabling save only while
 * each holds at least six characters. On save, the old password is compared with the one stored
 * locally for the last logged-in account before the server call; on success the new password goes
 * into the user cache and preferences and the screen closes.
 */
package com.evderix.jcoplus.account.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.result.v5.userinfo.ModifyPasswordResult;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.UserCache;
import com.evderix.jcoplus.ui.PasswordItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class UpdatePasswordActivity extends BaseActivity implements TextWatcher {
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.piv_oldpwd)
    PasswordItemView etOldPwd;
    @BindView(R.id.piv_pwd)
    PasswordItemView etPwd;
    @BindView(R.id.piv_pwd_ok)
    PasswordItemView etPwdOk;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_updatepwd);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.changePwd);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityStackUtil.remove(UpdatePasswordActivity.this);
            }
        });
        etOldPwd.setHint(R.string.oldPwd);
        etPwd.setHint(R.string.login_password_hint_new);
        etPwdOk.setHint(R.string.input_password_again);
        addPwdTextWatcher();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit in any of the three fields and reads all of them: lengths 6, 6 and 5
        // keep save disabled.
        if (etOldPwd.getPassword().length() >= 6 && etPwd.getPassword().length() >= 6 &&
                etPwdOk.getPassword().length() >= 6) {
            btnSave.setEnabled(true);
        } else {
            btnSave.setEnabled(false);
        }
    }

    private void addPwdTextWatcher() {
        // One watcher instance serves all three fields, which works because afterTextChanged
        // ignores s and reads every field.
        etOldPwd.getEtPwd().addTextChangedListener(this);
        etPwd.getEtPwd().addTextChangedListener(this);
        etPwdOk.getEtPwd().addTextChangedListener(this);
    }

    private void setPwdSave() {
        // Ends the loading shown in clickSave before the screen closes.
        cancelLoading();
        // Both stores get the new password, so a later change compares the old password against
        // it.
        UserCache.getCache().saveUser(JcoApplication.get().getUserName(), etPwd.getPassword(), true);
        SharedPreferencesUtil.setAccountPwd(JcoApplication.get().getUserName(), etPwd.getPassword());
        ToastUtil.show(R.string.change_pwd_success);
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        if (TextUtils.isEmpty(etOldPwd.getPassword())) {
            ToastUtil.show(R.string.login_input_password);
        } else if (StringUtil.isPasswordStrong(etPwd.getPassword())) {
            if (!etPwd.getPassword().equals(etPwdOk.getPassword())) {
                ToastUtil.show(R.string.password_not_match);
            } else {
                // The old password is checked only against the locally stored value; a null stored
                // password counts as incorrect.
                String userPwd = SharedPreferencesUtil.getAccountPwd(SharedPreferencesUtil.getLastLoginAccountName());
                if (userPwd != null && userPwd.equals(etOldPwd.getPassword())) {
                    loading();
                    // Results are observed on the main thread, so setPwdSave and the error handler
                    // can touch views and toasts.
                    Danale.get().getAccountServiceV5().modifyPassword(1, etPwd.getPassword())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Action1<ModifyPasswordResult>() {
                                @Override
                                public void call(ModifyPasswordResult modifyPasswordResult) {
                                    setPwdSave();
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    cancelLoading();
                                    showError(throwable);
                                }
                            });
                } else {
                    ToastUtil.show(R.string.oldpwd_incorrect);
                    etOldPwd.setFocusable(true);
                }
            }
        }
    }

}
