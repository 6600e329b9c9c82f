// Stands in for the Danale SDK class AcceptUserAgreementResult.
package com.danale.sdk.platform.result.v5.userinfo;

/** The user's answer to the agreement was kept. */
public class AcceptUserAgreementResult {
}
