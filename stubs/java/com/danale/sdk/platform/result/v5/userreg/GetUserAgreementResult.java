// Stands in for the Danale SDK class GetUserAgreementResult.
package com.danale.sdk.platform.result.v5.userreg;

import com.danale.sdk.platform.entity.v5.AgreementInfo;

/** The platform's current user agreement. */
public class GetUserAgreementResult {
    private final AgreementInfo agreementInfo;

    public GetUserAgreementResult(AgreementInfo agreementInfo) {
        this.agreementInfo = agreementInfo;
    }

    public AgreementInfo getAgreementInfo() {
        return agreementInfo;
    }
}
