// Stands in for the Danale SDK class UserRegResult.
package com.danale.sdk.platform.result.v5.userreg;

/** A registration code was sent to the new account. */
public class UserRegResult {
}
