/*
 * Lets the user enter the verification code sent to an account and has
 * InputVerifyCodePresenterImpl check it. The launching intent carries the account, a verify type
 * and a country code; without an account the activity removes itself. Type 1 checks against
 * USER_REGIST_VERIFY and type 2 against USER_FIND_PWD_VERIFY. The presenter drives a resend
 * countdown through notifyResendVerifyCodeState and reports the check through
 * notifyCheckVerifyCodeResult. On success, the same intent is reused to open SetPasswordActivity.
 * onDestroy stops the countdown.
 */
package com.evderix.jcoplus.account.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.sdk.platform.constant.user.UserType;
import com.danale.sdk.platform.constant.user.VerifyType;
import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.danale.sdk.utils.MetaDataUtil;
import com.evderix.jcoplus.account.presenter.impl.InputVerifyCodePresenterImpl;
import com.evderix.jcoplus.account.view.IInputVerifyCodeView;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.NormalEditText;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.PatternMatchUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

/**
 * 输入验证码界面
 */
public class InputVerifyCodeActivity extends BaseActivity implements IInputVerifyCodeView {

    @BindView(R.id.et_verifycode)
    NormalEditText etCode;
    @BindView(R.id.verifycode_tips)
    TextView tvCodeTip;
    @BindView(R.id.verifycode_type)
    TextView tvType;
    @BindView(R.id.commit)
    Button btnNext;
    @BindView(R.id.getCode)
    Button btnResend;

    private InputVerifyCodePresenterImpl inputVcPresenter;
    private String mUserName;
    private int mVerifyType;
    /**
     * This default instance is overwritten in initViews by the countryCode intent extra.
     */
    private CountryCode mCountryCode = new CountryCode();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_verifycode);
        ButterKnife.bind(this);

        initViews();
    }

    private void initViews() {
        // With no account there is nothing to verify, so the activity leaves before the presenter
        // is created. inputVcPresenter then stays null, which onDestroy allows for.
        if (null == getCurrentIntent() || null == getCurrentIntent().getStringExtra("account")) {
            ActivityStackUtil.remove(this);
            return;
        }
        mUserName = getCurrentIntent().getStringExtra("account");
        tvCodeTip.setText(mUserName);
        mVerifyType = getCurrentIntent().getIntExtra("verifytype", 0);
        mCountryCode = (CountryCode) getCurrentIntent().getSerializableExtra("countryCode");
        inputVcPresenter = new InputVerifyCodePresenterImpl(this);
        // The label starts empty; the presenter's countdown fills it through
        // notifyResendVerifyCodeState.
        btnResend.setText("");
        // Only the label depends on this: accounts accepted by PatternMatchUtil.isNumber get the
        // phone text and all others get the mail text.
        if (PatternMatchUtil.isNumber(mUserName)) {
            tvType.setText(R.string.phone_account_verify);
        }else {
            tvType.setText(R.string.mail_account_verify);
        }
        addCodeTextWatcher();
        inputVcPresenter.countDownResend();
    }

    private void addCodeTextWatcher() {
        etCode.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Next is enabled once four or more characters are present. For example, "123"
                // keeps it disabled and "1234" enables it. Whether the code is right is left to
                // the presenter.
                if (s.length() >= 4) {
                    btnNext.setEnabled(true);
                }else {
                    btnNext.setEnabled(false);
                }
            }
        });
    }

    @OnClick(R.id.commit)
    void commit(){
       // Guards the empty case separately from the four-character button rule.
       if (TextUtils.isEmpty(etCode.getText().toString())) {
           ToastUtil.show(R.string.enter_code);
           return;
       }
        loading();
        // Only verify types 1 and 2 map to a VerifyType; any other value sends no check.
        if (mVerifyType == 1) {
            inputVcPresenter.checkVerifyCode(mUserName, mCountryCode.getPhoneCode(), VerifyType.USER_REGIST_VERIFY, etCode.getText().toString());
        } else if (mVerifyType == 2) {
            inputVcPresenter.checkVerifyCode(mUserName, mCountryCode.getPhoneCode(), VerifyType.USER_FIND_PWD_VERIFY, etCode.getText().toString());
        }
    }

    @OnClick(R.id.btn_back_last)
    void backLast() {
        ActivityStackUtil.remove(this);
    }

    @Override
    public void notifyResendVerifyCodeState(int resendType) {
        // resendType carries either the RESEND_CODE marker or the remaining seconds. At the
        // marker, the button reads "get again" in the normal color and can be clicked. Any other
        // value, e.g. 42, shows the text with "(42s)" appended in grey, and the click listener is
        // removed.
        if (resendType == InputVerifyCodePresenterImpl.RESEND_CODE) {
            btnResend.setText(R.string.get_again);
            btnResend.setTextColor(getResources().getColor(R.color.font_color));
            btnResend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The countdown restarts first, then a new code is sent by email or by phone,
                    // whichever pattern the account matches. An account matching neither gets no
                    // new code.
                    inputVcPresenter.countDownResend();
                    if (PatternMatchUtil.isEmailAddress(mUserName)) {
                        inputVcPresenter.sendVerifyCode(mUserName, UserType.EMAIL, mCountryCode, mVerifyType, MetaDataUtil.getCoreCode(InputVerifyCodeActivity.this));
                    } else if (PatternMatchUtil.isNumber(mUserName)) {
                        inputVcPresenter.sendVerifyCode(mUserName, UserType.PHONE, mCountryCode, mVerifyType, MetaDataUtil.getCoreCode(InputVerifyCodeActivity.this));
                    }
                }
            });
        } else {
            btnResend.setText(getResources().getString(R.string.get_again) + "(" + resendType + "s)");
            btnResend.setTextColor(getResources().getColor(R.color.grey_999999));
            btnResend.setOnClickListener(null);
        }
    }

    @Override
    public void notifyCheckVerifyCodeResult(Throwable e) {
        cancelLoading();
        if (null == e) {
            // The incoming intent still holds account and verifytype, so retargeting it forwards
            // them to SetPasswordActivity along with the entered code and the country code.
            getCurrentIntent().setClass(this, SetPasswordActivity.class);
            getCurrentIntent().putExtra("verifycode", etCode.getText().toString());
            getCurrentIntent().putExtra("countryCode", mCountryCode);
            startActivity(getCurrentIntent());
            // Closes this screen once the password screen has been started.
            finish();
        }else {
            showError(e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the activity is also removed from ActivityStackUtil's
        // stack.
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is null when initViews returned early for a missing account.
        if (null != inputVcPresenter){
            inputVcPresenter.countDownStop();
        }
    }
}
