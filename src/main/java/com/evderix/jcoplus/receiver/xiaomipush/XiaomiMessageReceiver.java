/*
 * Receives Xiaomi push callbacks and routes each message's content string to the app's push
 * handlers, skipping messages that are null or have null content. Pass-through messages go to
 * JcoPushUtil, and clicks go to XiaomiPushUtil. Arrived notifications go to XiaomiPushUtil on MIUI
 * and are otherwise treated as pass-through content. Command results are only logged, while a
 * successful register result reports its token under the tag "MI".
 */
package com.evderix.jcoplus.receiver.xiaomipush;

import android.content.Context;

import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.RomUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class XiaomiMessageReceiver extends PushMessageReceiver {

    private static final String TAG = "XiaomiMessageReceiver";

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        if (message != null && message.getContent() != null) {
            LogUtils.d(TAG, "onReceivePassThroughMessage is called. " + message.getContent());

            JcoPushUtil.handlerPassThroughPushMessage(context, message.getContent());
        }
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        if (message != null && message.getContent() != null) {
            LogUtils.d(TAG, "onNotificationMessageClicked is called. " + message.getContent());

            XiaomiPushUtil.handlerNotifyClick(context, message.getContent());
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        if (message != null && message.getContent() != null) {
            LogUtils.d(TAG, "onNotificationMessageArrived is called. " + message.getContent());

            // On MIUI the arrived notification goes through the Xiaomi alarm parser; on any other
            // ROM the same content takes the pass-through path instead.
            if (RomUtil.isMiui()) {
                XiaomiPushUtil.handlerNotifyArrived(context, message.getContent());
            } else {
                JcoPushUtil.handlerPassThroughPushMessage(context, message.getContent());
            }
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        // Other command results, such as topic or alias operations, are logged and have no further
        // effect.
        LogUtils.d(TAG, "onCommandResult is called. " + message.toString());
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        LogUtils.d(TAG, "onReceiveRegisterResult is called. " + message.toString());

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The token is the first command argument, or null when the argument list is null or
        // empty.
        String token = null;
        if (arguments != null && arguments.size() > 0) {
            token = arguments.get(0);
        }

        // Only the "register" command is handled, and the token is reported only when the result
        // code is 0, so a failed or non-register result reports nothing.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                LogUtils.d(TAG, "注册成功, 注册token:" + token);

                JcoPushUtil.reportPushInfo(token, "MI");
            } else {
                LogUtils.d(TAG, "注册失败");
            }
        }
    }
}
