/*
 * Sends the system message screen's requests to the platform's SystemMessageService and reports
 * each result to an ISystemMessageView that it holds only weakly. Every callback looks the view up
 * again and skips it if it has been collected. sdkMsg2AppMsg and messageContent turn a platform
 * message into a SystemMessage with localized title, content and state. loadSystemMessage filters
 * and converts its pages through them, and handleShareMessage converts the message again after an
 * answer to refresh its state.
 */
package com.evderix.jcoplus.message.presenter.impl;

import android.content.res.Resources;

import com.danale.sdk.platform.constant.v3.message.ShareActionType;
import com.danale.sdk.platform.message.system.SdkBaseSysMsg;
import com.danale.sdk.platform.message.system.SdkPaySysMsg;
import com.danale.sdk.platform.message.system.SdkShareSysMsg;
import com.danale.sdk.platform.message.system.SdkSysMsgHandleStatus;
import com.danale.sdk.platform.message.system.SystemMessageService;
import com.danale.sdk.platform.result.v5.message.GetSysMsgListResultV5;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.mvp.IBasePresenter;
import com.evderix.jcoplus.message.model.SystemMessage;
import com.evderix.jcoplus.message.model.SystemMessageType;
import com.evderix.jcoplus.message.view.ISystemMessageView;
import com.evderix.jcoplus.util.LogUtils;
import com.qkview.app.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Loads, answers and deletes the account's system messages (device shares, cloud service
 * notices), and turns platform messages into the app's SystemMessage with its texts.
 */
public class SystemMessagePresenterImpl implements IBasePresenter {
    private WeakReference<ISystemMessageView> viewInterface;

    public SystemMessagePresenterImpl(ISystemMessageView view) {
        viewInterface = new WeakReference<>(view);
    }

    /**
     * One page of messages created before endTime, newest first; the page's unread messages are
     * then marked read.
     */
    public void loadSystemMessage(long endTime, int count) {
        // observeOn comes before map, so the conversion, including its resource lookups, runs on
        // the main thread. Messages of an unknown type are dropped, so a page can hold fewer than
        // count entries even when older ones exist.
        SystemMessageService.getService().getSysMsgListV5(23, endTime, count)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<GetSysMsgListResultV5, List<SystemMessage>>() {
                    @Override
                    public List<SystemMessage> call(GetSysMsgListResultV5 result) {
                        // A null result or null message list becomes an empty page, not an error.
                        List<SystemMessage> systemMessages = new ArrayList<>();
                        if (result != null && result.messages() != null) {
                            for (SdkBaseSysMsg sdkSystemMsg : result.messages()) {
                                SystemMessage systemMessage = sdkMsg2AppMsg(sdkSystemMsg);
                                if (systemMessage != null) {
                                    systemMessages.add(systemMessage);
                                }
                            }
                        }
                        // Uses SystemMessage.compareTo, newest first, so the caller can take the
                        // last entry as the oldest.
                        Collections.sort(systemMessages);
                        return systemMessages;
                    }
                })
                .subscribe(new Action1<List<SystemMessage>>() {
                    @Override
                    public void call(List<SystemMessage> systemMessages) {
                        // The read requests are only sent here, before the view is told. They are
                        // not awaited, and the loaded messages keep the hasRead value they were
                        // converted with.
                        setMessagesRead(systemMessages);
                        if (viewInterface.get() != null) {
                            viewInterface.get().onLoadSystemMessage(systemMessages);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (viewInterface.get() != null) {
                            viewInterface.get().onLoadSystemMessageFailed(throwable);
                        }
                    }
                });
    }

    /**
     * Marks the unread ones among messages read on the platform; fire and forget.
     */
    private void setMessagesRead(List<SystemMessage> messages) {
        for (SystemMessage message : messages) {
            // Read messages are skipped; each unread message gets its own request.
            if (message.isHasRead()) {
                continue;
            }
            SystemMessageService.getService().setSysMsgReadV5(24, message.getMsgId())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Object>() {
                        @Override
                        public void call(Object result) {
                            LogUtils.d("setSysMsgRead successfully");
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failure is only logged, so the message stays unread on the
                            // platform and is tried again the next time it is loaded.
                            LogUtils.d(throwable.getMessage());
                        }
                    });
        }
    }

    /**
     * Accepts or refuses a device share; on success the message's state shows the answer.
     */
    public void handleShareMessage(final SystemMessage message, final boolean accept) {
        // On success this status is also written into the platform message, so the conversion
        // below sees the answer.
        final SdkSysMsgHandleStatus status = accept ? SdkSysMsgHandleStatus.ACCEPTED : SdkSysMsgHandleStatus.REFUSED;
        SystemMessageService.getService().handleSysMsgV5(25, message.getMsgId(), status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        // Messages built by sdkMsg2AppMsg carry their platform message; without
                        // one, the state is left as it was.
                        if (message.getSdkMsg() != null) {
                            message.getSdkMsg().status = status;
                            // Converting again applies the state rules of sdkMsg2AppMsg. An
                            // offered share now marked ACCEPTED or REFUSED gets the matching state
                            // text and showAgreeReject false, which hides the buttons. The object
                            // in the view's list is updated in place.
                            SystemMessage handled = sdkMsg2AppMsg(message.getSdkMsg());
                            message.setState(handled.getState());
                            message.setShowAgreeReject(handled.isShowAgreeReject());
                        }
                        if (viewInterface.get() != null) {
                            viewInterface.get().onHandleSuccess(accept);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (viewInterface.get() != null) {
                            viewInterface.get().onHandleFailed(throwable);
                        }
                    }
                });
    }

    /**
     * position is the message's index in the list the view shows.
     */
    public void deleteSystemMessage(SystemMessage message, final int position) {
        SystemMessageService.getService().deleteSysMsgV5(26, message.getMsgId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object result) {
                        if (viewInterface.get() != null) {
                            // The position is passed back unchanged; the view decides what it
                            // indexes.
                            viewInterface.get().onDeleteSystemMessageSucc(position);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (viewInterface.get() != null) {
                            // A failed delete is reported through the same callback as a failed
                            // share answer.
                            viewInterface.get().onHandleFailed(throwable);
                        }
                    }
                });
    }

    /**
     * Null for a null message or one of an unknown type.
     */
    public static SystemMessage sdkMsg2AppMsg(SdkBaseSysMsg msg) {
        if (msg == null) {
            return null;
        }
        // Missing or unknown types stop here, which is how loadSystemMessage filters them out.
        SystemMessageType type = SystemMessageType.from(msg.msgType);
        if (type == null) {
            return null;
        }
        Resources res = JcoApplication.get().getResources();
        SystemMessage message = new SystemMessage();
        message.setSdkMsg(msg);
        message.setMsgId(msg.msgId);
        message.setMessageType(type);
        message.setUtcTime(msg.createTime);
        message.setHasRead(msg.hasRead);
        message.setContent(messageContent(msg));
        // State starts empty and is filled only for an answered share; showAgreeReject is set only
        // in the share case, so it stays false for every cloud notice.
        message.setState("");
        switch (type) {
            case SHARE_DEVICE:
                message.setTitle(res.getString(R.string.sysmsg_title_share));
                // Only a share offered to the user waits for an answer; a taken-back share does not.
                boolean offered = !(msg instanceof SdkShareSysMsg)
                        || ((SdkShareSysMsg) msg).shareType != ShareActionType.CANCEL_SHARE;
                // A share message that is not an SdkShareSysMsg counts as offered. Example: an
                // offered share marked ACCEPTED gets the accepted text; one not yet answered gets
                // empty state and showAgreeReject true; a cancelled share keeps empty state and no
                // buttons.
                if (offered) {
                    if (msg.status == SdkSysMsgHandleStatus.ACCEPTED) {
                        message.setState(res.getString(R.string.sysmsg_state_accepted));
                    } else if (msg.status == SdkSysMsgHandleStatus.REFUSED) {
                        message.setState(res.getString(R.string.sysmsg_state_refused));
                    } else {
                        message.setShowAgreeReject(true);
                    }
                }
                break;
            case CLOUD_SERVICE_TRIAL:
                message.setTitle(res.getString(R.string.sysmsg_title_cloud_trial));
                break;
            case CLOUD_SERVICE_WILL_EXPIRE:
                message.setTitle(res.getString(R.string.sysmsg_title_cloud_will_expire));
                break;
            case CLOUD_SERVICE_EXPIRED:
                message.setTitle(res.getString(R.string.sysmsg_title_cloud_expired));
                break;
            case CLOUD_SERVICE_PAY:
                message.setTitle(res.getString(R.string.sysmsg_title_cloud_pay));
                break;
        }
        return message;
    }

    /**
     * The text a message shows in the list and in its notification.
     */
    public static String messageContent(SdkBaseSysMsg msg) {
        Resources res = JcoApplication.get().getResources();
        if (msg instanceof SdkShareSysMsg) {
            SdkShareSysMsg share = (SdkShareSysMsg) msg;
            // Falls back to the device id when the platform gives no device name.
            String device = share.deviceName != null ? share.deviceName : share.deviceId;
            if (share.shareType == ShareActionType.CANCEL_SHARE) {
                return res.getString(R.string.sysmsg_share_cancelled, share.senderName, device);
            }
            return res.getString(R.string.sysmsg_share_offered, share.senderName, device);
        }
        if (msg instanceof SdkPaySysMsg) {
            SdkPaySysMsg pay = (SdkPaySysMsg) msg;
            // Trial, expiry and payment notices all arrive as SdkPaySysMsg, so the text is picked
            // by the mapped type.
            SystemMessageType type = SystemMessageType.from(pay.msgType);
            if (type == SystemMessageType.CLOUD_SERVICE_TRIAL) {
                // The trial length is the size followed by a space and the unit, or the size alone
                // when the unit is null.
                return res.getString(R.string.sysmsg_cloud_trial, pay.serviceName, pay.deviceName,
                        pay.trailTimeSize + (pay.trailTimeUnit == null ? "" : " " + pay.trailTimeUnit), pay.payDay);
            } else if (type == SystemMessageType.CLOUD_SERVICE_WILL_EXPIRE) {
                return res.getString(R.string.sysmsg_cloud_will_expire, pay.serviceName, pay.deviceName);
            } else if (type == SystemMessageType.CLOUD_SERVICE_EXPIRED) {
                return res.getString(R.string.sysmsg_cloud_expired, pay.serviceName, pay.deviceName);
            } else if (type == SystemMessageType.CLOUD_SERVICE_PAY) {
                return res.getString(R.string.sysmsg_cloud_pay, pay.money, pay.serviceName, pay.cardNumber, pay.payMethod);
            }
        }
        // Any other message, including a pay message whose mapped type has no text here, gets
        // empty content.
        return "";
    }
}
