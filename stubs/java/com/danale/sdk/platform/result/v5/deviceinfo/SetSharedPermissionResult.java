// Stands in for the Danale SDK class SetSharedPermissionResult.
package com.danale.sdk.platform.result.v5.deviceinfo;

/** The share's permissions were changed. */
public class SetSharedPermissionResult {
}
