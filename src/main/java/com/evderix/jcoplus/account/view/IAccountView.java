/*
 * Callbacks a presenter uses to drive an account-entry screen: choosing and reporting the country
 * code, flagging an invalid account by type, and sending a verification code with loading and
 * result notifications.
 */
package com.evderix.jcoplus.account.view;

import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.evderix.jcoplus.account.presenter.impl.VerifyAccountPresenterImpl;
import com.evderix.jcoplus.base.mvp.IBaseView;

public interface IAccountView extends IBaseView {

    void showCountryCode();

    void notifyCurrentCountryCode(CountryCode countryCode);

    void notifyIllegalAccount(VerifyAccountPresenterImpl.IllegalType illegalType);

    void showSendVerifyCodeLoading();

    void hideSendVerifyCodeLoading();

    void sendVerifyCodeResult(Throwable throwable);
}
