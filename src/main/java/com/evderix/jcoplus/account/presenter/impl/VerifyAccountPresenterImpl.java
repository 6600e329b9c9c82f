/*
 * Validates an account string entered for registration or password recovery and requests a
 * verification code for it. verifyAccountLegal classifies the input as empty, email, digits-only
 * or illegal. The two valid kinds go to sendVerifyCode with UserType.EMAIL or UserType.PHONE, and
 * sendType picks either the registration model or the forgot-password model. Results reach the
 * view on the main thread through sendVerifyCodeResult, with null or the Throwable, followed by
 * hiding the loading indicator. getCurrentCountryCode separately fetches the platform's country
 * list and reports the entries marked default.
 */
package com.evderix.jcoplus.account.presenter.impl;

import android.text.TextUtils;

import com.danale.sdk.platform.constant.user.UserType;
import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.danale.sdk.platform.result.v5.client.GetLoginPhoneCodesResult;
import com.danale.sdk.platform.result.v5.userreg.UserForgetPwdResult;
import com.danale.sdk.platform.result.v5.userreg.UserRegResult;
import com.evderix.jcoplus.account.model.IForgotModel;
import com.evderix.jcoplus.account.model.ISendVerifyCodeModel;
import com.evderix.jcoplus.account.model.impl.ForgotModelImpl;
import com.evderix.jcoplus.account.model.impl.ObtainCountryModelImpl;
import com.evderix.jcoplus.account.model.impl.SendVerifyCodeModelImpl;
import com.evderix.jcoplus.account.presenter.IVerifyAccountPresenter;
import com.evderix.jcoplus.account.view.IAccountView;
import com.evderix.jcoplus.util.PatternMatchUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VerifyAccountPresenterImpl implements IVerifyAccountPresenter {

    private IAccountView iAccountView;
    private ISendVerifyCodeModel sendVerifyCodeModel;
    private IForgotModel iForgotModel;
    /**
     * Used only by getCurrentCountryCode.
     */
    private ObtainCountryModelImpl obtainCountryModel;

    /**
     * Values for sendType. 1 requests a registration code and 2 a forgot-password code. Any other
     * value shows the loading indicator and then sends nothing.
     */
    public static int REGISTER_SEND_CODE = 1;
    public static int FORGOT_SEND_CODE = 2;

    /**
     * verifyAccountLegal reports ACC_NULL for empty input and ACC_ILLEGAL for input that is
     * neither an email address nor a number.
     */
    public enum IllegalType{
        ACC_NULL,ACC_EXIST,ACC_ILLEGAL
    }

    public VerifyAccountPresenterImpl(IAccountView v) {
        this.iAccountView = v;
        sendVerifyCodeModel = new SendVerifyCodeModelImpl();
        iForgotModel = new ForgotModelImpl();
        obtainCountryModel = new ObtainCountryModelImpl();
    }


    /**
     * Returns 0 for null or empty input, 1 for a number, 2 for an email address and 3 otherwise.
     * The number test runs first. Example: "abc" fails both tests and returns 3.
     */
    @Override
    public int verifyAccountType(String account) {
        if(TextUtils.isEmpty(account)){
           return 0;

        }
        else if (PatternMatchUtil.isNumber(account)) {
            return 1;
        }
        else if (PatternMatchUtil.isEmailAddress(account)) {
            return 2;
        }else{
            return 3;
        }
    }

    /**
     * Here the email test runs before the number test. Valid input goes straight to
     * sendVerifyCode, and only invalid input is reported through notifyIllegalAccount.
     */
    @Override
    public void verifyAccountLegal(String account ,int sendType, CountryCode countrycode) {
        if (TextUtils.isEmpty(account)) {
            iAccountView.notifyIllegalAccount(IllegalType.ACC_NULL);
        } else if (PatternMatchUtil.isEmailAddress(account)) {
            // countrycode is passed even for email accounts. It must be non-null, because both
            // sendVerifyCode branches read its phone code.
            sendVerifyCode(account, UserType.EMAIL, countrycode ,sendType);
        } else if (PatternMatchUtil.isNumber(account)) {
            sendVerifyCode(account, UserType.PHONE, countrycode, sendType);
        } else {
            iAccountView.notifyIllegalAccount(IllegalType.ACC_ILLEGAL);
        }
    }

    @Override
    public void sendVerifyCode(String account, UserType userType, CountryCode countryCode, int sendType) {
        if (iAccountView != null) {
            iAccountView.showSendVerifyCodeLoading();
        }
        // The registration path sends the phone and region codes and ignores userType. The
        // forgot-password path sends userType and the phone code only.
        if (sendType == REGISTER_SEND_CODE) {
            sendVerifyCodeModel.sendVerifyCode(account, countryCode.getPhoneCode(), countryCode.getRegionCode()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserRegResult>() {
                @Override
                public void call(UserRegResult registGetVerificationCodeResult) {
                    if (iAccountView != null) {
                        // The result is delivered before the loading indicator is hidden, in both
                        // the success and the error callback.
                        iAccountView.sendVerifyCodeResult(null);
                        iAccountView.hideSendVerifyCodeLoading();
                    }

                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if (iAccountView != null) {
                        iAccountView.sendVerifyCodeResult(throwable);
                        iAccountView.hideSendVerifyCodeLoading();
                    }
                }
            });
        } else if (sendType == FORGOT_SEND_CODE) {
            // Same reporting contract as the registration path, so the view handles both flows
            // through sendVerifyCodeResult.
            iForgotModel.sendForgotPwdCode(account, userType, countryCode.getPhoneCode()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserForgetPwdResult>() {
                        @Override
                        public void call(UserForgetPwdResult forgetPasswordResult) {
                            if (iAccountView != null) {
                                iAccountView.sendVerifyCodeResult(null);
                                iAccountView.hideSendVerifyCodeLoading();
                            }

                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (iAccountView != null) {
                                iAccountView.sendVerifyCodeResult(throwable);
                                iAccountView.hideSendVerifyCodeLoading();
                            }
                        }
                    });
        }

    }


    @Override
    public void getCurrentCountryCode() {
        obtainCountryModel.obtainCurrentCountry().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetLoginPhoneCodesResult>() {
                    @Override
                    public void call(GetLoginPhoneCodesResult countryCodeResult) {
                        // Every entry with isDefault true is reported. Example: if none is marked
                        // default the view is never notified; if two are, notifyCurrentCountryCode
                        // runs twice.
                        for (int i = 0; i < countryCodeResult.getCountryCodes().size(); i++) {
                            if (countryCodeResult.getCountryCodes().get(i).isDefault()) {
                                if (iAccountView != null) {
                                    iAccountView.notifyCurrentCountryCode(countryCodeResult.getCountryCodes().get(i));
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Failures lead to no view call.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }


}
