package com.evderix.jcoplus.account.model;

import com.danale.sdk.platform.result.v5.userlogin.UserLoginResult;
import com.evderix.jcoplus.base.mvp.IBaseModel;

import rx.Observable;

/**
 * <p>Description:登录model层接口</p>
 */
public interface ILoginModel extends IBaseModel {

    /**
     * Logs in to the platform with the account (phone number or e-mail) and its password.
     */
    Observable<UserLoginResult> login(String account, String password);
}
