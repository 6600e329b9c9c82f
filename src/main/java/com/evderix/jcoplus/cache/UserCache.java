package com.evderix.jcoplus.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.google.gson.Gson;

/**
 * Keeps the logged-in user, in memory and on the phone, so that it is there again after the app
 * restarts.
 */
public class UserCache {

    private static final String PREFS = "user_cache";
    private static final String KEY_USER = "user";

    private static UserCache sCache;
    private User mUser;
    private boolean mLoaded;

    public static synchronized UserCache getCache() {
        if (sCache == null) {
            sCache = new UserCache();
        }
        return sCache;
    }

    /** The saved user, or null when nobody has logged in on this phone. */
    public synchronized User getUser() {
        if (!mLoaded) {
            mLoaded = true;
            String json = prefs().getString(KEY_USER, null);
            if (!TextUtils.isEmpty(json)) {
                mUser = new Gson().fromJson(json, User.class);
            }
        }
        return mUser;
    }

    /**
     * Saves the account and its password after a login or a password change; the nickname and
     * portrait stay when the account is the same. autoLogin says whether the next start logs in
     * by itself (off after a logout, which saves an empty password).
     */
    public synchronized void saveUser(String accountName, String password, boolean autoLogin) {
        User old = getUser();
        User user = new User(accountName, password);
        if (old != null && TextUtils.equals(old.getAccountName(), accountName)) {
            user.setAlias(old.getAlias());
            user.setPhotoUrl(old.getPhotoUrl());
        }
        SharedPreferencesUtil.setAutoLogin(autoLogin);
        updateUser(user);
    }

    /** Stores the user's changed nickname or portrait. */
    public synchronized void updateUser(User user) {
        mUser = user;
        mLoaded = true;
        prefs().edit().putString(KEY_USER, user == null ? null : new Gson().toJson(user)).apply();
    }

    private static SharedPreferences prefs() {
        return JcoApplication.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
