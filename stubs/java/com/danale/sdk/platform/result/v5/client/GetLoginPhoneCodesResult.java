// Stands in for the Danale SDK class GetLoginPhoneCodesResult.
package com.danale.sdk.platform.result.v5.client;

import com.danale.sdk.platform.entity.countrycode.CountryCode;
import java.util.List;

/** The countries an account may log in from. */
public class GetLoginPhoneCodesResult {
    private final List<CountryCode> countryCodes;

    public GetLoginPhoneCodesResult(List<CountryCode> countryCodes) {
        this.countryCodes = countryCodes;
    }

    public List<CountryCode> getCountryCodes() {
        return countryCodes;
    }
}
