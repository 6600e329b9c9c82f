package com.evderix.jcoplus.account.model;

import com.danale.sdk.platform.result.v5.userreg.UserRegResult;
import com.evderix.jcoplus.base.mvp.IBaseModel;

import rx.Observable;

/**
 * <p>Description:注册时发送验证码的model层接口</p>
 */
public interface ISendVerifyCodeModel extends IBaseModel {

    /**
     * Asks the server to send a registration code to a new account, with the phone code and region
     * code of the selected country.
     */
    Observable<UserRegResult> sendVerifyCode(String account, String phoneCode, String regionCode);
}
