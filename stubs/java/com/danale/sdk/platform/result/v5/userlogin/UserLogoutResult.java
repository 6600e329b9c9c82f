// Stands in for the Danale SDK class UserLogoutResult.
package com.danale.sdk.platform.result.v5.userlogin;

/** The user is logged out. */
public class UserLogoutResult {
}
