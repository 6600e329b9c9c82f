/*
 * Fetches country phone-code lists from the SDK client service. The registration and login lists
 * are in Chinese or English, chosen from the device's default locale.
 */
package com.evderix.jcoplus.account.model.impl;

import android.util.Log;

import com.danale.sdk.Danale;
import com.danale.sdk.platform.constant.countrycode.Language;
import com.danale.sdk.platform.result.v5.client.GetLoginPhoneCodesResult;
import com.danale.sdk.platform.result.v5.client.GetRegPhoneCodesResult;
import com.evderix.jcoplus.account.model.IObtainCountryModel;

import java.util.Locale;

import rx.Observable;

public class ObtainCountryModelImpl implements IObtainCountryModel {

    @Override
    public Observable<GetLoginPhoneCodesResult> obtainCurrentCountry() {
        // Always requests the English login list with a fixed argument of 14, whatever the device
        // language.
        return Danale.get().getClientService().getLoginPhoneCodes(14, Language.ENGLISH);
    }


    @Override
    public Observable<GetRegPhoneCodesResult> obtainRegCountryCodelist() {
        Log.e("LANGUAGE",Locale.getDefault().getLanguage());
        // getLanguage() returns only the language part, so zh_CN and zh_TW both select Chinese.
        // Any other language, such as fr_FR, falls back to English with a different fixed
        // argument.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            return Danale.get().getClientService().getRegPhoneCodes(12, Language.CHINESE);
        } else {
            return Danale.get().getClientService().getRegPhoneCodes(13, Language.ENGLISH);
        }
    }

    @Override
    public Observable<GetLoginPhoneCodesResult> obtainLoginCountryCodelist() {
        // Same locale rule as the registration list, but fetching login codes.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            return Danale.get().getClientService().getLoginPhoneCodes(12, Language.CHINESE);
        } else {
            return Danale.get().getClientService().getLoginPhoneCodes(13, Language.ENGLISH);
        }
    }

}
