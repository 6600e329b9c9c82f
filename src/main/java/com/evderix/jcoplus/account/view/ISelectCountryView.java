/*
 * Callbacks that give a country-picker screen the phone-code lists fetched either for registration
 * or for login, each as its own result type.
 */
package com.evderix.jcoplus.account.view;

import com.danale.sdk.platform.result.v5.client.GetLoginPhoneCodesResult;
import com.danale.sdk.platform.result.v5.client.GetRegPhoneCodesResult;
import com.evderix.jcoplus.base.mvp.IBaseView;

public interface ISelectCountryView extends IBaseView {

    void showRegCountryCodeList(GetRegPhoneCodesResult getRegPhoneCodesResult);

    void showLoginCountryCodeList(GetLoginPhoneCodesResult loginPhoneCodesResult);
}
