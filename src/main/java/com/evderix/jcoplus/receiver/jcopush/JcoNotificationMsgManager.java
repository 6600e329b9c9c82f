/*
 * Opens the screen that matches a tapped push notification. Alarm notifications lead to the alarm
 * records for a device, and system notifications lead to the system message list. Both methods
 * check the stored user name first. When it is empty they launch WelcomeActivity as a launcher
 * entry, with an extra naming the pending target; otherwise they open the target activity
 * directly. The class keeps no state beyond its lazily created single instance.
 */
package com.evderix.jcoplus.receiver.jcopush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.evderix.jcoplus.account.activity.WelcomeActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.message.activity.AlarmMessageActivity;
import com.evderix.jcoplus.message.activity.SystemMessageActivity;

public class JcoNotificationMsgManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static JcoNotificationMsgManager mInstance;

    private JcoNotificationMsgManager() {}

    public static JcoNotificationMsgManager getInstance() {
        // The unlocked check skips synchronization once the instance exists. The second check
        // inside the lock stops two threads from each creating one.
        if (mInstance == null) {
            synchronized (JcoNotificationMsgManager.class) {
                if (mInstance == null) {
                    mInstance = new JcoNotificationMsgManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * 点击告警通知栏，跳转到告警记录界面
     */
    public void clickAlarmNotification(Context context, String deviceId) {
        if (TextUtils.isEmpty(JcoApplication.get().getUserName())) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClass(context, WelcomeActivity.class);
            // With no user name, the device id is passed as "push_device_id", a different key from
            // the "device_id" used in the other branch.
            intent.putExtra("push_device_id", deviceId);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("danale.video.pushmsg");
            intent.putExtra("device_id", deviceId);
            intent.putExtra("from", AlarmMessageActivity.ALARM_FROM);
            intent.setClass(JcoApplication.get(), AlarmMessageActivity.class);
            // NEW_TASK allows starting from a non-activity context such as a receiver.
            // EXCLUDE_FROM_RECENTS keeps this task out of the recents list.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }
    }

    /**
     * 点击系统消息通知栏，跳转到系统消息界面
     */
    public void clickSysMsgNotification(Context context) {
        if (TextUtils.isEmpty(JcoApplication.get().getUserName())) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setClass(context, WelcomeActivity.class);
            intent.putExtra("push_sys_msg", true);
            context.startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction("danale.video.sysmsg");
            intent.setClass(context, SystemMessageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            context.startActivity(intent);
        }
    }
}
