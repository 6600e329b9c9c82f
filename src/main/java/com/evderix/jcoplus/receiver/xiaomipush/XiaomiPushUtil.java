/*
 * Registers the app with Xiaomi push and turns Xiaomi notification payloads into app alarm and
 * message actions. Registration runs only in the main process, as checked by shouldInit, and reads
 * the app id and key from manifest meta-data. Both notification handlers share the same early
 * exits and JSON layout. The outer object holds msg_id, msg_type and msg_body, and msg_body is
 * itself a JSON string that for alarms carries alert_device_id and alert_type. An arrived alarm
 * becomes an unread PushMsg passed to JcoPushUtil.notifyNewMsg, while a click marks messages read
 * and forwards to JcoNotificationMsgManager.
 */
package com.evderix.jcoplus.receiver.xiaomipush;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.danale.sdk.platform.constant.v3.message.PushMsgType;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.evderix.jcoplus.account.activity.WelcomeActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.receiver.jcopush.JcoNotificationMsgManager;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.MetaUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiaomiPushUtil {

    private static final String TAG = "XiaomiPushUtil";

    /**
     * Does nothing when called from any process other than the main one.
     */
    public static void register() {
        if (shouldInit()) {
            LogUtils.d(TAG, "start register Xiaomi push service.");

            String appId = MetaUtil
                    .getMetaDataString(JcoApplication.get(), "xiaomi_appid");
            String appKey = MetaUtil
                    .getMetaDataString(JcoApplication.get(), "xiaomi_appkey");
            // the meta-data values carry one leading character that is dropped here
            if (!TextUtils.isEmpty(appId) && appId.length() > 2) {
                appId = appId.substring(1);
            }
            if (!TextUtils.isEmpty(appKey) && appKey.length() > 2) {
                appKey = appKey.substring(1);
            }
            MiPushClient.registerPush(JcoApplication.get(), appId, appKey);
        }
    }

    public static void unregister() {
        MiPushClient.unregisterPush(JcoApplication.get());
    }

    /**
     * Returns true only when the running-process list contains this pid under a name equal to the
     * package name. A secondary process such as "package:push" gets false, and so does a null
     * process list.
     */
    public static boolean shouldInit() {
        ActivityManager am = ((ActivityManager) JcoApplication.get().getSystemService
                (Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am
                .getRunningAppProcesses();
        if (processInfos != null) {
            String mainProcessName = JcoApplication.get().getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }

        return false;
    }

    public static void handlerNotifyArrived(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // Whenever NetworkUtil reports a Wi-Fi IP, the payload is ignored entirely.
        if (NetworkUtil.getWifiIp(context) != null) {
            return;
        }

        // Payloads are also dropped while WelcomeActivity is at the top of the activity stack.
        Activity activity = ActivityStackUtil.getTop();
        if (activity != null && activity instanceof WelcomeActivity) {
            return;
        }

        try {
            JSONObject contentWrapper = new JSONObject(content);
            if (contentWrapper == null) {
                return;
            }

            // getString and getInt throw JSONException on a missing key, which the catch below
            // logs, so an incomplete payload posts nothing.
            String msgId = contentWrapper.getString("msg_id");
            String create_time = contentWrapper.getString("create_time");
            int msgType = contentWrapper.getInt("msg_type");
            String msgDataString = contentWrapper.getString("msg_body");

            if (!TextUtils.isEmpty(msgDataString)) {
                JSONObject msgData = new JSONObject(msgDataString);
                // msg_type is tested only after msg_body has been parsed, so a non-alarm message
                // is still dropped if its body is not valid JSON.
                if (msgData == null || (msgType != 0)) {//只处理告警
                    return;
                }

                String deviceId = msgData.getString("alert_device_id");
                PushMsg pushMsg = new PushMsg();
                pushMsg.setMsgId(msgId);
                pushMsg.setDeviceId(deviceId);
                pushMsg.setAlarmDeviceId(deviceId);
                // create_time must be a decimal long and fills both the alarm time and the
                // creation time. A non-numeric value throws NumberFormatException, which the
                // JSONException handler does not catch.
                pushMsg.setAlarmTime(Long.parseLong(create_time));
                pushMsg.setCreateTime(Long.parseLong(create_time));
                // The numeric alert_type is mapped to a PushMsgType by PushMsgType.getMsgType.
                pushMsg.setMsgType(PushMsgType.getMsgType(msgData.getInt("alert_type")));
                pushMsg.setRead(false);

                JcoPushUtil.notifyNewMsg(context, pushMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void handlerNotifyClick(Context context, String content) {
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (NetworkUtil.getWifiIp(context) != null) {
            return;
        }

        Activity activity = ActivityStackUtil.getTop();
        if (activity != null && activity instanceof WelcomeActivity) {
            return;
        }

        try {
            JSONObject contentWrapper = new JSONObject(content);
            if (contentWrapper == null) {
                return;
            }

            // The value of msg_id is discarded, but reading it still makes a payload without
            // msg_id throw and stop here.
            contentWrapper.getString("msg_id");
            int msgType = contentWrapper.getInt("msg_type");
            String msgDataString = contentWrapper.getString("msg_body");

            if (!TextUtils.isEmpty(msgDataString)) {
                JSONObject msgData = new JSONObject(msgDataString);
                if (msgData == null) {
                    return;
                }

                // Type 0 marks the device's messages read and then forwards an alarm click. Types
                // 1 through 5 all go to the system-message click, and any other type is ignored.
                if (msgType == 0) {
                    String deviceId = msgData.getString("alert_device_id");
                    JcoPushUtil.notifyMsgRead(context, deviceId);

                    JcoNotificationMsgManager.getInstance().clickAlarmNotification(context, deviceId);
                } else if (1 == msgType) {
                    JcoNotificationMsgManager.getInstance().clickSysMsgNotification(context);
                } else if (2 == msgType
                        || 3 == msgType
                        || 4 == msgType
                        || 5 == msgType) {
                    JcoNotificationMsgManager.getInstance().clickSysMsgNotification(context);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
