/*
 * Implements the forgot-password model as a single pass-through to the SDK's V5 account service.
 */
package com.evderix.jcoplus.account.model.impl;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.constant.user.UserType;
import com.danale.sdk.platform.result.v5.userreg.UserForgetPwdResult;
import com.evderix.jcoplus.account.model.IForgotModel;

import rx.Observable;

/**
 * <p>Description:账户找回相关model</p>
 */
public class ForgotModelImpl implements IForgotModel {

    @Override
    public Observable<UserForgetPwdResult> sendForgotPwdCode(String account, UserType userType, String countryCode) {
        // The service takes the country code before the account, the reverse of this method's
        // parameter order, after a fixed leading 1.
        return Danale.get().getAccountServiceV5().forgetPassword(1, countryCode, account);
    }
}
