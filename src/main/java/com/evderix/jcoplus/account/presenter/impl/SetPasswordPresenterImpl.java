/*
 * Turns a set-password submission into one of two platform requests. When fromType equals
 * ForgotPasswordActivity.USER_FIND_PWD_VERIFY it resets a forgotten password; otherwise it
 * registers a new account. The presenter keeps the view it was given and builds its own model in
 * the constructor. Both paths answer on the Android main thread through the single view method
 * notifyCreateAccountResult: null on success, the Throwable on failure. Each callback checks the
 * view for null before using it.
 */
package com.evderix.jcoplus.account.presenter.impl;

import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.danale.sdk.platform.result.v5.userreg.UserForgetPwdCheckResult;
import com.danale.sdk.platform.result.v5.userreg.UserRegCheckResult;
import com.danale.sdk.throwable.PlatformApiError;
import com.evderix.jcoplus.account.activity.ForgotPasswordActivity;
import com.evderix.jcoplus.account.model.ISetPasswordModel;
import com.evderix.jcoplus.account.model.impl.SetPasswordModelImpl;
import com.evderix.jcoplus.account.presenter.ISetPasswordPresenter;
import com.evderix.jcoplus.account.view.ISetPasswordView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class SetPasswordPresenterImpl implements ISetPasswordPresenter {
    /**
     * View that receives the outcome; each callback null-checks it before use.
     */
    private ISetPasswordView setPasswordView;
    /**
     * Created here rather than injected, so every presenter instance has its own model.
     */
    private ISetPasswordModel setPasswordModel;

    public SetPasswordPresenterImpl(ISetPasswordView v) {
        setPasswordView = v;
        setPasswordModel = new SetPasswordModelImpl();
    }

    @Override
    public void createAccount(String userName, String password, String verificationCode, CountryCode countryCode, int fromType) {

        // Any fromType other than USER_FIND_PWD_VERIFY falls through to registration. countryCode
        // must be non-null because both branches call getPhoneCode on it.
        if (fromType == ForgotPasswordActivity.USER_FIND_PWD_VERIFY) {
            // Only the phone code of countryCode is sent; its region code is not used by either
            // branch.
            setPasswordModel.forgotPwdResetAccount(userName, password, verificationCode, countryCode.getPhoneCode())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<UserForgetPwdCheckResult>() {
                @Override
                public void call(UserForgetPwdCheckResult checkForgetPasswordResult) {
                    if(setPasswordView != null){
                        // The result object is not read; success is signalled to the view purely
                        // by passing null.
                        setPasswordView.notifyCreateAccountResult(null);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    if(setPasswordView != null){
                        setPasswordView.notifyCreateAccountResult(throwable);
                    }
                }
            });
        } else {
            // observeOn moves both callbacks to the main thread so the view is updated on the UI
            // thread. The returned subscription is not stored.
            setPasswordModel.createAccount(userName, password, verificationCode, countryCode.getPhoneCode()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserRegCheckResult>() {
                        @Override
                        public void call(UserRegCheckResult checkRegistV2Result) {
                            if(setPasswordView != null){
                                // Same contract as the reset path, so the view handles both flows
                                // with one method.
                                setPasswordView.notifyCreateAccountResult(null);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // PlatformApiError failures and any other throwable both reach the
                            // view.
                            if (throwable instanceof PlatformApiError) {
                                if(setPasswordView != null){
                                    setPasswordView.notifyCreateAccountResult(throwable);
                                }
                            } else if (setPasswordView != null) {
                                setPasswordView.notifyCreateAccountResult(throwable);
                            }
                        }
                    });
        }
    }
}
