/*
 * Turns pass-through push payloads into notifications. For alarms, showAlarmMsgNotification looks
 * up a device name in DeviceCache, then the SharedPreferences copy, then DeviceDao, and falls back
 * to the raw id. It drops alarms from shared devices that lack alarm-push permission and titles
 * the notification by the message's warning type. showSysMsgNotification gives every system
 * message the same title and takes its body from SystemMessagePresenterImpl. Both send through
 * NotificationUtils with a PendingIntent that opens the welcome screen when no user name is
 * stored, or the matching message screen otherwise.
 */
package com.evderix.jcoplus.receiver.jcopush;

import android.app.PendingIntent;
import android.content.Intent;
import android.text.TextUtils;

import com.danale.sdk.R;
import com.danale.sdk.platform.cache.DeviceDao;
import com.danale.sdk.platform.constant.device.GetType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.danale.sdk.platform.message.system.SdkBaseSysMsg;
import com.danale.sdk.platform.message.system.SdkPaySysMsg;
import com.danale.sdk.platform.message.system.SdkShareSysMsg;
import com.danale.sdk.sharepermission.DeviceSharePermissionHelper;
import com.evderix.jcoplus.account.activity.WelcomeActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.message.activity.AlarmMessageActivity;
import com.evderix.jcoplus.message.activity.SystemMessageActivity;
import com.evderix.jcoplus.message.model.WarningMessageType;
import com.evderix.jcoplus.message.presenter.impl.SystemMessagePresenterImpl;
import com.evderix.jcoplus.util.SharedPreferencesUtil;

public class JcoPassThroughMsgManager {

    private volatile static JcoPassThroughMsgManager mInstance;

    private JcoPassThroughMsgManager() {
    }

    public static JcoPassThroughMsgManager getInstance() {
        if (mInstance == null) {
            synchronized (JcoPassThroughMsgManager.class) {
                if (mInstance == null) {
                    mInstance = new JcoPassThroughMsgManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Fixed notification ids: every alarm uses 1101, share system messages use 1104, and pay
     * system messages use 1105.
     */
    private static final int NORMAL_PUSH_MSG_ID = 1101;
    private static final int SYS_SHARE_MSG_ID = 1104;
    private static final int SYS_PAY_MSG_ID = 1105;

    /**
     * 显示通知栏消息
     *
     * @param msg 透传信息实体
     */
    public void showAlarmMsgNotification(PushMsg msg) {
        // A null message, or one without a device id, produces no notification.
        if (msg != null && !TextUtils.isEmpty(msg.getDeviceId())) {
            // The title resource is chosen from the message's warning type before any device
            // lookup.
            int stringRes = WarningMessageType.getWarningMessageType(msg).getRInt();
            Device dev = DeviceCache.getInstance().getDevice(msg.getDeviceId());
            if (dev == null) {
                //缓存中读取不到，去之前缓存的SharedPreferences中读取
                dev = SharedPreferencesUtil.getCacheDevice(msg.getDeviceId());
            }
            // 只要有报警推送信息的权限，一定显示通知栏消息
            if (dev != null && dev.getGetType() == GetType.SHARE_WITH_ME) {
                if (!DeviceSharePermissionHelper.isGivenAlarmPushPermission(dev)) {
                    return;
                }
            }
            String content;
            // For example, a cached device with alias "Front door" shows that alias; with a null
            // alias the device id is shown instead.
            if (dev != null) {
                if (dev.getAlias() != null) {
                    content = dev.getAlias();
                } else {
                    content = dev.getDeviceId();
                }
            } else {
                // With no cached device, the DAO is queried for the device's likename, falling
                // back to the message's device id.
                if (DeviceDao.getInstance().findDeviceById(msg.getDeviceId()) != null) {
                    content = DeviceDao.getInstance().findDeviceById(msg.getDeviceId()).getLikename();
                } else {
                    content = msg.getDeviceId();
                }
            }
            Intent msgIntent = new Intent();
            if (TextUtils.isEmpty(JcoApplication.get().getUserName())) {
                msgIntent.setAction(Intent.ACTION_MAIN);
                msgIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                msgIntent.putExtra("push_device_id", msg.getDeviceId());
                msgIntent.setClass(JcoApplication.get(), WelcomeActivity.class);
            } else {
                msgIntent.setAction("danale.video.pushmsg");
                // This branch reads getAlarmDeviceId, while the branch above stores getDeviceId.
                msgIntent.putExtra("device_id", msg.getAlarmDeviceId());
                msgIntent.putExtra("from", AlarmMessageActivity.ALARM_FROM);
                msgIntent.setClass(JcoApplication.get(), AlarmMessageActivity.class);
            }
            msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 is used with FLAG_UPDATE_CURRENT, so any existing PendingIntent with
            // the same action, class and categories is reused and its extras are replaced with
            // these.
            PendingIntent pendingIntent = PendingIntent.getActivity(JcoApplication.get(), 0, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationUtils notificationUtils = new NotificationUtils(JcoApplication.get());
            notificationUtils.sendNotification(JcoApplication.get().getString(stringRes), content, R.mipmap.ic_launcher, NORMAL_PUSH_MSG_ID, pendingIntent);
        }
    }

    /**
     * 显示系统推送通知
     */
    public void showSysMsgNotification(SdkBaseSysMsg msg) {
        String title = JcoApplication.get().getString(com.qkview.app.R.string.msg_system_type);
        String content = SystemMessagePresenterImpl.messageContent(msg);
        Intent msgIntent = new Intent();
        if (TextUtils.isEmpty(JcoApplication.get().getUserName())) {
            msgIntent.setAction(Intent.ACTION_MAIN);
            msgIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            msgIntent.putExtra("push_sys_msg", true);
            msgIntent.setClass(JcoApplication.get(), WelcomeActivity.class);
        } else {
            msgIntent.setAction("danale.video.sysmsg");
            msgIntent.setClass(JcoApplication.get(), SystemMessageActivity.class);
        }
        msgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(JcoApplication.get(), 0, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationUtils notificationUtils = new NotificationUtils(JcoApplication.get());
        // Only share and pay messages are shown; any other SdkBaseSysMsg subtype builds the intent
        // but posts nothing.
        if (msg instanceof SdkShareSysMsg) {
            notificationUtils.sendNotification(title, content, R.mipmap.ic_launcher, SYS_SHARE_MSG_ID, pendingIntent);
        } else if (msg instanceof SdkPaySysMsg) {
            notificationUtils.sendNotification(title, content, R.mipmap.ic_launcher, SYS_PAY_MSG_ID, pendingIntent);
        }
    }
}
