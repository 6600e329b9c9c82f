// Stands in for the Danale SDK class UserCache.
package com.danale.sdk.platform.cache;

import com.danale.sdk.platform.PlatformStore;

/** The SDK's session: the user logged in through it. */
public class UserCache {
    private static final UserCache CACHE = new UserCache();

    public static UserCache getCache() {
        return CACHE;
    }

    /** The logged-in user, or null when no one is. */
    public User getUser() {
        String name = PlatformStore.get().getCurrentUser();
        return name == null ? null : new User(name);
    }
}
