/*
 * Declares the model contract for finishing account creation and forgot-password reset. Each call
 * sends a username, password and stamp string, and emits the server's check result as an
 * Observable.
 */
package com.evderix.jcoplus.account.model;

import com.danale.sdk.platform.result.v5.userreg.UserForgetPwdCheckResult;
import com.danale.sdk.platform.result.v5.userreg.UserRegCheckResult;
import com.evderix.jcoplus.base.mvp.IBaseModel;

import rx.Observable;

/**
 * <p>Description:设置密码model接口层</p>
 */
public interface ISetPasswordModel extends IBaseModel {

    Observable<UserRegCheckResult> createAccount(String userName, String password,
                                                 String submitPressStamp, String phoneCode);

    /**
     * Takes a regionCode here, where createAccount takes a phoneCode instead.
     */
    Observable<UserForgetPwdCheckResult> forgotPwdResetAccount(String userName, String password,
                                                               String pressStamp, String regionCode);


}
