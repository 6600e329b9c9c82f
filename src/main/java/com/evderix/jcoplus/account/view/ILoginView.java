/*
 * Callbacks for a login screen: which country code to show, and the login outcome passed as a
 * throwable.
 */
package com.evderix.jcoplus.account.view;

import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.evderix.jcoplus.base.mvp.IBaseView;

public interface ILoginView extends IBaseView {


    void notifyCurrentCountryCode(CountryCode countryCode);

    void  notifyLoginResult(Throwable throwable);

}
