/*
 * Declares the login screen's actions: classify the account, log in, and look up the current
 * country.
 */
package com.evderix.jcoplus.account.presenter;

import com.evderix.jcoplus.base.mvp.IBasePresenter;

/**
 * <p>Description:登录presenter层接口</p>
 */
public interface ILoginPresenter extends IBasePresenter {

    /**
     * Returns nothing, unlike IVerifyAccountPresenter's version, so its outcome has to reach the
     * caller another way.
     */
    void verifyAccountType(String account);

    /**
     * 登录
     */
    void login(String account, String password);

    /**
     * 获取当前所在国家的国家码
     */
    void getCurrentCountryCode();
}
