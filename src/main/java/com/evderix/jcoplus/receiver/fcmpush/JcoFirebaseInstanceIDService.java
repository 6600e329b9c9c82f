package com.evderix.jcoplus.receiver.fcmpush;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.evderix.jcoplus.receiver.jcopush.JcoPushType;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.util.LogUtils;

public class JcoFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = "JcoFirebaseInstanceIDService";

    /**
     * The Application's current Instance ID token is no longer valid
     * and thus a new one must be requested.
     */
    @Override
    public void onTokenRefresh() {
        // This token is only logged. register() fetches it again and reports it.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        LogUtils.d(TAG, "Refreshed token: " + refreshedToken);

        // The push type is set to FCM before the token is reported, so the report goes out as FCM.
        JcoPushUtil.setPushType(JcoPushType.FCM);
        FCMPushUtil.register();
    }
}
