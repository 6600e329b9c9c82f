// Stands in for the Danale SDK class ModifyPasswordResult.
package com.danale.sdk.platform.result.v5.userinfo;

/** The password was changed. */
public class ModifyPasswordResult {
}
