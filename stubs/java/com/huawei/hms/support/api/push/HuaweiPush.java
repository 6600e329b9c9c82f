/*
 * Stand-in for com.huawei.hms.support.api.push.HuaweiPush (Huawei HMS push, not served). As in
 * HMS, getToken() only answers whether the request was taken (return code 0 when the client is
 * connected, 907122030 when not); the token itself arrives as the REGISTRATION broadcast at the
 * app's PushReceiver. The token is issued once per app and kept in its preferences.
 */
package com.huawei.hms.support.api.push;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.entity.push.TokenResp;

import java.nio.charset.Charset;
import java.util.UUID;

public class HuaweiPush {

    public interface HuaweiPushApi {
        PendingResult<TokenResult> getToken(HuaweiApiClient client);
    }

    public static final HuaweiPushApi HuaweiPushApi = new HuaweiPushApi() {
        @Override
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            if (client == null || !client.isConnected()) {
                return new PendingResult<>(new TokenResult(new TokenResp(907122030)));
            }
            Context context = client.getContext().getApplicationContext();
            SharedPreferences prefs = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("token", token).commit();
            }
            Intent intent = new Intent(PushReceiver.ACTION_REGISTRATION);
            intent.setPackage(context.getPackageName());
            intent.putExtra(PushReceiver.EXTRA_DEVICE_TOKEN, token.getBytes(Charset.forName("UTF-8")));
            context.sendBroadcast(intent);
            return new PendingResult<>(new TokenResult(new TokenResp(0)));
        }
    };
}
