/*
 * Connects the view of a cloud and SD-card recording screen to a CloudSDControlManager. Request
 * methods forward straight to the manager, and the manager reports back through the
 * OnCallbackListener methods, which this presenter registers for itself in the constructor. Three
 * callbacks are posted to the main looper before reaching the view: SD state, record list and SD
 * playback start. The rest call the view on whatever thread invokes them. Record lists are sorted
 * by start time before the view sees them.
 */
package com.evderix.jcoplus.device.presenter.impl;

import android.os.Handler;
import android.os.Looper;

import com.danale.player.entity.CloudRecordDevice;
import com.danale.player.entity.SdRecordDevice;
import com.danale.sdk.device.service.response.GetBaseInfoResponse;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.evderix.jcoplus.base.mvp.IBaseView;
import com.evderix.jcoplus.cloud.model.DeviceCloudInfo;
import com.evderix.jcoplus.device.bean.CloudRecordInfo;
import com.evderix.jcoplus.device.constant.VideoDataType;
import com.evderix.jcoplus.device.listener.OnCallbackListener;
import com.evderix.jcoplus.device.model.ControlManager;
import com.evderix.jcoplus.device.model.impl.CloudSDControlManager;
import com.evderix.jcoplus.device.presenter.ICloudAndSDPresenter;
import com.evderix.jcoplus.device.view.ICloudAndSdView;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CloudAndSdPresenter implements ICloudAndSDPresenter, OnCallbackListener {
    ICloudAndSdView iCloudAndSdView;
    ControlManager controlManager;

    /**
     * The view is cast to ICloudAndSdView, so passing any other IBaseView fails here with
     * ClassCastException. Registering this object as the manager's listener routes the manager's
     * results into the on*Callback methods below. The manager is built for the given
     * VideoDataType.
     */
    public CloudAndSdPresenter(IBaseView playView,VideoDataType videoDataType) {
        this.iCloudAndSdView = (ICloudAndSdView)playView;
        this.controlManager = new CloudSDControlManager(videoDataType);
        controlManager.setOnCallbackListener(this);
    }


    @Override
    public void setData(String deviceId) {
        // The request methods below pass no device id of their own; this is the only place the
        // presenter hands the manager one.
        controlManager.setId(deviceId);
    }

    @Override
    public void getSDState(int chn) {
        controlManager.getSdState(chn);
    }

    @Override
    public void getSDRecordList(int year,final int month,final int day,int chn) {//获取SD卡上的录像列表
        // Year, month and day are combined into one date value by DateTimeUtil before the request.
        // The channel is passed through unchanged.
        controlManager.getSDRecordList(DateTimeUtil.formatDate(year, month, day),chn);
    }

    @Override
    public void getSDPlayerInfo(long timestamp,int chn) {
        controlManager.getSDRecordPlayInfo(timestamp,chn);
    }

    @Override
    public void getCloudState() {
        controlManager.getCloudState();
    }

    @Override
    public void getCloudRecordList(long timestamp,int chn) {
        controlManager.getCloudRecordList(timestamp,chn);
    }

    @Override
    public void getCloudPlayerInfo(long timestamp,int chn) {
        controlManager.getCloudRecordPlayInfo(timestamp,chn);
    }

    @Override
    public void getCloudPlayerInfoByPushMsg(PushMsg pushMsg) {
        // Requests cloud playback info from a push message instead of from a timestamp and
        // channel.
        controlManager.getCloudRecordPlayInfoByPushMsg(pushMsg);
    }

    @Override
    public void onSDStateCallback(final GetBaseInfoResponse response) {
        // A new Handler bound to the main looper runs the view update on the UI thread, whatever
        // thread the manager called from.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(iCloudAndSdView != null){
                    iCloudAndSdView.showSDState(response);
                }
            }
        });

    }

    @Override
    public void onSDStateErrorCallback(Throwable e) {
        // Unlike onSDStateCallback, this calls the view directly on the calling thread.
        if(iCloudAndSdView != null){
            iCloudAndSdView.showSDStateError(e);
        }
    }

    @Override
    public void onCloudStateCallback(DeviceCloudInfo info) {
        if(iCloudAndSdView != null){
            iCloudAndSdView.showCloudInfo(info);
        }
    }

    @Override
    public void onCloudStateErrorCallback(Throwable throwable) {
        if(iCloudAndSdView != null){
            iCloudAndSdView.showCloudStateError(throwable);
        }
    }

    @Override
    public void onCloudStateListCallback(List<DeviceCloudInfo> deviceCloudInfoList) {
        if(iCloudAndSdView != null){
            iCloudAndSdView.showCloudInfoList(deviceCloudInfoList);
        }
    }

    @Override
    public void onRecordListCallback(final ArrayList<CloudRecordInfo> recordInfoList) {//返回录像列表排序后录像
        // Sorting runs inside the posted runnable, so the list is reordered in place on the main
        // thread and the same instance is then given to the view. A list that DataUtil.isEmpty
        // reports as empty skips the sort and is still passed on unchanged.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(!DataUtil.isEmpty(recordInfoList)){
                    Collections.sort(recordInfoList, new Comparator<CloudRecordInfo>() {
                        @Override
                        public int compare(CloudRecordInfo object1, CloudRecordInfo object2) {
                            // Orders by ascending start time. Nulls, the same object and equal
                            // start times compare as 0; otherwise the sign of the difference
                            // decides. For start times 300, 100 and 200 the list becomes 100, 200,
                            // 300.
                            if (object1 == null || object2 == null || object1 == object2 || object1.getStartTime() - object2.getStartTime() == 0L){
                                return 0;
                            }else
                                return object1.getStartTime() - object2.getStartTime() <= 0L ? -1 : 1;
                        }
                    });
                }
                if(iCloudAndSdView != null){
                    iCloudAndSdView.showRecordList(recordInfoList);
                }
            }
        });

    }

    @Override
    public void onCloudRecordStartCallback(boolean issuccess, int state, final CloudRecordDevice device) {//返回视频播放相关参数
        // The success flag is not forwarded; the view gets only the device and the state code, on
        // the calling thread.
        if(iCloudAndSdView != null){
            iCloudAndSdView.handleCloudStartVideo(device,state);
        }
    }

    @Override
    public void onSDRecordStartCallback(final SdRecordDevice device) {//返回SD卡上视频播放相关参数
        // Posted to the main looper like the SD state callback, unlike the cloud start callback
        // above.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(iCloudAndSdView != null){
                    iCloudAndSdView.handleSDStartVideo(device);
                }
            }
        });
    }


}
