/*
 * Stand-in for com.xiaomi.mipush.sdk.MiPushClient (Xiaomi MiPush SDK, not served). registerPush
 * answers with a "register" command result broadcast to the app's PushMessageReceiver: with an
 * app id and key it succeeds (code 0) and carries the registration id, issued once per app and
 * kept in its preferences; without them it fails (code 70000001, no argument).
 * unregisterPush drops the registration id.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Collections;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_UNREGISTER = "unregister";
    private static final String PREFS = "mipush";
    private static final String KEY_REG_ID = "regId";

    public static void registerPush(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        MiPushCommandMessage answer;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            answer = new MiPushCommandMessage(COMMAND_REGISTER, 70000001L, "missing app id or app key", null);
        } else {
            SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            String regId = prefs.getString(KEY_REG_ID, null);
            if (regId == null) {
                regId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_REG_ID, regId).commit();
            }
            answer = new MiPushCommandMessage(COMMAND_REGISTER, 0L, null, Collections.singletonList(regId));
        }
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(app.getPackageName());
        intent.putExtra(PushMessageReceiver.EXTRA_MESSAGE_TYPE, PushMessageReceiver.TYPE_COMMAND);
        intent.putExtra(PushMessageReceiver.EXTRA_COMMAND, answer);
        app.sendBroadcast(intent);
    }

    public static void unregisterPush(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        app.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_REG_ID).commit();
    }
}
