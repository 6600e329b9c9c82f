/*
 * Connects an HMS API client and, once it is connected, asks HMS for a push token. Each register
 * call builds a fresh client, stores it in the static mClient that all methods share, and starts
 * an asynchronous connect. Success triggers getToken; failure or suspension is only logged. The
 * token request's callback only logs whether the call succeeded and does not read the token.
 * unregister disconnects the stored client if it is connected or still connecting.
 */
package com.evderix.jcoplus.receiver.huaweipush;

import android.support.annotation.NonNull;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.hwid.HuaweiId;
import com.huawei.hms.support.api.hwid.HuaweiIdSignInOptions;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.util.LogUtils;

public class HuaweiPushUtil {

    private static final String TAG = "HuaweiPushUtil";
    /**
     * Null until register runs; each register call replaces it with a new client.
     */
    private static HuaweiApiClient mClient;

    public static void register() {
        LogUtils.d(TAG, "start query whether support Huaiwei mobile service.");
        HuaweiIdSignInOptions idSignIn = new HuaweiIdSignInOptions.Builder(HuaweiIdSignInOptions.DEFAULT_SIGN_IN)
                .build();
        mClient = new HuaweiApiClient.Builder(JcoApplication.get())
                .addApi(HuaweiId.SIGN_IN_API, idSignIn)
                .addScope(HuaweiId.HUAEWEIID_BASE_SCOPE)
                .addConnectionCallbacks(
                        new HuaweiApiClient.ConnectionCallbacks() {

                            // Runs after connect() succeeds, so the isConnected guard in getToken
                            // passes.
                            @Override
                            public void onConnected() {
                                //支持华为手机，获取PusToken
                                HuaweiPushUtil.getToken();
                                LogUtils.d(TAG, "support Huawei mobile service, IsConnected: " + mClient.isConnected());
                            }

                            @Override
                            public void onConnectionSuspended(int i) {
                                LogUtils.d(TAG, "HUAWEI onConnectionSuspended, cause: " + i + ", IsConnected:" + mClient.isConnected());
                            }
                        }).addOnConnectionFailedListener(
                        new HuaweiApiClient.OnConnectionFailedListener() {

                            @Override
                            public void onConnectionFailed(@NonNull ConnectionResult result) {
                                // A failed connection is only logged; no token request is made and
                                // no retry is scheduled here.
                                LogUtils.d(TAG, "not support Huawei mobile service, ErrorCode: " + result.getErrorCode());
                            }
                        }
                ).build();
        // connect() returns at once; the outcome arrives later in one of the callbacks above.
        mClient.connect();
    }

    private static void getToken() {
        // Guards against calls made before register or after a disconnect.
        if (!isConnected()) {
            //没获取hms服务，token为null
            LogUtils.d(TAG, "get token failed, HMS is disconnect.");
            return;
        }
        PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(mClient);
        tokenResult.setResultCallback(new ResultCallback<TokenResult>() {

            @Override
            public void onResult(TokenResult result) {
                // A result counts as successful only when the result and its token response both
                // exist and the return code is 0.
                if (result != null && result.getTokenRes() != null && result.getTokenRes().getRetCode() == 0) {
                    LogUtils.d(TAG, "Gets token call successful");
                } else {
                    LogUtils.d(TAG, "Gets token call Failed");
                }
                new Thread() {
                    public void run() {
                        tokenResult.await();
                    }
                }.start();
            }
        });
    }

    private static boolean isConnected() {
        // Null-safe, so it can be checked before register has ever run.
        return (mClient != null && mClient.isConnected());
    }

    public static void unregister() {
        // Also covers a connect that is still in progress, and does nothing before register has
        // run.
        if (mClient != null && (mClient.isConnected() || mClient.isConnecting())) {
            mClient.disconnect();
        }
    }
}
