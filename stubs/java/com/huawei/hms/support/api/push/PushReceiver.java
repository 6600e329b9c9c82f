/*
 * Stand-in for com.huawei.hms.support.api.push.PushReceiver (Huawei HMS push, not served): the
 * BroadcastReceiver HMS delivers to. It hands each HMS broadcast to the callback HMS uses: the
 * token (REGISTRATION, "device_token" bytes), a pass-through message (RECEIVE, "msg_data" bytes),
 * the push state (PUSH_STATE, "push_state"), and a tapped notification (CLICK, "event_type" and
 * the notification's extras, e.g. "pushMsg").
 */
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.nio.charset.Charset;

public class PushReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTRATION = "com.huawei.android.push.intent.REGISTRATION";
    public static final String ACTION_RECEIVE = "com.huawei.android.push.intent.RECEIVE";
    public static final String ACTION_PUSH_STATE = "com.huawei.intent.action.PUSH_STATE";
    public static final String ACTION_CLICK = "com.huawei.android.push.intent.CLICK";
    public static final String EXTRA_DEVICE_TOKEN = "device_token";
    public static final String EXTRA_MSG_DATA = "msg_data";
    public static final String EXTRA_PUSH_STATE = "push_state";
    public static final String EXTRA_EVENT_TYPE = "event_type";

    public enum Event {
        NOTIFICATION_OPENED,
        NOTIFICATION_CLICK_BTN,
        PLUGINRSP
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] message, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }

    public void onPushState(Context context, boolean pushState) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        switch (intent.getAction()) {
            case ACTION_REGISTRATION: {
                byte[] token = extras.getByteArray(EXTRA_DEVICE_TOKEN);
                if (token != null) {
                    onToken(context, new String(token, Charset.forName("UTF-8")), extras);
                }
                break;
            }
            case ACTION_RECEIVE: {
                byte[] data = extras.getByteArray(EXTRA_MSG_DATA);
                if (data != null) {
                    onPushMsg(context, data, extras);
                }
                break;
            }
            case ACTION_PUSH_STATE:
                onPushState(context, extras.getBoolean(EXTRA_PUSH_STATE));
                break;
            case ACTION_CLICK: {
                String type = extras.getString(EXTRA_EVENT_TYPE, Event.NOTIFICATION_OPENED.name());
                onEvent(context, Event.valueOf(type), extras);
                break;
            }
            default:
                break;
        }
    }
}
