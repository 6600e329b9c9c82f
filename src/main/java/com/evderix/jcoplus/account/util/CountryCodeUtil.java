/*
 * Chooses the default country code for a phone-number field by matching the device locale's
 * country against the parsed region codes. If there is no list or no match, it builds a fixed
 * fallback entry: China when the device language is Chinese, otherwise Singapore.
 */
package com.evderix.jcoplus.account.util;

import android.content.Context;

import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.evderix.jcoplus.util.DataUtil;

import java.util.List;
import java.util.Locale;

public class CountryCodeUtil {

    public static CountryCode getDefaultCountryCode(Context context) {
        List<CountryCode> countryCodeList = CountryCodeParseHelper.getInstance().getCountryCodeList(context);
        CountryCode defaultCountryCode = null;
        if (!DataUtil.isEmpty(countryCodeList)) {
            // getCountry gives an upper-case two-letter code such as "US", compared exactly
            // against each region_code, and the first match wins.
            String sysCountryCode = Locale.getDefault().getCountry();
            if (sysCountryCode != null) {
                for (CountryCode countryCode : countryCodeList) {
                    if (sysCountryCode.equals(countryCode.getRegionCode())) {
                        defaultCountryCode = countryCode;
                        break;
                    }
                }
            }
        }
        if (defaultCountryCode == null) {
            defaultCountryCode = new CountryCode();
            // A zh_TW locale with no "TW" entry in the list still falls back to the China entry,
            // because only the language is checked here.
            if (Locale.getDefault().getLanguage().equals("zh")) {
                defaultCountryCode.setPhoneCode("86");
                defaultCountryCode.setRegionCode("CN");
                defaultCountryCode.setFlagUrl("https://p1.ictun.com/region-flag/CN.png");
                defaultCountryCode.setIsdefault(1);
                defaultCountryCode.setRegionName("中国");
            } else {
                defaultCountryCode.setPhoneCode("65");
                defaultCountryCode.setRegionCode("SG");
                defaultCountryCode.setFlagUrl("https://p1.ictun.com/region-flag/SG.png");
                defaultCountryCode.setIsdefault(1);
                defaultCountryCode.setRegionName("新加坡");
            }
        }
        return defaultCountryCode;
    }
}
