/*
 * Declares how an account is checked before a code is sent. verifyAccountType classifies it,
 * verifyAccountLegal and sendVerifyCode take a send type and a country, and getCurrentCountryCode
 * looks up the country.
 */
package com.evderix.jcoplus.account.presenter;

import com.danale.sdk.platform.constant.user.UserType;
import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.evderix.jcoplus.base.mvp.IBasePresenter;

/**
 * <p>Description:账号校验并发送验证码的presenter层接口</p>
 */
public interface IVerifyAccountPresenter extends IBasePresenter {

    /**
     * 0 empty, 1 phone number, 2 e-mail, 3 neither.
     */
    int verifyAccountType(String account);

    /**
     * ForgotPasswordActivity calls this with FORGOT_SEND_CODE only after verifyAccountType
     * returned 1 or 2.
     */
    void verifyAccountLegal(String account, int sendType, CountryCode countrycode);

    void sendVerifyCode(String account, UserType userType, CountryCode countryCode, int sendType);

    void getCurrentCountryCode();
}
