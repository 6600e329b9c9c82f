// Stands in for the Danale SDK class UserForgetPwdResult.
package com.danale.sdk.platform.result.v5.userreg;

/** A code to reset the password was sent to the account. */
public class UserForgetPwdResult {
}
