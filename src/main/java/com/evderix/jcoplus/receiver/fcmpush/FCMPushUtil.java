/*
 * Handles registering with Firebase Cloud Messaging. register initializes Firebase against the
 * application, reads the current token and reports it through JcoPushUtil tagged "FCM". unregister
 * deletes the instance id on a new thread, because that call blocks on network I/O.
 */
package com.evderix.jcoplus.receiver.fcmpush;

import android.text.TextUtils;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.util.LogUtils;

import java.io.IOException;

public class FCMPushUtil {
    private static final String TAG = "FCMPushUtil";

    public static void register(){
        LogUtils.d(TAG, "start register FCM push service." );
        FirebaseApp.initializeApp(JcoApplication.get());
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        LogUtils.d(TAG,"token:"+fcmToken);
        // The token can still be null right after initialization, and then nothing is reported. A
        // later onTokenRefresh calls register again.
        if(!TextUtils.isEmpty(fcmToken)) {
            JcoPushUtil.reportPushInfo(fcmToken, "FCM");
        }
    }

    public static void unregister(){
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    // Failures are only printed, so the caller is never told that unregistering
                    // failed.
                    e.printStackTrace();
                }
            }

        }).start();

    }
}
