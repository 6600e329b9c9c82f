/*
 * Declares the presenter for the user-agreement flow: fetching its content, checking acceptance
 * and sending the user's decision.
 */
package com.evderix.jcoplus.account.presenter;

import com.evderix.jcoplus.account.view.IAgreementView;

public interface IAgreementPresenter {

    /**
     * Every result is delivered to the view given here.
     */
    void bind(IAgreementView iview);

    /**
     * 获取协议内容
     */
    void requestAgreementUrl();

    /**
     * 从服务端检查是否需要阅读协议
     */
    void checkUserAgreementState();

    /**
     * 接受用户协议
     */
    void acceptAgreement(String agreementVer,boolean accept);
}
