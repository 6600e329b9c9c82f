/*
 * Presents the login screen: it sends account and password through the login model and reports the
 * outcome. It also picks the device's current country from the English login code list. Both
 * requests deliver results on the Android main thread to the view passed to the constructor, and
 * both models are created here rather than passed in.
 */
package com.evderix.jcoplus.account.presenter.impl;

import android.text.TextUtils;

import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.danale.sdk.platform.result.v5.client.GetLoginPhoneCodesResult;
import com.danale.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.evderix.jcoplus.account.model.ILoginModel;
import com.evderix.jcoplus.account.model.impl.LoginModelImpl;
import com.evderix.jcoplus.account.model.impl.ObtainCountryModelImpl;
import com.evderix.jcoplus.account.presenter.ILoginPresenter;
import com.evderix.jcoplus.account.view.ILoginView;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class LoginPresenterImpl implements ILoginPresenter {


    private ILoginView loginView;
    private ILoginModel loginModel;
    private ObtainCountryModelImpl obtainCountry;

    public LoginPresenterImpl(ILoginView view) {
        this.loginView = view;
        loginModel = new LoginModelImpl();
        obtainCountry = new ObtainCountryModelImpl();
    }

    @Override
    public void verifyAccountType(String account) {
        if(TextUtils.isEmpty(account)) {

        }

    }

    @Override
    public void login(String account, String password) {
        // The view receives null on success and the Throwable on failure.
        loginModel.login(account, password)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UserLoginResult>() {
                    @Override
                    public void call(UserLoginResult userLoginResult) {
                        loginView.notifyLoginResult(null);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        loginView.notifyLoginResult(throwable);
                    }
                });
    }

    @Override
    public void getCurrentCountryCode() {
        obtainCountry.obtainCurrentCountry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetLoginPhoneCodesResult>() {
            @Override
            public void call(GetLoginPhoneCodesResult countryCodeResult) {
            CountryCode currentCountry = null;
                // Keeps the first entry flagged as default; for example, [A, B(default),
                // C(default)] gives B.
                for (int i = 0;i < countryCodeResult.getCountryCodes().size();i++){
                    if(countryCodeResult.getCountryCodes().get(i).isDefault() && loginView != null) {
                        currentCountry = countryCodeResult.getCountryCodes().get(i);
                        break;
                    }
                }
                // With no default entry the first country in the list is used; for example, [A, B]
                // gives A.
                if(currentCountry == null) {
                    currentCountry = countryCodeResult.getCountryCodes().get(0);
                }
                loginView.notifyCurrentCountryCode(currentCountry);
            }
        }, new Action1<Throwable>() {
            // A failed lookup is ignored, so the view is not notified.
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

}
