/*
 * Fetches a device's SD card state, its card recordings of a day, and its cloud state, and builds
 * what to play; each answer goes to onCallbackListener. setId must come first: it caches the
 * Device once, and every request checks that field, answering with an error or an empty list when
 * it is null. Card recordings come page by page through the extend-data channel: querySdRecordPage
 * registers a one-shot reply callback, sends the search command, and hands the reply to
 * parseSdRecords. parseSdRecords adds to one shared list and decides whether another page is asked
 * for. Cloud listings and cloud playback always end empty or failed.
 */
package com.evderix.jcoplus.device.model.impl;

import android.text.TextUtils;

import com.danale.player.entity.SdRecord;
import com.danale.player.entity.SdRecordDevice;
import com.danale.sdk.Danale;
import com.danale.sdk.device.callback.data.OnExtendDataCallback;
import com.danale.sdk.device.constant.MsgType;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.GetBaseInfoRequest;
import com.danale.sdk.device.service.request.SendExtendDataRequest;
import com.danale.sdk.device.service.response.GetBaseInfoResponse;
import com.danale.sdk.platform.constant.cloud.RecordType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.evderix.jcoplus.cloud.CloudHelper;
import com.evderix.jcoplus.cloud.model.CloudDetailState;
import com.evderix.jcoplus.cloud.model.DeviceCloudInfo;
import com.evderix.jcoplus.device.bean.CloudRecordInfo;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.constant.AchieveType;
import com.evderix.jcoplus.device.constant.VideoDataType;
import com.evderix.jcoplus.device.model.ControlManager;
import com.evderix.jcoplus.localconnect.utils.LocalConstants;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Asks for a device's SD card and cloud recordings and what to play of them; answers go to the
 * OnCallbackListener. The card's recordings of a day are the camera's file search (the JCP command
 * the LAN screen sends too, here through the extend-data channel): names
 * "<yyyyMMdd>/<type letter><x>HHmmss_<seconds, 4 digits>.mp4", "S" for planned recordings. Cloud
 * recordings exist only under an open cloud plan.
 */
public class CloudSDControlManager extends ControlManager {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    /**
     * videoDataType is a field inherited from ControlManager; the device is not known until setId.
     */
    public CloudSDControlManager(VideoDataType videoDataType) {
        this.videoDataType = videoDataType;
    }

    @Override
    public void setId(String id) {
        super.setId(id);
        // Read from the cache only here, so a device added to the cache later is seen only after
        // setId is called again.
        this.device = DeviceCache.getInstance().getDevice(id);
    }

    @Override
    public void getSdState(int chn) {
        if (device == null) {
            onCallbackListener.onSDStateErrorCallback(new IllegalStateException("no device " + id));
            return;
        }
        // Base info of the channel, passed to the listener unchanged; the listener reads the card
        // state from it.
        GetBaseInfoRequest request = new GetBaseInfoRequest();
        request.setCh_no(chn);
        Danale.get().getDeviceSdk().command().getBaseInfo(device.getCmdDeviceInfo(), request)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<GetBaseInfoResponse>() {
                    @Override
                    public void call(GetBaseInfoResponse response) {
                        onCallbackListener.onSDStateCallback(response);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onCallbackListener.onSDStateErrorCallback(throwable);
                    }
                });
    }

    /** @param date midnight of the day, ms */
    @Override
    public void getSDRecordList(final long date, final int chn) {
        if (device == null) {
            onCallbackListener.onRecordListCallback(new ArrayList<CloudRecordInfo>());
            return;
        }
        // date is turned into a day string in the phone's time zone, so a midnight from another
        // zone may give the wrong day.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(date));
        // 1 starts a new search; the empty list is filled by every page that follows and is the
        // one the listener finally gets.
        querySdRecordPage(day, 1, chn, new ArrayList<CloudRecordInfo>());
    }

    /**
     * One page of the day's search (research 1 starts it, 0 asks for the next page); pages follow
     * while the camera answers complete=1, then the whole list goes to the listener.
     */
    private void querySdRecordPage(final String day, int research, final int chn, final ArrayList<CloudRecordInfo> list) {
        // The same day is used as both ends of the search range.
        final String cmd = String.format(Locale.US, LocalConstants.CMD_QUERY_SDCARD_RECORD, research, day, day);
        final String deviceId = device.getDeviceId();
        final OnExtendDataCallback callback = new OnExtendDataCallback() {
            @Override
            public void onRecieve(String eid, MsgType msgType, byte[] data) {
                // The callback removes itself on the first reply for this device, so each page has
                // exactly one registered callback.
                Danale.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(deviceId, this);
                // A null reply is parsed as an empty string, which fails the success-prefix check
                // and ends the search with what was gathered.
                if (parseSdRecords(data == null ? "" : new String(data), chn, list)) {
                    // Each next page is a new request with research 0 and a new callback, adding
                    // to the same list.
                    querySdRecordPage(day, 0, chn, list);
                } else {
                    onCallbackListener.onRecordListCallback(list);
                }
            }
        };
        // Registered before the command is sent, so a reply that arrives quickly is still caught.
        Danale.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(deviceId, callback);
        SendExtendDataRequest request = new SendExtendDataRequest();
        request.setCh_no(chn);
        request.setData(cmd.getBytes());
        Danale.get().getDeviceSdk().command().sendExtendData(device.getCmdDeviceInfo(), request)
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse response) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failed send removes the callback so it cannot fire later, and the
                        // listener gets the pages already gathered, which may be none.
                        Danale.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(deviceId, callback);
                        onCallbackListener.onRecordListCallback(list);
                    }
                });
    }

    /**
     * Adds the recordings a "[Success]complete=..;itemnum=..;resultlist=a#b#.." answer names to
     * list; true when more pages follow (complete=1).
     */
    private boolean parseSdRecords(String reply, int chn, ArrayList<CloudRecordInfo> list) {
        if (!reply.startsWith(LocalConstants.JCP_CMD_RETURN_SUCCESS_PREFIX)) {
            // Anything but a success answer ends the paging without adding recordings.
            return false;
        }
        Map<String, String> map = StringUtil.strToMap(
                reply.substring(LocalConstants.JCP_CMD_RETURN_SUCCESS_PREFIX.length()), ";");
        if (map == null) {
            return false;
        }
        // A page without items adds nothing but can still say more pages follow.
        if (DataUtil.convertToInt(map.get("itemnum"), 0) <= 0 || TextUtils.isEmpty(map.get("resultlist"))) {
            return DataUtil.convertToInt(map.get("complete"), 0) == 1;
        }
        for (String file : map.get("resultlist").split("#")) {
            // Each entry is a path; the last two parts are the day folder and the file name.
            String[] parts = file.split("/");
            // Entries shorter than the fixed name layout, or not .mp4, are skipped so the
            // substrings below cannot throw.
            if (parts.length < 2 || parts[parts.length - 1].length() < 13 || !file.contains(".mp4")) {
                continue;
            }
            String name = parts[parts.length - 1];
            CloudRecordInfo info = new CloudRecordInfo();
            info.setDeviceId(device.getDeviceId());
            info.setChanNo(chn);
            info.setRecordType(name.startsWith("S") ? RecordType.PLAN_RECORD : RecordType.ALERT_RECORD);
            // Day folder plus characters 2 to 7 of the name give yyyyMMddHHmmss; for
            // "S0123015_0060.mp4" the time of day is 12:30:15.
            info.setStartTime(DateTimeUtil.convertStringTimeToLong(parts[parts.length - 2] + name.substring(2, 8), "yyyyMMddHHmmss"));
            // Characters 9 to 12 are the length in seconds; in that example "0060" gives 60 000
            // ms, and a non-number gives 0.
            info.setTimeLen(DataUtil.convertToInt(name.substring(9, 13), 0) * 1000L);
            list.add(info);
        }
        return DataUtil.convertToInt(map.get("complete"), 0) == 1;
    }

    /** The card recording that plays from this time (ms). */
    @Override
    public void getSDRecordPlayInfo(long timestamp, int chn) {
        if (device == null) {
            return;
        }
        // The card recording is named only by "<deviceId>_<chn>_<timestamp>", one record in the
        // list; the player works out the file from it.
        SdRecordDevice sdRecordDevice = new SdRecordDevice(device,
                Collections.singletonList(new SdRecord(device.getDeviceId() + "_" + chn + "_" + timestamp)));
        onCallbackListener.onSDRecordStartCallback(sdRecordDevice);
    }

    @Override
    public void getCloudState() {
        if (device == null) {
            onCallbackListener.onCloudStateErrorCallback(new IllegalStateException("no device " + id));
            return;
        }
        // SERVER_ONLY asks the platform rather than any local copy.
        CloudHelper.getCloudInfoByDevice(device, AchieveType.SERVER_ONLY)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<DeviceCloudInfo>() {
                    @Override
                    public void call(DeviceCloudInfo info) {
                        onCallbackListener.onCloudStateCallback(info);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onCallbackListener.onCloudStateErrorCallback(throwable);
                    }
                });
    }

    /**
     * Without an open (or nearly expired) plan the cloud keeps no recordings, so the day is empty.
     */
    @Override
    public void getCloudRecordList(final long date, final int chan) {
        if (device == null) {
            onCallbackListener.onRecordListCallback(new ArrayList<CloudRecordInfo>());
            return;
        }
        CloudHelper.getCloudInfoByDevice(device, AchieveType.SERVER_ONLY)
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<DeviceCloudInfo>() {
                    @Override
                    public void call(DeviceCloudInfo info) {
                        if (hasPlan(info)) {
                            // The platform has no cloud record listing yet: a plan cannot be had.
                            onCallbackListener.onCloudStateErrorCallback(
                                    new UnsupportedOperationException("cloud record list"));
                        } else {
                            onCallbackListener.onRecordListCallback(new ArrayList<CloudRecordInfo>());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onCallbackListener.onCloudStateErrorCallback(throwable);
                    }
                });
    }

    @Override
    public void getCloudRecordPlayInfo(long timestamp, int chn) {
        // No recording is kept without a plan, and the platform lists none with one (see
        // getCloudRecordList): the start fails with code 1.
        onCallbackListener.onCloudRecordStartCallback(false, 1, null);
    }

    @Override
    public void getCloudRecordPlayInfoByPushMsg(PushMsg pushMsg) {
        // The push message is not read: the answer is the same failure as for a time.
        onCallbackListener.onCloudRecordStartCallback(false, 1, null);
    }

    /**
     * A null info counts as no plan.
     */
    private static boolean hasPlan(DeviceCloudInfo info) {
        return info != null && (info.getCloudState() == CloudDetailState.OPENED_NORMAL
                || info.getCloudState() == CloudDetailState.NEAR_EXPIRE);
    }
}
