// Stands in for the Danale SDK class VerifyUserNameResult.
package com.danale.sdk.platform.result.v5.userreg;

/** The verification code is right. */
public class VerifyUserNameResult {
}
