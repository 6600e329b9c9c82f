// Stands in for the Danale SDK class UserInfo.
package com.danale.sdk.platform.entity.user;

import java.io.Serializable;

/** What the platform tells about an account: its name, alias and portrait. */
public class UserInfo implements Serializable {
    private final String userName;
    private final String alias;
    private final String photoUrl;

    public UserInfo(String userName, String alias, String photoUrl) {
        this.userName = userName;
        this.alias = alias;
        this.photoUrl = photoUrl;
    }

    public String getUserName() {
        return userName;
    }

    public String getAlias() {
        return alias;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
