// Stands in for the Danale SDK class SetAccountPortraitResult.
package com.danale.sdk.platform.result.v5.userinfo;

/** The account's portrait was changed; where it can now be read. */
public class SetAccountPortraitResult {
    private final String photoUrl;

    public SetAccountPortraitResult(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
