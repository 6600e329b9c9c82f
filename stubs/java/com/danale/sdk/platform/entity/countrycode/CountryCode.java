// Stands in for the Danale SDK class CountryCode.
package com.danale.sdk.platform.entity.countrycode;

import java.io.Serializable;

/** A country or region an account's phone number may belong to. */
public class CountryCode implements Serializable {
    private String regionName;
    private String regionCode;
    private String phoneCode;
    private String flagUrl;
    private int isdefault;

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public void setIsdefault(int isdefault) {
        this.isdefault = isdefault;
    }

    /** The region the phone is in. */
    public boolean isDefault() {
        return isdefault == 1;
    }
}
