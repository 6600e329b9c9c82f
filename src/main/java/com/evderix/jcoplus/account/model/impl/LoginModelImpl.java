package com.evderix.jcoplus.account.model.impl;

import com.danale.sdk.platform.constant.user.LoginDetect;
import com.danale.sdk.platform.constant.user.UserType;
import com.danale.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.danale.sdk.platform.service.v5.AccountService;
import com.evderix.jcoplus.account.model.ILoginModel;

import rx.Observable;

public class LoginModelImpl implements ILoginModel {

    /**
     * Same request as the auto-login of WelcomeActivity: an account containing "@" logs in as
     * e-mail, anything else as phone.
     */
    @Override
    public Observable<UserLoginResult> login(String account, String password) {
        return AccountService.getService().login(1, account, password,
                account.contains("@") ? UserType.EMAIL : UserType.PHONE, "", "", null, LoginDetect.CLOSE, "");
    }
}
