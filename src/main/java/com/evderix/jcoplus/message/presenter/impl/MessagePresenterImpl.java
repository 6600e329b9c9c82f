/*
 * Fetches summary data for a message overview screen and passes it to a weakly held view. It loads
 * the newest system message, the newest alarm message of a given device, and unread-alarm
 * abstracts for a list of devices. Each request maps or passes through its result on the main
 * thread. The two "last message" loaders ask for one message, sort what arrives and hand the view
 * the first element, or null when there is none.
 */
package com.evderix.jcoplus.message.presenter.impl;

import com.danale.sdk.platform.constant.v3.message.PushMsgType;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.danale.sdk.platform.message.system.SdkBaseSysMsg;
import com.danale.sdk.platform.message.system.SystemMessageService;
import com.danale.sdk.platform.result.message.v3.GetDevMsgAbstractResult;
import com.danale.sdk.platform.result.message.v4.GetPushMsgListResult;
import com.danale.sdk.platform.result.v5.message.GetSysMsgListResultV5;
import com.danale.sdk.platform.service.MessageService;
import com.evderix.jcoplus.message.model.SystemMessage;
import com.evderix.jcoplus.message.model.WarningMessage;
import com.evderix.jcoplus.message.presenter.IMessagePresenter;
import com.evderix.jcoplus.message.util.AlarmMessageUtil;
import com.evderix.jcoplus.message.view.IMessageView;
import com.evderix.jcoplus.util.DataUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class MessagePresenterImpl implements IMessagePresenter {
    /**
     * Weak reference so in-flight requests do not retain the view.
     */
    private WeakReference<IMessageView> messageView;

    public MessagePresenterImpl(IMessageView messageView) {
        this.messageView = new WeakReference<>(messageView);
    }

    @Override
    public void loadLastSystemMessage() {
        // The end time is now plus 36,000,000 ms, that is ten hours ahead, and the count of 1 asks
        // for a single message; 22 is passed as given.
        SystemMessageService.getService().getSysMsgListV5(22, System.currentTimeMillis() + 36000000, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<GetSysMsgListResultV5, List<SystemMessage>>() {
                    @Override
                    public List<SystemMessage> call(GetSysMsgListResultV5 result) {
                        List<SystemMessage> systemMessages = new ArrayList<>();
                        if (result != null && result.messages() != null) {
                            for (SdkBaseSysMsg sdkSystemMsg : result.messages()) {
                                // Conversion is shared with SystemMessagePresenterImpl; any null
                                // it returns is left out of the list.
                                SystemMessage systemMessage = SystemMessagePresenterImpl.sdkMsg2AppMsg(sdkSystemMsg);
                                if (systemMessage != null) {
                                    systemMessages.add(systemMessage);
                                }
                            }
                        }
                        // After sorting, get(0) below is the first message in SystemMessage's
                        // natural order.
                        Collections.sort(systemMessages);
                        return systemMessages;
                    }
                })
                .subscribe(new Action1<List<SystemMessage>>() {
                    @Override
                    public void call(List<SystemMessage> systemMessages) {
                        if (messageView != null && messageView.get() != null) {
                            // Null tells the view there is no system message to show, covering
                            // both an empty and a missing result.
                            if (DataUtil.isEmpty(systemMessages)) {
                                messageView.get().onLoadSystemMessage(null);
                            } else {
                                messageView.get().onLoadSystemMessage(systemMessages.get(0));
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (messageView != null && messageView.get() != null) {
                            // A null id marks the failure as coming from the system-message
                            // request; alarm failures pass the device id instead.
                            messageView.get().onHandleFailed(null, throwable);
                        }
                    }
                });
    }

    @Override
    public void loadLastAlarmMessage(final String deviceId, int requestId) {
        // Uses the same ten-hour-ahead end time and count of 1 as the system query. The request id
        // comes from the caller, whereas DeviceMsgPresenterImpl fixes it at 71.
        MessageService.getService().getPushMsgListV4(requestId, deviceId, 0, 0, System.currentTimeMillis() + 36000000, 1)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<GetPushMsgListResult, List<WarningMessage>>() {
                    @Override
                    public List<WarningMessage> call(GetPushMsgListResult result) {
                        List<WarningMessage> warningMessageList = new ArrayList<>();
                        if (result != null && result.getMsgs() != null) {
                            for (PushMsg msg : result.getMsgs()) {
                                //过滤掉VISITOR类型的消息通知
                                if (msg.getMsgType() != PushMsgType.VISITOR) {
                                    // Builds messages with AlarmMessageUtil rather than the device
                                    // presenter's builder, so no cloud-opened flag from a cloud
                                    // query is applied here.
                                    warningMessageList.add(AlarmMessageUtil.buildWarningMessage(msg));
                                }
                            }
                        }
                        Collections.sort(warningMessageList);
                        return warningMessageList;
                    }
                }).subscribe(new Action1<List<WarningMessage>>() {
            @Override
            public void call(List<WarningMessage> warningMessageList) {
                if (messageView != null && messageView.get() != null) {
                    if (DataUtil.isEmpty(warningMessageList)) {
                        // The device id is echoed back so the view can match results when several
                        // devices are queried at once.
                        messageView.get().onLoadAlarmMessage(deviceId, null);
                    } else {
                        messageView.get().onLoadAlarmMessage(deviceId, warningMessageList.get(0));
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (messageView != null && messageView.get() != null) {
                    messageView.get().onHandleFailed(deviceId, throwable);
                }
            }
        });
    }

    @Override
    public void loadDevMsgUnread(List<String> deviceIdList) {
        // Passes 1 and PushMsgType.MOTION as given; the result goes to the view untransformed.
        MessageService.getService().getDevMsgAbstract(1, deviceIdList, PushMsgType.MOTION)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDevMsgAbstractResult>() {
                    @Override
                    public void call(GetDevMsgAbstractResult getDevMsgAbstractResult) {
                        if (messageView != null && messageView.get() != null) {
                            messageView.get().onLoadUnreadAlarmMessage(getDevMsgAbstractResult);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (messageView != null && messageView.get() != null) {
                            // Reports with a null id, like the system-message failure, since no
                            // single device applies.
                            messageView.get().onHandleFailed(null, throwable);
                        }
                    }
                });
    }
}
