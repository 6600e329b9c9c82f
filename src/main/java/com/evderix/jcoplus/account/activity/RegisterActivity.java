/*
 * Registration screen where the user enters an account name, has a country code resolved, and asks
 * for a verification code. The country code in mCountryCode comes from the launch extra, else from
 * the register country list fetched on start, and can later be replaced by a SelectCountryActivity
 * result or a presenter callback. The next button passes the name to VerifyAccountPresenterImpl,
 * which reports back through notifyIllegalAccount or sendVerifyCodeResult; on success
 * InputVerifyCodeActivity opens with the account and country code. A register agreement dialog
 * opens shortly after start, and disagreeing closes the screen.
 */
package com.evderix.jcoplus.account.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import com.danale.sdk.platform.entity.v5.AgreementInfo;
import com.danale.sdk.platform.result.v5.client.GetRegPhoneCodesResult;
import com.evderix.jcoplus.account.model.impl.ObtainCountryModelImpl;
import com.evderix.jcoplus.account.presenter.impl.AgreementPresenterImpl;
import com.evderix.jcoplus.account.presenter.impl.VerifyAccountPresenterImpl;
import com.evderix.jcoplus.account.util.CountryCodeUtil;
import com.evderix.jcoplus.account.view.IAccountView;
import com.evderix.jcoplus.account.view.IAgreementView;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.AgreementCache;
import com.evderix.jcoplus.ui.ClearEditText;
import com.evderix.jcoplus.ui.dialog.AgreementDialog;
import com.evderix.jcoplus.ui.dialog.LoadingDialog;
import com.evderix.jcoplus.ui.dialog.RegisterAgreementDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.PatternMatchUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 注册
 */
public class RegisterActivity extends BaseActivity implements IAccountView, IAgreementView {

    /**
     * 用户注册
     */
    public static final int USER_REGISTER_VERIFY = 1;

    @BindView(R.id.country)
    TextView tvCountry;
    @BindView(R.id.iv_country)
    ImageView ivCountry;
    @BindView(R.id.et_username)
    ClearEditText cetUserName;
    @BindView(R.id.btn_next)
    Button btnCommit;
    /**
     * Starts as an empty CountryCode, so its empty region code makes initViews fetch a default;
     * every later source overwrites this single field, and commit and sendVerifyCodeResult read
     * it.
     */
    private CountryCode mCountryCode = new CountryCode();
    private VerifyAccountPresenterImpl mVerifyAccPresenter;
    private ObtainCountryModelImpl obtainCountryModel;

    /**
     * 登录跳转注册
     */
    public static void toRegisterActivity(Context from, CountryCode countryCode) {
        // The code travels as the serializable extra "country_code", which initViews reads back.
        Intent intent = new Intent(from, RegisterActivity.class);
        intent.putExtra("country_code", countryCode);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initViews();

        // A Handler created here posts to the current (main) thread's looper, so the agreement
        // dialog opens 100 ms later, after onCreate has returned and the layout is in place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RegisterActivity.this.onLoadAgreeDialog();
            }
        }, 100);
    }


    private void initViews() {
        if (getIntent() == null) {
            ActivityStackUtil.remove(this);
        }
        // Without the extra, the empty default object stays and the lookup below runs.
        if (getIntent().getSerializableExtra("country_code") != null) {
            mCountryCode = (CountryCode) getIntent().getSerializableExtra("country_code");
        }
        //获取默认国家
        if (mCountryCode == null || TextUtils.isEmpty(mCountryCode.getRegionCode())) {
            // The loading dialog stays up until the request ends; the success and error callbacks
            // both call cancelLoading.
            loading();
            obtainCountryModel = new ObtainCountryModelImpl();
            obtainCountryModel.obtainRegCountryCodelist().
                    observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<GetRegPhoneCodesResult>() {
                        @Override
                        public void call(GetRegPhoneCodesResult countryCodeResult) {
                            // Takes the first entry flagged as default and stops; for a list [A,
                            // B(default), C], B is chosen and shown.
                            for (int i = 0; i < countryCodeResult.getCountryCodes().size(); i++) {
                                if (countryCodeResult.getCountryCodes().get(i).isDefault()) {
                                    mCountryCode = countryCodeResult.getCountryCodes().get(i);
                                    showCountryCode();
                                    break;
                                }
                            }
                            // If no entry was flagged, the region code is still empty, so the
                            // first entry of the list is used instead.
                            if (mCountryCode == null || TextUtils.isEmpty(mCountryCode.getRegionCode())) {
                                if (countryCodeResult != null && countryCodeResult.getCountryCodes() != null) {
                                    mCountryCode = countryCodeResult.getCountryCodes().get(0);
                                    showCountryCode();
                                }
                            }
                            cancelLoading();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure mCountryCode keeps its empty value; commit later falls
                            // back to CountryCodeUtil's default.
                            cancelLoading();
                        }
                    });

        } else {
            showCountryCode();
        }

        // Results of this presenter come back through the IAccountView methods further down.
        mVerifyAccPresenter = new VerifyAccountPresenterImpl(this);

        addUsernameTextWatcher();
        // An empty name counts as not numeric, so the country views start hidden.
        checkUserType(null);
    }

    /**
     * Country text and icon are shown only while the name is all digits per PatternMatchUtil;
     * names are cut to 15 characters when numeric and 40 otherwise. For example, 16 digits become
     * the first 15. The setText call fires onTextChanged again, which then finds the name within
     * its limit and changes nothing.
     */
    private void checkUserType(String userName) {
        if (TextUtils.isEmpty(userName) || !PatternMatchUtil.isNumber(userName)) {
            ivCountry.setVisibility(View.GONE);
            tvCountry.setVisibility(View.GONE);
            if (null != userName && userName.length() > 40) {
                cetUserName.setText(userName.substring(0, 40));
                // Puts the cursor back at the end of the shortened text.
                cetUserName.setSelection(cetUserName.getText().length());
            }
        } else {
            ivCountry.setVisibility(View.VISIBLE);
            tvCountry.setVisibility(View.VISIBLE);
            if (userName.length() > 15) {
                cetUserName.setText(userName.substring(0, 15));
                cetUserName.setSelection(cetUserName.getText().length());
            }
        }
    }

    private void addUsernameTextWatcher() {
        cetUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Reads the whole field rather than the changed span, so the limits apply to the
                // full name.
                checkUserType(cetUserName.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The next button is enabled only from 6 characters on; "12345" keeps it disabled.
                if (editable.length() >= 6) {
                    btnCommit.setEnabled(true);
                } else {
                    btnCommit.setEnabled(false);
                }
            }
        });
    }

    @OnClick({R.id.country, R.id.iv_country})
    void selectCountry() {
        // Action 3 makes SelectCountryActivity load the register list, since it treats every value
        // other than 1 or 2 that way. The choice comes back in onActivityResult.
        Intent intent = new Intent(this, SelectCountryActivity.class);
        intent.putExtra("COUNTRYCODE", mCountryCode);
        intent.putExtra("SELECT_COUNTRY_ACTION", 3);// 注册：3
        startActivityForResult(intent, USER_REGISTER_VERIFY);
    }

    @OnClick(R.id.btn_next)
    void commit() {
        // Guarantees a non-empty country code before the request, even if the startup lookup
        // failed.
        if (mCountryCode == null || TextUtils.isEmpty(mCountryCode.getRegionCode())) {
            mCountryCode = CountryCodeUtil.getDefaultCountryCode(mContext);
        }

        // A result of 0 means an empty name and 3 an illegal one; any other value goes on to
        // verifyAccountLegal in REGISTER_SEND_CODE mode.
        int flag = mVerifyAccPresenter.verifyAccountType(cetUserName.getText().toString());
        if (flag == 0) {
            ToastUtil.show(R.string.acc_null);
        } else if (flag == 3) {
            ToastUtil.show(R.string.acc_illegal);
        } else {
            mVerifyAccPresenter.verifyAccountLegal(cetUserName.getText().toString(), VerifyAccountPresenterImpl.REGISTER_SEND_CODE, mCountryCode);
        }
    }

    @OnClick(R.id.btn_back_last)
    void backLast() {
        ActivityStackUtil.remove(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK replaces the code; SelectCountryActivity sets it only when a row is
        // tapped, so leaving that screen another way keeps the current code.
        if (resultCode == RESULT_OK) {
            mCountryCode = (CountryCode) data.getSerializableExtra("COUNTRYCODE");
            showCountryCode();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void notifyIllegalAccount(VerifyAccountPresenterImpl.IllegalType type) {
        switch (type) {
            case ACC_NULL:
                ToastUtil.show(R.string.acc_null);
                break;
            case ACC_EXIST:
                ToastUtil.show(com.danale.sdk.R.string.platform_error_code_2152);
                break;
            case ACC_ILLEGAL:
                ToastUtil.show(R.string.acc_illegal);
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

    @Override
    public void sendVerifyCodeResult(Throwable throwable) {
        // A null throwable means the code was sent. This screen stays open under
        // InputVerifyCodeActivity, which receives verifytype USER_REGISTER_VERIFY.
        if (throwable == null) {
            Intent intent = new Intent(JcoApplication.get(), InputVerifyCodeActivity.class);
            intent.putExtra("account", cetUserName.getText().toString());
            intent.putExtra("verifytype", USER_REGISTER_VERIFY);
            intent.putExtra("countryCode", mCountryCode);
            startActivity(intent);
        } else {
            showError(throwable);
        }
    }

    @Override
    public void notifyCurrentCountryCode(CountryCode code) {
        // Only stores the code; the label changes on the next showCountryCode call.
        mCountryCode = code;
    }

    @Override
    public void showCountryCode() {
        if (mCountryCode != null) {
            // Shows the region code followed by the phone code in parentheses.
            tvCountry.setText(mCountryCode.getRegionCode() + "(" + mCountryCode.getPhoneCode() + ")");
        }
    }

    /**
     * Opens WebViewActivity with a TITLE key; the View parameter fits the signature of a layout
     * onClick handler, as does seePrivate.
     */
    public void seeService(View v) {
        Intent intent = new Intent();
        intent.putExtra("TITLE", "User_Protocol");
        intent.setClass(this, WebViewActivity.class);
        startActivity(intent);
    }

    public void seePrivate(View v) {
        Intent intent = new Intent();
        intent.putExtra("TITLE", "privacy_agreement");
        intent.setClass(this, WebViewActivity.class);
        startActivity(intent);
    }

    private void onLoadAgreeDialog() {
        final RegisterAgreementDialog dialog = RegisterAgreementDialog.create(mContext);
        dialog.setOnAgreementListener(new RegisterAgreementDialog.OnAgreementListener() {
            @Override
            public void onAgree() {

            }

            @Override
            public void onDisagree() {
                // Agreeing only closes the dialog; disagreeing takes this activity off the stack.
                ActivityStackUtil.remove(RegisterActivity.this);
            }
        });
        dialog.show();
    }


    private void showDialog() {
        dialog = new AgreementDialog(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnAgreementReadListener(new AgreementDialog.OnAgreementReadListener() {
            @Override
            public void onAgreement() {
                AgreementCache.getInstance().setAgreementInfo(mAgreementInfo);
                AgreementCache.getInstance().setAcceptAgreementInfo(true);
            }

            @Override
            public void onDisAgreement() {
                AgreementCache.getInstance().setAcceptAgreementInfo(false);
                RegisterActivity.this.finish();
            }
        });
        dialog.show();
    }

    private void queryRegisterServiceInfo() {
        loading();
        mAgreementPresenter = new AgreementPresenterImpl(this);
        mAgreementPresenter.bind(this);
        mAgreementPresenter.requestAgreementUrl();
    }

    private AgreementDialog dialog;
    private AgreementInfo mAgreementInfo;
    private AgreementPresenterImpl mAgreementPresenter;

    @Override
    public void onNeedConfirmAgreement(boolean need, AgreementInfo info) {

    }

    @Override
    public void onGetAgreementInfoSuccess(AgreementInfo info) {
        // Copies the three agreement links into the dialog field that showDialog creates.
        mAgreementInfo = info;
        if (mAgreementInfo != null) {
            dialog.setUrl(info.getAgreementUrl());
            dialog.setPrivacyUrl(info.getAgreementPrivacyUrl());
            dialog.setAgreementUrl(info.getAgreementTermUrl());
        }
    }

    @Override
    public void onGetAgreementInfoFailed() {
        // A failed agreement lookup ends the screen after the message.
        ToastUtil.show(R.string.get_info_error);
        RegisterActivity.this.finish();
    }

    @Override
    public void onAcceptAgreement() {

    }

    @Override
    public void onRejectAgreement() {
    }

    @Override
    public void onBackPressed() {
        // A visible loading dialog is dismissed first; either way the activity is removed through
        // ActivityStackUtil, without calling super.
        LoadingDialog dialog = LoadingDialog.getDialog();
        if (dialog != null && dialog.isShowing()) {
            cancelLoading();
            ActivityStackUtil.remove(this);
        } else
            ActivityStackUtil.remove(this);
    }
}
