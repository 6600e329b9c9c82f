/*
 * Loads one device's warning messages and looks up that device's cloud-service state, reporting
 * both to a view. The cloud methods store whether cloud storage is open in `hasOpenedCloud`.
 * `buildWarningMessage` copies that flag into every message it builds. A cloud query that finishes
 * before `loadWarningMessage` maps its results is needed for the messages to carry the flag;
 * otherwise they get the field's current value, false at start. All view callbacks run on the
 * Android main thread and are skipped once the view has been collected.
 */
package com.evderix.jcoplus.message.presenter.impl;

import com.danale.sdk.cloud.v5.CloudService;
import com.danale.sdk.cloud.v5.GetFreeServiceStateResult;
import com.danale.sdk.platform.constant.v3.message.PushMsgType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.danale.sdk.platform.result.message.v4.GetPushMsgListResult;
import com.danale.sdk.utils.device.DeviceHelper;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.cloud.CloudHelper;
import com.evderix.jcoplus.cloud.model.CloudDetailState;
import com.evderix.jcoplus.cloud.model.DeviceCloudInfo;
import com.evderix.jcoplus.device.constant.AchieveType;
import com.evderix.jcoplus.message.model.WarningMessage;
import com.evderix.jcoplus.message.model.WarningMessageManager;
import com.evderix.jcoplus.message.presenter.IDeviceMsgPresenter;
import com.evderix.jcoplus.message.util.AlarmMessageUtil;
import com.evderix.jcoplus.message.view.IDeviceMsgView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class DeviceMsgPresenterImpl implements IDeviceMsgPresenter {
    /**
     * Obtained once in the constructor; a fresh manager instance per presenter.
     */
    private WarningMessageManager dataManager;
    /**
     * Held weakly so a pending request does not keep a closed view alive; every callback re-checks
     * get() for null before calling it.
     */
    private WeakReference<IDeviceMsgView> viewInterface;

    /**
     * Written by the cloud-query callbacks, read when building messages; defaults to false.
     */
    private boolean hasOpenedCloud;

    public DeviceMsgPresenterImpl(IDeviceMsgView view) {
        viewInterface = new WeakReference<>(view);
        dataManager = WarningMessageManager.getInstance();
    }

    @Override
    public void loadWarningMessage(final String deviceId, long endTime, int count) {
        // Sequence id 71 is fixed here. observeOn precedes map, so filtering, building and sorting
        // all run on the main thread.
        dataManager.getMessageListFromApi(71, deviceId, endTime, count)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<GetPushMsgListResult, List<WarningMessage>>() {
                    @Override
                    public List<WarningMessage> call(GetPushMsgListResult result) {
                        List<WarningMessage> warningMessageList = new ArrayList<>();
                        // A null result or null message list yields an empty list, which is still
                        // delivered to the view.
                        if (result != null && result.getMsgs() != null) {
                            for (PushMsg msg : result.getMsgs()) {
                                //过滤掉VISITOR类型的消息通知
                                if (msg.getMsgType() != PushMsgType.VISITOR) {
                                    warningMessageList.add(buildWarningMessage(msg));
                                }
                            }
                        }
                        // Orders by WarningMessage's own natural ordering.
                        Collections.sort(warningMessageList);
                        return warningMessageList;
                    }
                })
                .subscribe(new Action1<List<WarningMessage>>() {
                    @Override
                    public void call(List<WarningMessage> warningMessages) {
                        // Only a non-empty list, counted after VISITOR messages are removed, marks
                        // the device's messages as read.
                        if (warningMessages != null && warningMessages.size() > 0) {
                            //将该设备的消息标记为已读
                            AlarmMessageUtil.setPushMsgRead(deviceId);
                        }
                        // The view receives the list even when it is empty.
                        if (viewInterface.get() != null) {
                            viewInterface.get().onLoadWarningMessage(warningMessages);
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
     * An unknown device, a non-video device and a failed query all end the same way: the flag is
     * cleared and the view gets null.
     */
    @Deprecated
    @Override
    public void checkCloudInfo(String device_id) {
        final Device device = DeviceCache.getInstance().getDevice(device_id);
        if (device == null) {
            hasOpenedCloud = false;
            if (viewInterface.get() != null) {
                viewInterface.get().onHasCloud(null);
            }
            return;
        }
        //判断是否是视频设备
        if (DeviceHelper.isVideoDevice(device)) {
            //异步组合查询 1.设备云信息 2 免费云信息
            Observable.zip(
                    CloudHelper.getCloudInfoByDevice(device, AchieveType.SERVER_ONLY),
                    CloudService.getInstance().getFreeServiceState(333),
                    new Func2<DeviceCloudInfo, GetFreeServiceStateResult, WrapDeviceCloudInfo>() {
                        @Override
                        public WrapDeviceCloudInfo call(DeviceCloudInfo deviceCloudInfo, GetFreeServiceStateResult freeServiceStateResult) {
                            // A free-service state of 0 is recorded as available, but the
                            // subscriber below reads only deviceCloudInfo.
                            return new WrapDeviceCloudInfo(deviceCloudInfo, freeServiceStateResult.getState() == 0);

                        }
                    }
            )
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<WrapDeviceCloudInfo>() {
                        @Override
                        public void call(WrapDeviceCloudInfo wrapDeviceCloudInfo) {
                            DeviceCloudInfo deviceCloudInfo = wrapDeviceCloudInfo.deviceCloudInfo;
                            // Only OPENED_NORMAL or NEAR_EXPIRE set the flag true; any other cloud
                            // state sets it false.
                            hasOpenedCloud = Arrays.asList(new CloudDetailState[]{CloudDetailState.OPENED_NORMAL, CloudDetailState.NEAR_EXPIRE}).contains(deviceCloudInfo.getCloudState());
                            if (viewInterface.get() != null) {
                                viewInterface.get().onHasCloud(deviceCloudInfo);



                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            hasOpenedCloud = false;
                            if (viewInterface.get() != null) {
                                viewInterface.get().onHasCloud(null);
                            }
                        }
                    })
            ;
        } else {
            hasOpenedCloud = false;
            if (viewInterface.get() != null) {
                viewInterface.get().onHasCloud(null);
            }
        }
    }

    /**
     * Unlike checkCloudInfo, does not check that the device is a video device and always asks the
     * server.
     */
    @Override
    public void queryDeviceCloudInfo(String device_id) {
        final Device device = DeviceCache.getInstance().getDevice(device_id);
        CloudHelper.getCloudInfoByDevice(device, AchieveType.SERVER_ONLY)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<DeviceCloudInfo>() {
                    @Override
                    public void call(DeviceCloudInfo deviceCloudInfo) {
                        // A null info leaves hasOpenedCloud at its previous value, yet the view is
                        // still told null.
                        if (deviceCloudInfo != null) {
                            hasOpenedCloud = Arrays.asList(new CloudDetailState[]{CloudDetailState.OPENED_NORMAL, CloudDetailState.NEAR_EXPIRE}).contains(deviceCloudInfo.getCloudState());
                        }
                        if(viewInterface.get() != null){
                            viewInterface.get().onHasCloud(deviceCloudInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        hasOpenedCloud = false;
                        if (viewInterface.get() != null) {
                            viewInterface.get().onHasCloud(null);
                        }
                    }
                });
    }

    /**
     * Snapshots the current hasOpenedCloud value into the message, so a later change to the flag
     * does not update messages already built.
     */
    private WarningMessage buildWarningMessage(PushMsg msg) {

        WarningMessage warningMsg = new WarningMessage();
        warningMsg.setPushMsg(msg);
        warningMsg.setId(msg.getPushId());
        // Converts seconds to milliseconds, for example 5 becomes 5000; the L suffix makes the
        // multiplication long arithmetic.
        warningMsg.setUtcTime(msg.getAlarmTime() * 1000L);
        warningMsg.setDeviceId(msg.getDeviceId());
        warningMsg.setMsgTitle(AlarmMessageUtil.getAlarmType(msg.getMsgType()));
        warningMsg.setCloudOpened(hasOpenedCloud);
        warningMsg.setHasRead(msg.isRead());
        warningMsg.setChannel(msg.getChannel());
        return warningMsg;
    }

    /**
     * Pairs the two zipped query results so one subscriber can receive both.
     */
    public static class WrapDeviceCloudInfo {
        public DeviceCloudInfo deviceCloudInfo;
        public boolean freeCloudServiceAvailable;

        public WrapDeviceCloudInfo(DeviceCloudInfo deviceCloudInfo, boolean freeCloudServiceAvailable) {
            this.deviceCloudInfo = deviceCloudInfo;
            this.freeCloudServiceAvailable = freeCloudServiceAvailable;
        }
    }
}
