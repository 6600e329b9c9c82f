package com.evderix.jcoplus.account.presenter;

import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.evderix.jcoplus.base.mvp.IBasePresenter;

/**
 * <p>Description:设置密码presenter层接口</p>
 */
public interface ISetPasswordPresenter extends IBasePresenter {

    /**
     * Creates the account, or resets its password when fromType is
     * ForgotPasswordActivity.USER_FIND_PWD_VERIFY.
     */
    void createAccount(String userName, String password, String verificationCode,
                       CountryCode countryCode, int fromType);
}
