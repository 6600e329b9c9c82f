// Stands in for the Danale SDK class UserAgreementCheckResult.
package com.danale.sdk.platform.result.v5.userinfo;

import com.danale.sdk.platform.entity.v5.AgreementInfo;

/** Whether the user accepted the current agreement, and that agreement. */
public class UserAgreementCheckResult {
    private final boolean acceptAgreement;
    private final AgreementInfo agreementInfo;

    public UserAgreementCheckResult(boolean acceptAgreement, AgreementInfo agreementInfo) {
        this.acceptAgreement = acceptAgreement;
        this.agreementInfo = agreementInfo;
    }

    public boolean getAcceptAgreement() {
        return acceptAgreement;
    }

    public AgreementInfo getAgreementInfo() {
        return agreementInfo;
    }
}
