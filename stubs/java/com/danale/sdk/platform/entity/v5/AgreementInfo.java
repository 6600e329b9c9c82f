// Stands in for the Danale SDK class AgreementInfo.
package com.danale.sdk.platform.entity.v5;

/** The platform's user agreement in one language: its version and where to read its parts. */
public class AgreementInfo {
    private final String version;
    private final String agreementUrl;
    private final String agreementTermUrl;
    private final String agreementPrivacyUrl;

    public AgreementInfo(String version, String agreementUrl, String agreementTermUrl, String agreementPrivacyUrl) {
        this.version = version;
        this.agreementUrl = agreementUrl;
        this.agreementTermUrl = agreementTermUrl;
        this.agreementPrivacyUrl = agreementPrivacyUrl;
    }

    public String getVersion() {
        return version;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getAgreementTermUrl() {
        return agreementTermUrl;
    }

    public String getAgreementPrivacyUrl() {
        return agreementPrivacyUrl;
    }
}
