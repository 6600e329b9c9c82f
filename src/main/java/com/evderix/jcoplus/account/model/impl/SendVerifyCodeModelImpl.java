/*
 * Implements ISendVerifyCodeModel by passing account, phone code and region code straight to
 * AccountService.userRegister. It returns that Observable unchanged. The leading constant 1 is the
 * same first argument LoginModelImpl passes to login.
 */
package com.evderix.jcoplus.account.model.impl;

import com.danale.sdk.platform.result.v5.userreg.UserRegResult;
import com.danale.sdk.platform.service.v5.AccountService;
import com.evderix.jcoplus.account.model.ISendVerifyCodeModel;

import rx.Observable;

public class SendVerifyCodeModelImpl implements ISendVerifyCodeModel {

    @Override
    public Observable<UserRegResult> sendVerifyCode(String account, String phoneCode, String regionCode) {
        return AccountService.getService().userRegister(1, account, phoneCode, regionCode);
    }
}
