// Stands in for the Danale SDK class UserForgetPwdCheckResult.
package com.danale.sdk.platform.result.v5.userreg;

/** The forgotten password was replaced. */
public class UserForgetPwdCheckResult {
}
