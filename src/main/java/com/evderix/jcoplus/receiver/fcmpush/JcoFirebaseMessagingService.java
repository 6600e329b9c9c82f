/*
 * Parses FCM data messages and shows local notifications. The msg_type field selects the path: 0
 * builds an alarm PushMsg, 1 builds a share system message, and 2 to 5 build a payment reminder.
 * Messages are handled only when no Wi-Fi IP is found and WelcomeActivity is not on top. Any
 * exception while parsing is caught by the outer handler, so that message is dropped with a log
 * line.
 */
package com.evderix.jcoplus.receiver.fcmpush;

import android.app.Activity;

import com.danale.sdk.platform.constant.v3.message.PushMsgType;
import com.danale.sdk.platform.constant.v3.message.ShareActionType;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.danale.sdk.platform.message.system.SdkPaySysMsg;
import com.danale.sdk.platform.message.system.SdkShareSysMsg;
import com.danale.sdk.platform.message.system.SdkSysMsgHandleStatus;
import com.danale.sdk.platform.message.system.SdkSysMsgType;
import com.danale.sdk.utils.GsonImpl;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.evderix.jcoplus.account.activity.WelcomeActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.receiver.jcopush.JcoPassThroughMsgManager;
import com.evderix.jcoplus.receiver.jcopush.JcoPushUtil;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;

import java.util.Map;

public class JcoFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "JcoFirebaseMessagingService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        LogUtils.e(TAG, remoteMessage.getMessageId()+";"+remoteMessage.getData());
        JcoApplication myApplication = JcoApplication.get();
        // Unlike the broadcast receiver, an empty activity stack does not stop handling here.
        if(NetworkUtil.getWifiIp(myApplication) == null) {
            Activity top = ActivityStackUtil.getTop();
            if (top != null && top instanceof WelcomeActivity) {
                return;
            }

            // Messages without a data payload are ignored.
            if (remoteMessage.getData().size() > 0) {
                // 当应用程序运行时，运行数据负载处理消息
                Map<String, String> map = remoteMessage.getData();
                if (map != null) {
                    // Print map key and values
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        LogUtils.d(TAG, "Key = " + entry.getKey() + ", Value = " + entry.getValue());
                    }

                    try {
                        /**
                         * msg_type	Integer	消息类型（0：报警推送消息；1：分享事件消息；2：试用到期时间提醒；3：续费服务时间到期提醒；4：续费费用提醒；5：套餐服务提醒）
                         * msg_id	String	消息 ID
                         * msg_body	String	JSON 格式的消息内容
                         * create_time	Long	消息创建时间
                         * receiver_id	String	消息接收端 ID
                         */
                        Integer msgType = Integer.valueOf(map.get("msg_type"));
                        // A missing or non-numeric msg_type throws here and ends up in the outer
                        // catch. Any value outside 0 to 5 shows nothing.
                        if (msgType == 0) {
                            // 报警推送消息
                            PushMsg pushMsg = new PushMsg();
                            // create_time must be present and parse as a long, or the whole
                            // message is dropped.
                            pushMsg.setCreateTime(Long.parseLong(map.get("create_time")));
                            pushMsg.setPushId(map.get("receiver_id"));
                            pushMsg.setMsgId(map.get("msg_id"));

                            String msg_body = map.get("msg_body");
                            pushMsg.setMsgBody(msg_body);
                            // msg_body is JSON parsed into an untyped Map, so JSON numbers arrive
                            // as Double values.
                            Map msgBodyObj = GsonImpl.get().toObject(msg_body, Map.class);
                            try {
                                // alert_type defaults to 1 when it cannot be converted. Any
                                // exception while mapping it falls back to MOTION.
                                pushMsg.setMsgType(PushMsgType.getMsgType(DataUtil.convertToInt(msgBodyObj.get("alert_type"), 1)));
                            } catch (Exception e) {
                                pushMsg.setMsgType(PushMsgType.MOTION);
                            }
                            pushMsg.setAlarmDeviceId((String) msgBodyObj.get("alert_device_id"));
                            // The device id and the alarm device id both take alert_device_id, so
                            // they are always equal on this path.
                            pushMsg.setDeviceId((String) msgBodyObj.get("alert_device_id"));

                            // 弹出报警通知
                            JcoPassThroughMsgManager.getInstance().showAlarmMsgNotification(pushMsg);
                            JcoPushUtil.notifyNewMsg(JcoApplication.get(), pushMsg);
                        } else if (msgType == 1) {
                            // 分享事件消息
                            SdkShareSysMsg shareMsg = new SdkShareSysMsg();

                            shareMsg.msgId = map.get("msg_id");
                            shareMsg.createTime = Long.parseLong(map.get("create_time"));
                            // For this branch msgType is always 1.
                            shareMsg.msgType = SdkSysMsgType.type(msgType);

                            String msg_body = map.get("msg_body");
                            Map msgBodyObj = GsonImpl.get().toObject(msg_body, Map.class);
                            shareMsg.status = SdkSysMsgHandleStatus.UNHANDLED;
                            shareMsg.deviceId = (String) msgBodyObj.get("device_id");
                            shareMsg.deviceName = (String) msgBodyObj.get("device_name");
                            shareMsg.senderId = (String) msgBodyObj.get("sender_id");
                            shareMsg.senderName = (String) msgBodyObj.get("sender_name");
                            shareMsg.receiverName = (String) msgBodyObj.get("receiver_name");

                            try {
                                // A numeric action arrives as a Double; for example, 2.0 gives
                                // share type 2. A string or missing action makes the cast or
                                // unboxing fail, and the fallback converts the value with a
                                // default of 1.
                                Double action = (Double) msgBodyObj.get("action");
                                shareMsg.shareType = ShareActionType.type(action.intValue());
                            } catch (Exception e) {
                                shareMsg.shareType = ShareActionType.type(DataUtil.convertToInt(msgBodyObj.get("action"), 1));
                            }

                            // 弹出分享通知
                            JcoPassThroughMsgManager.getInstance().showSysMsgNotification(shareMsg);
                        } else if ((2 == msgType) || (3 == msgType) || (4 == msgType) || (5 == msgType)) {
                            // Types 2, 3, 4 and 5 all build the same payment message. Only types 2
                            // and 5 read extra fields from msg_body.
                            SdkPaySysMsg payObj = new SdkPaySysMsg();

                            payObj.msgType = SdkSysMsgType.type(msgType);
                            payObj.createTime = Long.parseLong(map.get("create_time"));
                            payObj.msgId = map.get("msg_id");
                            payObj.status = SdkSysMsgHandleStatus.UNHANDLED;

                            String msg_body = map.get("msg_body");
                            Map msgBodyObj = GsonImpl.get().toObject(msg_body, Map.class);

                            payObj.deviceName = DataUtil.convertToString(msgBodyObj.get("device_name"), "");

                            if (2 == msgType) {
                                // 试用到期时间提醒
                                payObj.payDay = DataUtil.convertToString(msgBodyObj.get("pay_day"), "");
                                // trial_duration defaults to 0. The unit is read only for a
                                // positive duration: 7 reads trial_duration_unit, while 0 leaves
                                // the unit unset.
                                payObj.trailTimeSize = DataUtil.convertToInt(msgBodyObj.get("trial_duration"), 0);
                                if ((payObj.trailTimeSize > 0)) {
                                    payObj.trailTimeUnit = DataUtil.convertToString(msgBodyObj.get("trial_duration_unit"), "");
                                }
                            }

                            if (3 == msgType) {
                                // 续费服务时间到期提醒
                                // no any more info
                            }

                            if (4 == msgType) {
                                // 续费费用提醒
                                // no any more info
                            }

                            if (5 == msgType) {
                                // 套餐服务提醒
                                payObj.cardNumber = DataUtil.convertToString(msgBodyObj.get("card_number"), "");
                                payObj.money = DataUtil.convertToString(msgBodyObj.get("money"), "");
                            }

                            // service_name and pay_method come from the top-level data map, not
                            // from msg_body, and default to empty strings.
                            payObj.serviceName = DataUtil.convertToString(map.get("service_name"), "");
                            payObj.payMethod = DataUtil.convertToString(map.get("pay_method"), "");

                            // 弹出支付相关通知
                            JcoPassThroughMsgManager.getInstance().showSysMsgNotification(payObj);
                        }
                    } catch (Exception e) {
                        // Every parse failure ends here with a single log line, and no
                        // notification is shown.
                        LogUtils.d(TAG, "FCM message parse error");
                    }
                }
            }
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        LogUtils.d(TAG, "onDeletedMessages");
    }
}
