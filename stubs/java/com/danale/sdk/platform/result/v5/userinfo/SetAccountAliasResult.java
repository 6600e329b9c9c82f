// Stands in for the Danale SDK class SetAccountAliasResult.
package com.danale.sdk.platform.result.v5.userinfo;

/** The account's alias was changed. */
public class SetAccountAliasResult {
}
