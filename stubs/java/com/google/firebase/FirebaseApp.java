/*
 * Stand-in for com.google.firebase.FirebaseApp (Firebase core, not served here): only the members
 * the app calls. As in Firebase, the default app exists only when the app's resources carry the
 * project's "google_app_id" string (what the google-services plugin writes); without it
 * initializeApp returns null and no FCM token is ever issued.
 */
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context applicationContext;
    private final String applicationId;

    private FirebaseApp(Context applicationContext, String applicationId) {
        this.applicationContext = applicationContext;
        this.applicationId = applicationId;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp != null) {
            return defaultApp;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        int id = app.getResources().getIdentifier("google_app_id", "string", app.getPackageName());
        if (id == 0) {
            return null;
        }
        String appId = app.getString(id);
        if (appId == null || appId.isEmpty()) {
            return null;
        }
        defaultApp = new FirebaseApp(app, appId);
        return defaultApp;
    }

    /** The default app; like Firebase, throws IllegalStateException while none is initialised. */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getApplicationId() {
        return applicationId;
    }
}
