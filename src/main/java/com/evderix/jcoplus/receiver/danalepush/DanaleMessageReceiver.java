/*
 * Turns platform SDK broadcasts for device alarms and account system messages into local
 * notifications. A broadcast is handled only when NetworkUtil.getWifiIp returns null, an activity
 * is on top of the stack and it is not WelcomeActivity, the intent is non-null and the stored push
 * switch is on. The action string decides how EXTRA_MSG is cast. An alarm also notifies
 * JcoPushUtil of the new message.
 */
package com.evderix.jcoplus.receiver.danalepush;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.danale.sdk.platform.entity.v3.PushMsg;
import com.danale.sdk.platform.message.system.SdkBaseSysMsg;
import com.evderix.jcoplus.account.activity.WelcomeActivity;
import com.evderix.jcoplus.receiver.jcopush.JcoPassThroughMsgManager;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;

public class DanaleMessageReceiver extends BroadcastReceiver {
    private static final String TAG = "DanaleMessageReceiver";

    /**
     * 通知（区别于透传消息）消息广播：设备报警事件通知消息
     */
    public static final String INTENT_ACTION_ALARM_MSG = "com.danale.video.sdk.intent.ACTION_ALARM_MSG_2";

    /**
     * 通知（区别于透传消息）消息广播：账号系统消息通知
     */
    public static final String INTENT_ACTION_SYS_MSG = "com.danale.video.sdk.intent.ACTION_SYS_MSG_2";

    /**
     * 以上两种通知消息的扩展数据：通知消息内容数据模型
     */
    public static final String EXTRA_MSG = "extra_msg";

    @Override
    public void onReceive(Context context, Intent intent) {
        // When a Wi-Fi IP is found, the broadcast is dropped entirely.
        if(NetworkUtil.getWifiIp(context) == null) {
            Activity top = ActivityStackUtil.getTop();
            // With no activity on the stack, nothing is shown.
            if(top != null) {
                if(top instanceof WelcomeActivity) {
                    LogUtils.d(TAG, "is WelcomeActivity");
                }else {
                    // 推送开关判断
                    if (intent != null && SharedPreferencesUtil.getPushSwitch()) {
                        // The EXTRA_MSG payload must match the action. An alarm action expects a
                        // PushMsg, and any other type fails the cast.
                        if (INTENT_ACTION_ALARM_MSG.equals(intent.getAction())) {
                            PushMsg pushMsg = (PushMsg)intent.getSerializableExtra(EXTRA_MSG);
                            // Both the device id and the alarm device id must be non-empty, or the
                            // alarm is ignored silently.
                            if(pushMsg!=null && !TextUtils.isEmpty(pushMsg.getDeviceId())
                                    &&!TextUtils.isEmpty(pushMsg.getAlarmDeviceId())){
                                // 弹出报警通知
                                JcoPassThroughMsgManager.getInstance().showAlarmMsgNotification(pushMsg);
                                LogUtils.d(TAG, pushMsg.getDeviceId() + ";" + pushMsg.getMsgId()+";"+pushMsg.getCreateTime());
                                JcoPushUtil.notifyNewMsg(context,pushMsg);
                            }
                        } else if(INTENT_ACTION_SYS_MSG.equals(intent.getAction())) {
                            SdkBaseSysMsg sysMsg = (SdkBaseSysMsg) intent.getSerializableExtra(EXTRA_MSG);
                            if(sysMsg!=null){
                                // 弹出系统消息通知
                                JcoPassThroughMsgManager.getInstance().showSysMsgNotification(sysMsg);
                            }
                        }
                    }
                }
            }
        }
    }
}
