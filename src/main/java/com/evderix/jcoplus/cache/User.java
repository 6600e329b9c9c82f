package com.evderix.jcoplus.cache;

import java.io.Serializable;

/**
 * The logged-in platform user as the app keeps it: account, password, nickname and portrait URL.
 */
public class User implements Serializable {

    private String accountName;
    private String password;
    private String alias;
    private String photoUrl;

    public User(String accountName, String password) {
        this.accountName = accountName;
        this.password = password;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
