/*
 * Picks a push channel, reports its token to the platform, and turns incoming push payloads into
 * notifications, screens and broadcasts. register() and unregister() work on a background thread.
 * They choose FCM when Firebase already holds a token, otherwise a vendor channel based on the
 * ROM, and register() stores the choice in the static pushType. The two handle methods parse the
 * same JSON message shape (msg_id, create_time, msg_type, and a nested msg_body string), but they
 * differ in what they do with it. Pass-through data shows a notification, while notification-click
 * data opens a screen. Both handlers do nothing unless NetworkUtil.getWifiIp returns null.
 */
package com.evderix.jcoplus.receiver.jcopush;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.danale.sdk.platform.constant.push.PushPipe;
import com.danale.sdk.platform.constant.v3.message.PushMsgType;
import com.danale.sdk.platform.constant.v3.message.ShareActionType;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.danale.sdk.platform.entity.v5.PushPlatformInfo;
import com.danale.sdk.platform.message.system.SdkPaySysMsg;
import com.danale.sdk.platform.message.system.SdkShareSysMsg;
import com.danale.sdk.platform.message.system.SdkSysMsgHandleStatus;
import com.danale.sdk.platform.message.system.SdkSysMsgType;
import com.danale.sdk.platform.result.push.ReportPushMetaDataResult;
import com.danale.sdk.platform.service.PushStatusService;
import com.danale.sdk.utils.MetaDataUtil;
import com.google.firebase.iid.FirebaseInstanceId;
import com.evderix.jcoplus.account.activity.WelcomeActivity;
import com.evderix.jcoplus.adddevice.activity.devicesearch.DeviceSearchingActivity;
import com.evderix.jcoplus.adddevice.activity.wifiapdevice.LinkWifiOfAddDeviceActivity;
import com.evderix.jcoplus.adddevice.activity.wifiapdevice.SetAccessPwdOfAddDeviceActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.localconnect.activity.LocalWlanActivity;
import com.evderix.jcoplus.receiver.fcmpush.FCMPushUtil;
import com.evderix.jcoplus.receiver.huaweipush.HuaweiPushUtil;
import com.evderix.jcoplus.receiver.xiaomipush.XiaomiPushUtil;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.RomUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class JcoPushUtil {
	private final static String TAG = "JcoPushUtil";

	/**
	 * The action string is what receivers register for, and every alarm broadcast carries the
	 * second constant as the value of its "msg_type" extra.
	 */
	public static final String INTENT_ACTION_ALARM_MSG = "JCO_ACTION_ALARM_MSG";		//action: notify jcoplus to refresh alarmmsg list
	public static final String INTENT_ACTION_ALARM_MSG_TYPE = "JCO_ACTION_ALARM_MSG_TYPE";		//extra tags of an alarmmsg broadcast

	/**
	 * Stays null until register() finishes on its worker thread or setPushType is called;
	 * unregister() reads it to decide on FCM.
	 */
	private static JcoPushType pushType;


	public static JcoPushType getPushType() {
		return pushType;
	}

	public static void setPushType(JcoPushType pushType) {
		JcoPushUtil.pushType = pushType;
	}

	/**
	 * Returns at once, so pushType is set only later, when the thread runs. A non-empty Firebase
	 * token always wins and selects FCM. Without one, MIUI selects Xiaomi, EMUI selects Huawei,
	 * and any other ROM also falls back to Xiaomi.
	 */
	public static void register(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String token = FirebaseInstanceId.getInstance().getToken();
				LogUtils.e("fcmToken:"+token);
				if(!TextUtils.isEmpty(token)){
					pushType = JcoPushType.FCM;
					FCMPushUtil.register();
				}else {
					if(RomUtil.isMiui()){
						pushType = JcoPushType.Xiaomi;
						XiaomiPushUtil.register();
					}else if(RomUtil.isEmui()){
						pushType = JcoPushType.Huawei;
						HuaweiPushUtil.register();
					}else {
						pushType = JcoPushType.Xiaomi;
						XiaomiPushUtil.register();
					}
				}
			}
		}).start();
	}

	/**
	 * FCM is unregistered if pushType is FCM or a token exists now; otherwise the ROM decides,
	 * with the same fallback as register(). pushType itself is left unchanged.
	 */
	public static void unregister(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				String token = FirebaseInstanceId.getInstance().getToken();
				if(pushType==JcoPushType.FCM|| !TextUtils.isEmpty(token)){
					FCMPushUtil.unregister();
				}else{
					if(RomUtil.isMiui()){
						XiaomiPushUtil.unregister();
					}else if(RomUtil.isEmui()){
						HuaweiPushUtil.unregister();
					}else {
						XiaomiPushUtil.unregister();
					}
				}
			}
		}).start();
	}

	/**
	 * notificate MainActivity to refresh alarm msg list when get new alarm msg(use broadcast)
	 * @param context
	 * @param pushMsg
	 */
	public static void notifyNewMsg(Context context, PushMsg pushMsg){
		Intent intent = new Intent();
		intent.setAction(INTENT_ACTION_ALARM_MSG);
		// The extra named "msg_type" holds the constant string, not a numeric message type, so
		// listeners must compare against INTENT_ACTION_ALARM_MSG_TYPE.
		intent.putExtra("msg_type", INTENT_ACTION_ALARM_MSG_TYPE);
		// msg detail
		intent.putExtra("push_msg", pushMsg);
		context.sendBroadcast(intent);
	}

	/****
	 *When the MessageList page is opened, send broadcast to notify the contact list page to clear the highlighted status
	 *
	 */

	public static void notifyMsgRead(Context context,String deviceId){
		Intent intent = new Intent();
		// Listeners of this action get the device_id extra and clear the highlight for that device
		// only.
		intent.setAction("REFRESH_DEVICE_ALARM_ICON");
		intent.putExtra("device_id", deviceId);
		context.sendBroadcast(intent);
	}

	/**
	 * REPORT pushtoken for getting push msg
	 * @param token
	 */
	public static void reportPushInfo(String token,String pushType){
		// A null or empty token or type drops the report silently.
		if(TextUtils.isEmpty(token)||TextUtils.isEmpty(pushType)){
			return;
		}

		List<PushPlatformInfo> pushPlatformInfos = new ArrayList<PushPlatformInfo> ();
		PushPlatformInfo mPushPlatformInfo = new PushPlatformInfo();
		// The platform id depends on the type string. For example, with package "a.b", the type
		// "FCM" gives "FCM-a.b", while a type "X" gives "X_" followed by the client id read from
		// the app metadata.
		if(pushType.equals("FCM")){
			mPushPlatformInfo.setPlatformId(pushType +"-"+ JcoApplication.get().getPackageName());

		}else {
 			mPushPlatformInfo.setPlatformId(pushType + "_" + MetaDataUtil.getClientId(JcoApplication.get()));
		}

		mPushPlatformInfo.setAppPackageName(JcoApplication.get().getPackageName());
		mPushPlatformInfo.setPushToken(token);
		//set push method
		mPushPlatformInfo.setPushPipe(PushPipe.NOTIFY_PIPE);
		pushPlatformInfos.add(mPushPlatformInfo);

		// The list always holds exactly the one entry built above; the loop only logs it.
		for(PushPlatformInfo pushPlatformInfo:pushPlatformInfos){
			LogUtils.d(TAG,"platfromid:"+pushPlatformInfo.getPlatformId());
			LogUtils.d(TAG,"token:"+pushPlatformInfo.getPushToken());
			LogUtils.d(TAG,"package:"+pushPlatformInfo.getAppPackageName());
		}

		// report the collected push information to the platform
		PushStatusService.getInstance()
				.reportPushMetaData(1, pushPlatformInfos)
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ReportPushMetaDataResult>() {
			@Override
			public void call(ReportPushMetaDataResult reportPushMetaDataResult) {
				LogUtils.d(TAG,"report result:"+reportPushMetaDataResult.getReportedResult());
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				LogUtils.e(throwable.getMessage());
			}
		});
	}

	public static void handlerPassThroughPushMessage(Context context, String data){
		// Both a non-empty payload and a null Wi-Fi IP are required; otherwise the message is
		// ignored.
		if(!TextUtils.isEmpty(data)&& NetworkUtil.getWifiIp(context)==null){
			Activity activity = ActivityStackUtil.getTop();
			// While the welcome screen or any of the device-adding or local-WLAN screens is on
			// top, incoming messages are dropped without a notification.
			if(activity!=null&&(activity instanceof WelcomeActivity
					||activity instanceof DeviceSearchingActivity
					||activity instanceof LocalWlanActivity
					||activity instanceof SetAccessPwdOfAddDeviceActivity
					||activity instanceof LinkWifiOfAddDeviceActivity)){
				return;
			}

			try {
				// Any missing key makes getString or getInt throw JSONException, which is caught
				// below, so one absent field discards the whole message. create_time must be plain
				// decimal digits for Long.parseLong.
				JSONObject msgObj = new JSONObject(data);
				if(msgObj!=null){
					String msgId = msgObj.getString("msg_id");
					String createTime = msgObj.getString("create_time");
					int msgType = msgObj.getInt("msg_type");
					// msg_body is itself JSON text, so it is parsed a second time into its own
					// object.
					String msgBodyStr = msgObj.getString("msg_body");
					if(!TextUtils.isEmpty(msgBodyStr)) {
						JSONObject msgBodyObj = new JSONObject(msgBodyStr);
						if (msgBodyObj != null) {
							//alarm msg
							if(msgType==0){
								String deviceId = msgBodyObj.getString("alert_device_id");

								//construct PushMsg object
								PushMsg pushMsg = new PushMsg();
								pushMsg.setMsgId(msgId);
								pushMsg.setDeviceId(deviceId);
								pushMsg.setAlarmDeviceId(deviceId);
								pushMsg.setAlarmTime(Long.parseLong(createTime));
								pushMsg.setCreateTime(Long.parseLong(createTime));

								pushMsg.setMsgType(PushMsgType.getMsgType(msgBodyObj.getInt("alert_type")));
								pushMsg.setRead(false);

								// The notification is shown first, then the broadcast lets an open
								// alarm list refresh.
								JcoPassThroughMsgManager.getInstance().showAlarmMsgNotification(pushMsg);
								//send broadcast for alarm msg list to refresh when alarm msg received
								notifyNewMsg(context, pushMsg);
							}else{
								//sharemsg,paymsg
                                if (1 == msgType) {
									// All five sender, device and receiver keys plus "action" must
									// be present; the action number maps to a ShareActionType.
									SdkShareSysMsg shareMsg = new SdkShareSysMsg();
									shareMsg.senderId = msgBodyObj.getString("sender_id");
									shareMsg.senderName = msgBodyObj.getString("sender_name");
									shareMsg.deviceId = msgBodyObj.getString("device_id");
									shareMsg.deviceName = msgBodyObj.getString("device_name");
									shareMsg.receiverName = msgBodyObj.getString("receiver_name");

									shareMsg.shareType = ShareActionType.type(msgBodyObj.getInt("action"));
									shareMsg.msgType = SdkSysMsgType.SHARE_DEVICE;
									shareMsg.createTime = Long.parseLong(createTime) ;
									shareMsg.hasRead = false;
									shareMsg.msgId = msgId;
									shareMsg.status = SdkSysMsgHandleStatus.UNHANDLED;
									JcoPassThroughMsgManager.getInstance().showSysMsgNotification(shareMsg);
								} else if (2 == msgType || 3 == msgType || 4 == msgType || 5 == msgType){
									SdkPaySysMsg payMsg = new SdkPaySysMsg() ;
									payMsg.msgType = SdkSysMsgType.type(msgType);
									payMsg.createTime = Long.parseLong(createTime);
									payMsg.msgId = msgId;
									payMsg.status = SdkSysMsgHandleStatus.UNHANDLED;
									if (2 == msgType){
										payMsg.deviceName = msgBodyObj.getString("device_name");
										payMsg.payDay = msgBodyObj.getString("pay_day");
										// The trial unit is read only for a positive duration. For
										// example, trial_duration 0 leaves trailTimeUnit unset and
										// does not require the key.
										payMsg.trailTimeSize = msgBodyObj.getInt("trial_duration");
										if ( payMsg.trailTimeSize > 0 ){
											payMsg.trailTimeUnit = msgBodyObj.getString("trial_duration_unit");
										}
									}

									if (3 == msgType || 4 == msgType){
										payMsg.deviceName = msgBodyObj.getString("device_name");
									}

									if (5 == msgType){
										payMsg.cardNumber = msgBodyObj.getString("card_number");
										payMsg.money = msgBodyObj.getString("money");
									}

									// service_name and pay_method are required for every payment
									// type, after the type-specific fields.
									payMsg.serviceName = msgBodyObj.getString("service_name");
									payMsg.payMethod = msgBodyObj.getString("pay_method");
									JcoPassThroughMsgManager.getInstance().showSysMsgNotification(payMsg);
								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public static void handlerNotifyPushMessage(Context context, String data){
		// Unlike the pass-through handler, only the welcome screen on top blocks handling here.
		if(!TextUtils.isEmpty(data)&&NetworkUtil.getWifiIp(context)==null){
			Activity activity = ActivityStackUtil.getTop();
			if(activity!=null&&(activity instanceof WelcomeActivity)){
				return;
			}

			try {
				// The payload is an array, and only its first element is used. That element's
				// "body" string holds the same message object as a pass-through payload. An empty
				// array does nothing.
				JSONArray msgArr = new JSONArray(data);
				if(msgArr!=null&&msgArr.length()>0){
					JSONObject firstMsg = (JSONObject) msgArr.get(0);
					JSONObject msgObj = new JSONObject(firstMsg.getString("body"));
					if(msgObj!=null){
						String msgId = msgObj.getString("msg_id");
						String createTime = msgObj.getString("create_time");
						int msgType = msgObj.getInt("msg_type");
						String msgBodyStr = msgObj.getString("msg_body");
						if(!TextUtils.isEmpty(msgBodyStr)) {
							JSONObject msgBodyObj = new JSONObject(msgBodyStr);
							if (msgBodyObj != null) {
								//Device Alarm Push
								if(msgType==0){
									String deviceId = msgBodyObj.getString("alert_device_id");

									//construct PushMsg object
									PushMsg pushMsg = new PushMsg();
									pushMsg.setMsgId(msgId);
									pushMsg.setDeviceId(deviceId);
									pushMsg.setAlarmDeviceId(deviceId);
									pushMsg.setAlarmTime(Long.parseLong(createTime));
									pushMsg.setCreateTime(Long.parseLong(createTime));

									pushMsg.setMsgType(PushMsgType.getMsgType(msgBodyObj.getInt("alert_type")));
									pushMsg.setRead(false);
									//send broadcast for alarm msg list to refresh when alarm msg received
									notifyNewMsg(context, pushMsg);

									JcoNotificationMsgManager.getInstance().clickAlarmNotification(context,deviceId);
								}else{
                                    //SHARE_DEVICE msg,PAY msg
									if (1 == msgType) {
										JcoNotificationMsgManager.getInstance().clickSysMsgNotification(context);
									} else if (2 == msgType || 3 == msgType || 4 == msgType || 5 == msgType){
                                        JcoNotificationMsgManager.getInstance().clickSysMsgNotification(context);
                                    }

								}
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * clear notification bar message
	 */
	public static void cancelAllNotifications(){
		// Cancels every notification this app has posted, whichever channel or handler posted it.
		NotificationManager manager = (NotificationManager) JcoApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
	}
}
