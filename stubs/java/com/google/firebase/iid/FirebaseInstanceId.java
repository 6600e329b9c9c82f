/*
 * Stand-in for com.google.firebase.iid.FirebaseInstanceId (old Firebase instance-id, not served):
 * only the members the app calls. A token exists only when a default FirebaseApp exists (the app
 * carries a "google_app_id") and the phone has Google Play services (the package
 * com.google.android.gms is installed); the first getToken() issues one and keeps it in the app's
 * preferences, deleteInstanceId() drops it so the next getToken() issues a new one.
 * Like Firebase's FirebaseInitProvider, the default app is set up from the running application
 * the first time the instance is asked for.
 */
package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.UUID;

public class FirebaseInstanceId {
    static final String ACTION_INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";
    private static final String PREFS = "com.google.android.gms.appid";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    private FirebaseApp app() {
        try {
            return FirebaseApp.getInstance();
        } catch (IllegalStateException notYet) {
            Application application = currentApplication();
            return application == null ? null : FirebaseApp.initializeApp(application);
        }
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private SharedPreferences prefs(FirebaseApp app) {
        return app.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Firebase reaches its servers through Google Play services; a phone without them has no token. */
    private static boolean hasPlayServices(FirebaseApp app) {
        try {
            app.getApplicationContext().getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The current token, issued on first use; null while Firebase is not set up for this app or
     * the phone lacks Play services.
     */
    public synchronized String getToken() {
        FirebaseApp app = app();
        if (app == null || !hasPlayServices(app)) {
            return null;
        }
        SharedPreferences prefs = prefs(app);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = app.getApplicationId() + ":" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).commit();
        }
        return token;
    }

    /**
     * Drops the instance id and its token; fails as Firebase does when Firebase is not set up or
     * the phone lacks Play services.
     */
    public synchronized void deleteInstanceId() throws IOException {
        FirebaseApp app = app();
        if (app == null || !hasPlayServices(app)) {
            throw new IOException("MISSING_INSTANCEID_SERVICE");
        }
        prefs(app).edit().remove(KEY_TOKEN).commit();
    }
}
