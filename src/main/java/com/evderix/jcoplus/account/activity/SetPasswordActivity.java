/*
 * Sets the password for an account after code verification, either for a new account or as a
 * reset, depending on the verify type in the intent. The account, code, verify type and country
 * code are read from the intent once in initViews and later passed unchanged to the presenter's
 * createAccount. Two text watchers keep the commit button enabled only while both fields hold at
 * least six characters, and commit then checks emptiness, strength and equality before calling the
 * presenter. The presenter answers through notifyCreateAccountResult, which on success clears the
 * stored password for the account and opens the login screen.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.evderix.jcoplus.account.presenter.impl.SetPasswordPresenterImpl;
import com.evderix.jcoplus.account.view.ISetPasswordView;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

public class SetPasswordActivity extends BaseActivity implements ISetPasswordView {

    @BindView(R.id.et_pwd)
    ClearEditText cetPassword;
    @BindView(R.id.et_pwd_ok)
    ClearEditText cetConfirmPassword;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_pwd_ok_off)
    ImageView ivOKOff;
    @BindView(R.id.iv_pwd_off)
    ImageView ivOff;
    @BindView(R.id.commit)
    Button btnOK;
    private SetPasswordPresenterImpl setPwdPresenter;
    private String mUserName;
    private String mVerifyCode;
    private CountryCode mCountryCode = new CountryCode();
    /**
     * Stays -1 when the intent has no verifytype extra; it is compared with
     * ForgotPasswordActivity.USER_FIND_PWD_VERIFY to pick reset or set wording for the title and
     * success toast.
     */
    private int mVerifyType = -1;
    /**
     * True means the matching field was last switched to visible-password input by its eye icon;
     * both start false.
     */
    private boolean isPasswordShow;
    private boolean isOKPwdShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        // Binding has to come before initViews, which writes the title and attaches watchers to
        // the bound edit texts.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        if (getCurrentIntent() == null) {
            ActivityStackUtil.remove(this);
        }
        mUserName = getCurrentIntent().getStringExtra("account");
        mVerifyCode = getCurrentIntent().getStringExtra("verifycode");
        mVerifyType = getCurrentIntent().getIntExtra("verifytype", -1);
        // Replaces the CountryCode made at the field; getSerializableExtra gives null when the
        // extra is absent, and the value goes to the presenter as it is.
        mCountryCode = (CountryCode) getCurrentIntent().getSerializableExtra("countryCode");
        setPwdPresenter = new SetPasswordPresenterImpl(this);
        if (mVerifyType == ForgotPasswordActivity.USER_FIND_PWD_VERIFY) {
            tvTitle.setText(R.string.resetpwd);
        } else {
            tvTitle.setText(R.string.set_pwd);
        }

        addPwdTextWatcher();
        addOKPwdTextWatcher();
    }

    private void addPwdTextWatcher() {
        cetPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The button depends on both fields, so each watcher also reads the other field: 6
                // characters here and 5 in the confirm field leave it disabled.
                if (s.length() >= 6 && cetConfirmPassword.getText().length() >= 6) {
                    btnOK.setEnabled(true);
                } else {
                    btnOK.setEnabled(false);
                }
            }
        });
    }

    private void addOKPwdTextWatcher() {
        cetConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirror of the password watcher, so the button state is right whichever field was
                // edited last.
                if (s.length() >= 6 && cetPassword.getText().length() >= 6) {
                    btnOK.setEnabled(true);
                } else {
                    btnOK.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.commit)
    void commit() {
        // Checks run in order: an empty password gets a toast, then the strength check, then
        // equality with the confirmation; only when all pass is createAccount called, and a weak
        // password adds no toast here.
        String pwd = cetPassword.getText().toString();
        String pwdOk = cetConfirmPassword.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.show(R.string.login_password_null);
        } else if (StringUtil.isPasswordStrong(pwd)) {
            if (!pwd.equals(pwdOk)) {
                ToastUtil.show(R.string.password_not_match);
            } else {
                setPwdPresenter.createAccount(mUserName, cetPassword.getText().toString(), mVerifyCode,
                        mCountryCode, mVerifyType);
            }
        }
    }

    @OnClick(R.id.btn_back_last)
    void backLast() {
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.iv_pwd_ok_off)
    void confirmPasswordShow() {
        // Switching between the password and visible-password input types changes masking while
        // the text stays; the icon follows the flag.
        if (isOKPwdShow) {
            isOKPwdShow = false;
            ivOKOff.setBackgroundResource(R.drawable.btn_eye_close);
            cetConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            isOKPwdShow = true;
            ivOKOff.setBackgroundResource(R.drawable.btn_eye_open);
            cetConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    @OnClick(R.id.iv_pwd_off)
    void passwordShow() {
        if (isPasswordShow) {
            isPasswordShow = false;
            ivOff.setBackgroundResource(R.drawable.btn_eye_close);
            cetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            isPasswordShow = true;
            ivOff.setBackgroundResource(R.drawable.btn_eye_open);
            cetPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }

    private void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        // Passes the account as user_name so the login screen receives it, then removes this
        // screen from the stack.
        intent.putExtra("user_name", mUserName);
        startActivity(intent);
        ActivityStackUtil.remove(this);
    }

    @Override
    public void notifyCreateAccountResult(Throwable throwable) {
        // A null throwable from the presenter means success; anything else goes to showError and
        // the user stays on this screen.
        if (throwable == null) {
            if (mVerifyType == ForgotPasswordActivity.USER_FIND_PWD_VERIFY) {
                ToastUtil.show(R.string.reset_pwd_succ);
            } else {
                ToastUtil.show(R.string.create_account_succ);
            }
            // Stores an empty password for the account, so the one saved for it before no longer
            // remains after the change.
            SharedPreferencesUtil.setAccountPwd(mUserName, "");
            toLogin();
        } else {
            showError(throwable);
        }
    }
}
