/*
 * Receives HMS push callbacks and hands them to the app's shared push handling in JcoPushUtil. A
 * new token is reported under the label "HMS". Pass-through payloads are decoded and passed on as
 * strings. Opened notifications pass on their "pushMsg" extra.
 */
package com.evderix.jcoplus.receiver.huaweipush;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.util.LogUtils;

public class HuaweiMessageReceiver extends PushReceiver {
    private final static String TAG = "HuaweiMessageReceiver";

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        LogUtils.d(TAG, "register successfully, token:" + token);
        // The "HMS" label tells JcoPushUtil which push channel this token belongs to.
        JcoPushUtil.reportPushInfo(token, "HMS");
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        LogUtils.d(TAG, "pushState:" + pushState);
    }

    @Override
    public boolean onPushMsg(Context context, byte[] message, Bundle extras) {
        try {
            // Bytes are decoded as UTF-8. Any failure here or in the handler, including a null
            // payload, is caught and only printed, so the method still returns false.
            String msg = new String(message, "UTF-8");
            LogUtils.d(TAG, "receive passthrough message,content:" + msg);
            JcoPushUtil.handlerPassThroughPushMessage(context, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        // Only notification opens or button clicks that carry a "pushMsg" extra are handled; other
        // events go straight to the superclass.
        if ((Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event))
                && (extras != null)
                && extras.getString("pushMsg") != null) {
            //清除通知栏
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // cancelAll removes every notification this app has posted, not only the one that was
            // tapped.
            notificationManager.cancelAll();
            String content = extras.getString("pushMsg");
            LogUtils.d(TAG, "receive notify message,content:" + content);
            JcoPushUtil.handlerNotifyPushMessage(context, content);
        }
        // Called in every case, after the app's own handling.
        super.onEvent(context, event, extras);
    }
}
