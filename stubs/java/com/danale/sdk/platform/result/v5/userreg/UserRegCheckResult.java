// Stands in for the Danale SDK class UserRegCheckResult.
package com.danale.sdk.platform.result.v5.userreg;

/** The account was registered. */
public class UserRegCheckResult {
}
