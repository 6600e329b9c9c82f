/*
 * Turns alarm push types into localized label text, marks a device's pushed messages as read on
 * the server, and wraps PushMsg records into WarningMessage models for the message screens.
 * getAlarmType reads its strings through the application singleton, so the application must
 * already exist when it is called. setPushMsgRead runs asynchronously and only logs its outcome.
 * The two builders differ in what they use as the WarningMessage id: one uses the push id and the
 * other uses the device id.
 */
package com.evderix.jcoplus.message.util;

import android.content.res.Resources;

import com.danale.sdk.platform.constant.v3.message.PushMsgType;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.danale.sdk.platform.result.message.v3.SetDevMsgReadTimeResult;
import com.danale.sdk.platform.service.MessageService;
import com.danale.sdk.throwable.PlatformApiError;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.message.model.WarningMessage;
import com.evderix.jcoplus.util.LogUtils;
import com.qkview.app.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class AlarmMessageUtil {

    /**
     * A null type and any type without its own case both give the motion label. Each case appends
     * exactly one string, so the result is always a single label.
     */
    public static String getAlarmType(final PushMsgType type) {
        Resources resources = JcoApplication.get().getResources();
        if (type == null) {
            return resources.getString(R.string.warn_message_motion);
        }

        StringBuilder sb = new StringBuilder();

        switch (type) {
            case MOTION: {
                sb.append(resources.getString(R.string.warn_message_motion));
                break;
            }
            case HUMAN_DETECTG: {
                sb.append(resources.getString(R.string.warn_message_human));
                break;
            }
            case TRIP_WIRE: {
                sb.append(resources.getString(R.string.warn_message_vg_line));
                break;
            }
            case INTRUSION: {
                sb.append(resources.getString(R.string.warn_message_vg_rect));
                break;
            }
            case SOUND: {
                sb.append(resources.getString(R.string.warn_message_sound));
                break;
            }
            case INFRARED: {
                sb.append(resources.getString(R.string.warn_message_infrared));
                break;
            }
            case PASSWD_INCORRECT: {
                sb.append(resources.getString(R.string.warn_message_wrong_password));
                break;
            }
            case DEV_OFFLINE: {
                sb.append(resources.getString(R.string.warn_message_offline));
                break;
            }
            case DEV_ONLINE: {
                sb.append(resources.getString(R.string.warn_message_online));
                break;
            }
            case BATTERY_POWERED: {
                sb.append(resources.getString(R.string.warn_message_battery_powered));
                break;
            }
            case VLOST: {
                sb.append(resources.getString(R.string.warn_message_video_lost));
                break;
            }
            case VMASK: {
                sb.append(resources.getString(R.string.warn_message_video_block));
                break;
            }
            case DISKFULL: {
                sb.append(resources.getString(R.string.warn_message_disk_full));
                break;
            }
            case DISKERR: {
                sb.append(resources.getString(R.string.warn_message_disk_error));
                break;
            }
            case DISK_NO_FORMAT: {
                sb.append(resources.getString(R.string.warn_message_disk_not_formatted));
                break;
            }
            default: {
                sb.append(resources.getString(R.string.warn_message_motion));
                break;
            }
        }
        return sb.toString();

    }

    /**
     * Sends the current time in milliseconds as the read time for this device, with 1 as the first
     * argument. The result is delivered on the main thread, and both success and failure are only
     * logged, so the caller never learns whether the request worked.
     */
    public static void setPushMsgRead(final String deviceId) {
        MessageService messageService = MessageService.getService();
        messageService.setDevMsgReadTime(1, deviceId, System.currentTimeMillis())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SetDevMsgReadTimeResult>() {
                    @Override
                    public void call(SetDevMsgReadTimeResult push) {
                        LogUtils.d("setDevMsgReadTime successfully");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Platform errors carry their own description, and any other throwable
                        // falls back to its plain message.
                        if (throwable instanceof PlatformApiError) {
                            LogUtils.d(((PlatformApiError) throwable).getErrorDescription());
                        } else {
                            LogUtils.d(throwable.getMessage());
                        }
                    }
                });
    }

    /**
     * Uses the push id as the id, which gives one entry per push. pushMsg must not be null,
     * because it is dereferenced right away.
     */
    public static WarningMessage buildWarningMessage(PushMsg pushMsg) {
        WarningMessage warningMsg = new WarningMessage();
        warningMsg.setPushMsg(pushMsg);
        warningMsg.setId(pushMsg.getPushId());
        warningMsg.setUtcTime(pushMsg.getCreateTime());
        warningMsg.setDeviceId(pushMsg.getDeviceId());
        return warningMsg;
    }

    /**
     * Uses the device id as the id, which gives one summary entry per device. hasRead is true only
     * when unReadCount is 0; a count of 3, for example, gives false. pushMsg may be null, and in
     * that case the UTC time is left unset.
     */
    public static WarningMessage buildWarningMessage(String deviceId, int unReadCount, PushMsg pushMsg) {
        WarningMessage warningMsg = new WarningMessage();
        warningMsg.setPushMsg(pushMsg);
        warningMsg.setId(deviceId);
        warningMsg.setDeviceId(deviceId);
        warningMsg.setHasRead(unReadCount == 0);
        if (pushMsg != null) {
            warningMsg.setUtcTime(pushMsg.getCreateTime());
        }
        return warningMsg;
    }
}
