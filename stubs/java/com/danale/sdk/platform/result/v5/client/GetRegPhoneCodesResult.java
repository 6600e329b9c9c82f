// Stands in for the Danale SDK class GetRegPhoneCodesResult.
package com.danale.sdk.platform.result.v5.client;

import com.danale.sdk.platform.entity.countrycode.CountryCode;
import java.util.List;

/** The countries an account may be registered in. */
public class GetRegPhoneCodesResult {
    private final List<CountryCode> countryCodes;

    public GetRegPhoneCodesResult(List<CountryCode> countryCodes) {
        this.countryCodes = countryCodes;
    }

    public List<CountryCode> getCountryCodes() {
        return countryCodes;
    }
}
