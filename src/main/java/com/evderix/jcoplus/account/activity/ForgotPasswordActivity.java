/*
 * Collects the account for password recovery and asks the presenter to send it a code.
 * mCountryCode is shared state: intent extras set it first, then the presenter's
 * notifyCurrentCountryCode, the picker result in onActivityResult and commit's fallback may
 * replace it. The watcher keeps the country picker and the next button in step with the text.
 * commit classifies the account and hands it to VerifyAccountPresenterImpl with FORGOT_SEND_CODE.
 * The presenter answers through the IAccountView methods, and on success sendVerifyCodeResult
 * moves on to InputVerifyCodeActivity.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.evderix.jcoplus.account.presenter.impl.VerifyAccountPresenterImpl;
import com.evderix.jcoplus.account.util.CountryCodeUtil;
import com.evderix.jcoplus.account.view.IAccountView;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.PatternMatchUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

/**
 * 找回密码：输入账号，发送找回密码验证码
 */
public class ForgotPasswordActivity extends BaseActivity implements IAccountView {

    /**
     * 找回密码. InputVerifyCodeActivity checks verifytype 2 as a password-recovery code, and
     * SetPasswordActivity resets the password for this value.
     */
    public static final int USER_FIND_PWD_VERIFY = 2;

    /**
     * These fields are filled by ForgotPasswordActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, and are null before that.
     */
    @BindView(R.id.country)
    TextView tvCountry;
    @BindView(R.id.iv_country)
    ImageView ivCountry;
    @BindView(R.id.et_username)
    ClearEditText cetUserName;
    @BindView(R.id.btn_next)
    Button btnCommit;
    /**
     * Starts as an empty CountryCode, so its region code is empty until a country arrives. Every
     * read null-checks it, because the extras or the picker result may hold none.
     */
    private CountryCode mCountryCode = new CountryCode();
    private VerifyAccountPresenterImpl mVerifyAccPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Binding has to happen before initViews, which reads the bound fields at once.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        // The presenter is created first because getCurrentCountryCode may be called on it a few
        // lines below.
        mVerifyAccPresenter = new VerifyAccountPresenterImpl(this);
        addUsernameTextWatcher();
        // LoginActivity passes the account typed there and its current country.
        if (getIntent().getSerializableExtra("country_code") != null) {
            mCountryCode = (CountryCode) getIntent().getSerializableExtra("country_code");
        }
        // Without a usable region code the presenter is asked for the current country, and
        // notifyCurrentCountryCode later stores and shows it. Otherwise the passed country is
        // shown immediately.
        if (mCountryCode == null || TextUtils.isEmpty(mCountryCode.getRegionCode())) {
            mVerifyAccPresenter.getCurrentCountryCode();
        } else {
            showCountryCode();
        }
        String userName = getIntent().getStringExtra("username");
        cetUserName.setText(userName);
        // The watcher was added before setText, so the text change already updates visibility and
        // the button. This call sets visibility again for the prefilled value.
        checkUserType(userName);
        // Puts the cursor after the prefilled account; for "abc" the selection is 3.
        if (!TextUtils.isEmpty(userName)) {
            cetUserName.setSelection(userName.length());
        }
    }

    /**
     * As on the register page: digits are a phone number and show the country picker.
     */
    private void checkUserType(String userName) {
        // For example, "name@host" hides the country label and icon. Text that
        // PatternMatchUtil.isNumber accepts shows them, since the country code only matters for a
        // phone number.
        if (TextUtils.isEmpty(userName) || !PatternMatchUtil.isNumber(userName)) {
            ivCountry.setVisibility(View.GONE);
            tvCountry.setVisibility(View.GONE);
        } else {
            ivCountry.setVisibility(View.VISIBLE);
            tvCountry.setVisibility(View.VISIBLE);
        }
    }

    private void addUsernameTextWatcher() {
        cetUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field instead of s; both hold the same text at this point.
                checkUserType(cetUserName.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is enabled only while at least one character is present.
                btnCommit.setEnabled(editable.length() > 0);
            }
        });
    }

    @OnClick({R.id.country, R.id.iv_country})
    void selectCountry() {
        Intent intent = new Intent(this, SelectCountryActivity.class);
        // The current country goes along as "COUNTRYCODE", and the chosen one returns under the
        // same key.
        intent.putExtra("COUNTRYCODE", mCountryCode);
        // 找回密码：2, the login list
        intent.putExtra("SELECT_COUNTRY_ACTION", 2);
        // USER_FIND_PWD_VERIFY doubles as the request code. onActivityResult does not check it and
        // looks only at resultCode.
        startActivityForResult(intent, USER_FIND_PWD_VERIFY);
    }

    @OnClick(R.id.btn_next)
    void commit() {
        // Falls back to the default country so verifyAccountLegal does not get an empty region.
        if (mCountryCode == null || TextUtils.isEmpty(mCountryCode.getRegionCode())) {
            mCountryCode = CountryCodeUtil.getDefaultCountryCode(mContext);
        }
        // As IVerifyAccountPresenter defines: 0 empty, 3 neither phone nor e-mail. Only 1 and 2 go
        // on to verification.
        int flag = mVerifyAccPresenter.verifyAccountType(cetUserName.getText().toString());
        if (flag == 0) {
            ToastUtil.show(R.string.acc_null);
        } else if (flag == 3) {
            ToastUtil.show(R.string.acc_illegal);
        } else {
            mVerifyAccPresenter.verifyAccountLegal(cetUserName.getText().toString(),
                    VerifyAccountPresenterImpl.FORGOT_SEND_CODE, mCountryCode);
        }
    }

    @OnClick(R.id.btn_back_last)
    void backLast() {
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker leaves mCountryCode as it was.
        if (resultCode == RESULT_OK) {
            // On RESULT_OK the picker is expected to return data; without the extra, mCountryCode
            // becomes null and the label keeps its old text.
            mCountryCode = (CountryCode) data.getSerializableExtra("COUNTRYCODE");
            showCountryCode();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showCountryCode() {
        if (mCountryCode != null) {
            // For example, region code US with phone code 1 is shown as "US(1)".
            tvCountry.setText(mCountryCode.getRegionCode() + "(" + mCountryCode.getPhoneCode() + ")");
        }
    }

    @Override
    public void notifyCurrentCountryCode(CountryCode countryCode) {
        // A null country clears mCountryCode. commit then falls back to CountryCodeUtil's default.
        mCountryCode = countryCode;
        showCountryCode();
    }

    @Override
    public void notifyIllegalAccount(VerifyAccountPresenterImpl.IllegalType illegalType) {
        // Shows the same toasts commit uses for flags 0 and 3; any other type shows nothing.
        switch (illegalType) {
            case ACC_NULL:
                ToastUtil.show(R.string.acc_null);
                break;
            case ACC_ILLEGAL:
                ToastUtil.show(R.string.acc_illegal);
                break;
            default:
                break;
        }
    }

    @Override
    public void showSendVerifyCodeLoading() {
        loading();
    }

    @Override
    public void hideSendVerifyCodeLoading() {
        cancelLoading();
    }

    /**
     * The code was sent: the account goes on to the verify-code screen as a password recovery.
     */
    @Override
    public void sendVerifyCodeResult(Throwable throwable) {
        // A null throwable means the code was sent. The intent is built on the application context
        // and carries the account text as the field holds it now.
        if (throwable == null) {
            Intent intent = new Intent(JcoApplication.get(), InputVerifyCodeActivity.class);
            intent.putExtra("account", cetUserName.getText().toString());
            intent.putExtra("verifytype", USER_FIND_PWD_VERIFY);
            intent.putExtra("countryCode", mCountryCode);
            startActivity(intent);
        } else {
            // showError comes from BaseActivity and gets the failure unchanged.
            showError(throwable);
        }
    }
}
