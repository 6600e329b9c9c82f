// Stands in for the Danale SDK's cached user (what UserCache.getUser() returns).
package com.danale.sdk.platform.cache;

public class User {
    private final String accountName;

    public User(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountName() {
        return accountName;
    }
}
