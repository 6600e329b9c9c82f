/*
 * Declares the model contract for requesting a forgot-password verification code for an account,
 * emitting the server result as an Observable.
 */
package com.evderix.jcoplus.account.model;

import com.danale.sdk.platform.constant.user.UserType;
import com.danale.sdk.platform.result.v5.userreg.UserForgetPwdResult;

import rx.Observable;

/**
 * <p>Description:账户找回部分model层接口</p>
 */
public interface IForgotModel {

    Observable<UserForgetPwdResult> sendForgotPwdCode(String account, UserType userType, String countryCode);

}
