/*
 * Drives one player view for live cameras, multi-channel recorders, cloud and SD-card recordings,
 * and local video files, with the player shared through ControlManager fields. A data setter fills
 * the player model and the source object for the chosen VideoDataType, prepare() builds the
 * uniqueId and hands that source to the player, and later commands address the player by that
 * uniqueId. So the usual order is setter, then prepare, then startVideo; until prepare,
 * setChannel, changeChannel, updateData or selectSubScreen runs, uniqueId is unset. prepareData()
 * runs again before most commands to resolve device and currentVideoDevice. The player calls back
 * into this object, which stores per-channel media states in currentVideoDevice for the click
 * toggles to read and forwards them to onMediaStateListener.
 */
package com.evderix.jcoplus.device.model.impl;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.danale.player.SPlayer;
import com.danale.player.Utils;
import com.danale.player.content.UniqueId;
import com.danale.player.entity.ChannelDevice;
import com.danale.player.entity.CloudRecordDevice;
import com.danale.player.entity.LocalRecord;
import com.danale.player.entity.MultiChannelDevice;
import com.danale.player.entity.SdRecordDevice;
import com.danale.player.listener.MediaState;
import com.danale.player.listener.OnConnectListener;
import com.danale.player.listener.OnDoubleClickListener;
import com.danale.player.listener.OnMediaStateChangedListener;
import com.danale.player.listener.OnSingleClickListener;
import com.danale.player.window.ScreenType;
import com.danale.sdk.device.callback.data.OnAudioDataCallback;
import com.danale.sdk.device.callback.data.OnVideoDataCallback;
import com.danale.sdk.device.constant.DeviceType;
import com.danale.sdk.platform.constant.cloud.CloudRecordStorageType;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.constant.device.ProductType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.utils.device.DeviceHelper;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.bean.VideoDevice;
import com.evderix.jcoplus.device.constant.VideoDataType;
import com.evderix.jcoplus.device.model.ControlManager;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.device.util.AudioRouteManager;
import com.zrk.fisheye.render.FishEyeRender;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Fills and reads the fields inherited from ControlManager (sPlayer, device, uniqueId,
 * videoPlayModel, channels and the record sources), and serves as all four of the player's
 * listeners.
 */
public class VideoControlManager extends ControlManager implements
        OnMediaStateChangedListener, OnSingleClickListener, OnDoubleClickListener, OnConnectListener {


    /**
     * Path of the recording in progress, set in startRecord; the thumbnail path is derived from
     * it, and it is passed to the listener when recording stops or fails.
     */
    private String recordFilePath;
    private OnAudioDataCallback mCustomAudioDataCallback;
    private OnVideoDataCallback mCustomVideoDataCallback;

    /**
     * Path from the latest capture request; onCaptureStateChanged reports this value, so if
     * captures overlap it names only the most recent one.
     */
    private String capturePath;

    /**
     * Headset receiver is registered when sound starts (startAudio, or startVideo for RECORD) and
     * unregistered in stopAudio and in stopVideo(boolean) for RECORD.
     */
    private AudioRouteManager mAudioRouteManager;

    /**
     * Loads cached IPC devices, builds the player model, and for every type except ONLINE_NVR
     * makes those devices the player's source.
     */
    public VideoControlManager(VideoDataType dataType, SPlayer sPlayer,
                               boolean isCardPlayer) {
        this.sPlayer = sPlayer;
        this.isCardPlayer = isCardPlayer;

        List<Device> deviceList = DeviceCache.getInstance()
                .getDeviceByProductType(ProductType.IPC, false);
        // Only the devices that pass filterDevice reach the model and the player, so the screen
        // indices of the player line up with this filtered list.
        deviceList = filterDevice(deviceList);

        this.videoDataType = dataType;
        mAudioRouteManager = new AudioRouteManager(JcoApplication.get());

        // The model is created even when no device passes the filter; it simply receives no
        // devices, and prepareData then has nothing to resolve.
        videoPlayModel = new VideoPlayerModel(dataType);
        if (!DataUtil.isEmpty(deviceList)) {
            videoPlayModel.setDevices(deviceList);
            // For a recorder the selection is fixed to screen 0 and no source is set here, since
            // setId or setSingleNVRData later replaces the model with a one-device list.
            if (videoDataType == VideoDataType.ONLINE_NVR) {
                videoPlayModel.setCurSelectScreen(0);
            } else {
                sPlayer.setSource(deviceList);
                // The model's selected screen follows whichever index the player reports as
                // selected after it takes the list.
                videoPlayModel.setCurSelectScreen(sPlayer
                        .getCurrentSelectedIndex());
            }

        }


        // Registering here means player callbacks reach this object from construction on, before
        // any data setter runs.
        setListener();
    }

    /**
     * Looks up the device in the cache; for ONLINE_NVR it also swaps in a one-device model and a
     * ChannelDevice covering four channels.
     */
    @Override
    public void setId(String id) {
        super.setId(id);
        this.device = DeviceCache.getInstance().getDevice(id);
        if (videoDataType == VideoDataType.ONLINE_NVR) {
            List<Device> chanDevice = new ArrayList<>();
            chanDevice.add(device);

            videoPlayModel = new VideoPlayerModel(videoDataType);
            videoPlayModel.setDevices(chanDevice);

            channels = new int[4];
            // Fills channel numbers starting at 1: i=0 gives 1, i=1 gives 2, up to i=3 giving 4,
            // so channels becomes {1,2,3,4}.
            for (int i = 0; i < channels.length && i < 4; i++) {
                channels[i] = i + 1;
            }

            // prepare() hands this ChannelDevice to the player for recorder types other than
            // NVR_SPLIT and DVR_SPLIT.
            channelDevice = new ChannelDevice(device, channels);
        }
    }

    @Override
    public void setSingleNVRData(String device_id, int channel) {
        super.setId(device_id);
        this.device = DeviceCache.getInstance().getDevice(device_id);

        videoDataType = VideoDataType.ONLINE_NVR;

        List<Device> chanDevice = new ArrayList<>();
        chanDevice.add(device);

        videoPlayModel = new VideoPlayerModel(videoDataType);
        videoPlayModel.setDevices(chanDevice);

        channels = new int[1];
        channels[0] = channel;

        channelDevice = new ChannelDevice(device, channels);
    }

    @Override
    public void updateData(String id) {
        super.updateData(id);
        this.device = DeviceCache.getInstance().getDevice(id);

        this.uniqueId = new UniqueId.DeviceId(id);
        setCurrentVideoDevice(videoPlayModel.getDeviceMap().get(id));
    }

    @Override
    public void setCloudRecordData(CloudRecordDevice cloudRecordDevice) {
        this.cloudRecordDevice = cloudRecordDevice;
        this.cloud_id = cloudRecordDevice.getCloudRecordPlayInfos().get(0)
                .getId();

        Device device = cloudRecordDevice.getDevice();
        List<Device> deviceList = new ArrayList<>();
        deviceList.add(device);

        videoPlayModel.setDevices(deviceList);

        // currentVideoDevice is set here directly, because prepareData for non-IPC types also
        // resolves to this first model entry.
        currentVideoDevice = videoPlayModel.getDevices().get(0);

    }

    @Override
    public void setSDRecordData(SdRecordDevice sdRecordDevice) {
        super.setSDRecordData(sdRecordDevice);
        this.sdRecordDevice = sdRecordDevice;

        Device device = sdRecordDevice.getDevice();
        List<Device> deviceList = new ArrayList<>();
        deviceList.add(device);

        videoPlayModel.setDevices(deviceList);
        this.sd_id = sdRecordDevice.getSdRecords().get(0).getId();

        currentVideoDevice = videoPlayModel.getDevices().get(0);

    }

    @Override
    public void setLocalRecordData(String file_path) {
        super.setLocalRecordData(file_path);
        List<Device> deviceList = DeviceCache.getInstance().getDeviceCacheList();
        // With an empty cache a bare Device marked as IPC stands in, so prepareData still finds a
        // device and a model entry.
        if (deviceList == null || deviceList.size() == 0) {
            device = new Device();
            List<ProductType> productTypes = new ArrayList<>();
            productTypes.add(ProductType.IPC);
            device.setProductTypes(productTypes);

            deviceList = new ArrayList<>();
            deviceList.add(device);
        } else {
            for (Device obj : deviceList) {
                if (file_path.contains(obj.getDeviceId())) {
                    device = obj;
                    break;
                }
            }
            // If no id matched and no device was held already, the first cached device is used.
            if (device == null) {
                device = deviceList.get(0);
            }
        }

        videoPlayModel.setDevices(deviceList);

        // Appending the current time in milliseconds gives each open of the same file its own id,
        // e.g. the path followed by a run of digits such as 1234567890123.
        this.local_id = file_path + System.currentTimeMillis();
        // id is set to the same value, so the id checks in stopVideo compare against this local
        // record id.
        this.id = local_id;
        localRecord = new LocalRecord();
        localRecord.setContext(JcoApplication.get());
        localRecord.setFilePath(file_path);
        localRecord.setId(local_id);
    }

    @Override
    public void setMultiChanDevice(MultiChannelDevice multiChannelDevice) {
        super.setMultiChanDevice(multiChannelDevice);
        this.multiChannelDevice = multiChannelDevice;
    }

    public void setListener() {
        sPlayer.setOnMediaStateChangedListener(this);
        sPlayer.setOnSingleClickListener(this);
        sPlayer.setOnDoubleClickListener(this);
        sPlayer.setOnConnectListener(this);
    }

    @Override
    public void release() {
        if (uniqueId != null) {
            stopVideo();
            stopAudio();
            stopTalk();
            stopRecord();
        }
    }

    @Override
    public void releaseLocal() {
        if (uniqueId != null) {
            stopAudio();
            stopVideo();
        }
    }

    /**
     * Resolves device and currentVideoDevice for the active type and returns whether both are set;
     * commands that depend on it are skipped when it returns false.
     */
    private boolean prepareData() {
        LinkedList<VideoDevice> deviceList = videoPlayModel.getDevices();
        if (deviceList != null && deviceList.size() > 0) {
            switch (videoDataType) {
                case ONLINE_IPC:
                    int index = sPlayer.getCurrentSelectedIndex();
                    // The player's selected index is checked against the model's size before the
                    // player's entry at that index is read as a Device.
                    if (index < deviceList.size()) {
                        index = sPlayer.getCurrentSelectedIndex();

                        device = (Device) sPlayer.get(index);
                        setCurrentVideoDevice(videoPlayModel.getDeviceMap().get(device.getDeviceId()));
                    }
                    break;
                // Every type except ONLINE_IPC plays the first model entry; a blank Device is
                // created only to keep the non-null check passing.
                default:
                    if (device == null) {
                        device = new Device();
                    }
                    setCurrentVideoDevice(deviceList.get(0));
                    break;
            }

        }
        // With an empty model nothing is reassigned, so the result depends on what earlier calls
        // left in these two fields.
        return currentVideoDevice != null && device != null;
    }

    @Override
    public void prepare() {
        if (prepareData()) {
            // Card play is switched on for every type except local record playback.
            if (videoDataType != VideoDataType.RECORD) {
                sPlayer.setCardPlay(true);
            }

            switch (videoDataType) {
                case ONLINE_IPC:
                    sPlayer.setCardPlay(true);
                    // The id comes from setId or updateData; the player's source was already set
                    // to the device list in the constructor.
                    uniqueId = new UniqueId.DeviceId(id);
                    if (currentVideoDevice.getOnlineType() != OnlineType.ONLINE) {
                    }
                    break;
                case ONLINE_NVR:
                    DeviceType type = device.getDeviceType();
                    switch (type) {
                        case NVR_SPLIT:
                        case DVR_SPLIT:
                            // Split recorders use the matrix from multiChannelDevice both as the
                            // id and as the source; other recorders use the channels array and
                            // channelDevice.
                            int[][] matrix = multiChannelDevice.getMatrix();
                            uniqueId = new UniqueId.MultiChannelNumber(matrix);
                            sPlayer.setSource(multiChannelDevice);
                            break;
                        default:
                            uniqueId = new UniqueId.ChannelNumber(channels);
                            sPlayer.setSource(channelDevice);
                            break;
                    }

                    break;

                case CLOUD:
                case CLOUD_SINGLE:
                    uniqueId = new UniqueId.CloudId(cloud_id);
                    sPlayer.setSource(cloudRecordDevice);
                    // Cloud playback is told to read recordings from file storage.
                    sPlayer.setCloudRecordStorageType(CloudRecordStorageType.FILE_STORAGE);
                    break;
                case DISK:
                    uniqueId = new UniqueId.SdId(sd_id);
                    sPlayer.setSource(sdRecordDevice);

                    break;

                case RECORD:
                    uniqueId = new UniqueId.LocalRecordId(local_id);
                    sPlayer.setSource(localRecord);
                    break;
            }
        }
    }


    @Override
    public void startVideo(boolean withAudio) {
        super.startVideo(withAudio);
        if (prepareData()) {
            switch (videoDataType) {
                case ONLINE_NVR:
                    // A recorder is started only when it is online; afterwards the player caches a
                    // channel id built the same way as in prepare.
                    if (currentVideoDevice.getOnlineType() == OnlineType.ONLINE) {
                        sPlayer.startVideo(uniqueId, withAudio);

                        DeviceType type = device.getDeviceType();
                        UniqueId _uniqueId;
                        switch (type) {
                            case NVR_SPLIT:
                            case DVR_SPLIT:
                                int[][] matrix = multiChannelDevice.getMatrix();
                                _uniqueId = new UniqueId.MultiChannelNumber(matrix);
                                break;
                            default:
                                _uniqueId = new UniqueId.ChannelNumber(channels);
                        }

                        sPlayer.cacheIfChannels(_uniqueId);
                    }

                    break;
                case RECORD:
                    // Audio routing and the headset receiver are set up before local playback
                    // starts, since it may start with sound.
                    mAudioRouteManager.changeFollowPriority();
                    mAudioRouteManager.registerHeadsetBroadcastReceiver();

                    sPlayer.startVideo(uniqueId, withAudio);
                    break;

                default:
                    MediaState videoState = currentVideoDevice
                            .getVideoState(currentVideoDevice.getChan_num());
                    // Starts only when the selected device differs from id or its video is not
                    // already active; the same device in RUNNING or STARTING is left alone, while
                    // STOPPED or TIME_OUT leads to a new start.
                    if (id != null
                            && currentVideoDevice != null
                            && (!id.equals(currentVideoDevice.getDevice_id())
                            || (videoState == MediaState.STOPPING
                            || videoState == MediaState.STOPPED
                            || videoState == MediaState.IDLE
                            || videoState == MediaState.TIME_OUT || videoState == MediaState.START_FAIL))) {
                        sPlayer.startVideo(uniqueId, withAudio);
                    }
                    break;
            }
            // Runs for every type once prepareData succeeds, even when no start call was made
            // above.
            sPlayer.initSelectIndex(uniqueId);
        }
    }

    @Override
    public void startVideo() {
        // Starts video with audio on.
        startVideo(true);
    }

    @Override
    public void clickAudio() {
        switch (currentVideoDevice.getAudioState(currentVideoDevice
                .getChan_num())) {
            case RUNNING:
            case STARTED:
                stopAudio();
                break;
            case OTHER_ERROR:
            case START_FAIL:
            case STOPPED:
            case IDLE:
                startAudio();
                break;
            case STARTING:
            case STOPPING:

                break;
        }
    }

    @Override
    public void clickTalk() {
        if (prepareData()) {
            switch (currentVideoDevice.getTalkState(currentVideoDevice
                    .getChan_num())) {
                case RUNNING:
                case STARTED:
                    stopTalk();
                    break;
                case STOPPED:
                case IDLE:
                    startTalk();
                    break;
                case STARTING:
                case STOPPING:

                    break;
                case START_FAIL:
                    break;
            }
        }
    }

    @Override
    public void startTalk() {
        if (prepareData()) {
            // Talks to whatever uniqueId currently names, for example a single channel after
            // setChannel.
            sPlayer.talk(uniqueId);
        }
    }

    @Override
    public void stopTalk() {
        if (prepareData()) {
            // Same as stopTalk(false).
            sPlayer.stopTalk(uniqueId, false, false);
        }
    }

    /**
     * Passes stopCmd through to the player; the third argument is false in both stopTalk variants.
     */
    public void stopTalk(boolean stopCmd) {
        if (prepareData()) {
            sPlayer.stopTalk(uniqueId, stopCmd, false);
        }
    }

    @Override
    public void clickRecord() {
        if (prepareData()) {
            switch (currentVideoDevice.getRecordState(currentVideoDevice
                    .getChan_num())) {
                case RUNNING:
                case STARTED:
                    stopRecord();
                    break;
                case STOPPED:
                case IDLE:
                    startRecord();
                    break;
                case STARTING:
                case STOPPING:

                    break;
            }
        }
    }

    /**
     * Picks a recording path by device kind, starts recording and the timer, then captures a
     * thumbnail with no toast.
     */
    private void startRecord() {

        String userName = JcoApplication.get().getUserName();
        if (device.getDeviceType() == DeviceType.RING) {
            recordFilePath = FileUtil.getRecordFilePathPortraitBell(userName,
                    device.getDeviceId(), device.getChannelNum(), ".mp4");
        } else if (DeviceHelper.isFishDevice(device)) {
            // Fisheye recordings add the player's current view setting for uniqueId to the file
            // path; every branch uses the .mp4 extension.
            recordFilePath = FileUtil.getRecordFilePathPortraitFisher(userName, device.getDeviceId(), device.getChannelNum(), sPlayer.getCurrConfigText(uniqueId), ".mp4");
        } else {
            recordFilePath = FileUtil.getRecordFilePath(userName, device.getDeviceId(), device.getChannelNum(), ".mp4");
        }
        sPlayer.videoRecord(uniqueId, recordFilePath);
        startTimer(recordFilePath);

        // Must follow the assignment of recordFilePath, because the thumbnail path is derived from
        // it.
        capture(getRecordThumbPath(), false, false);
    }

    /**
     * Derived from recordFilePath, so it is only meaningful after startRecord has set that path.
     */
    private String getRecordThumbPath() {
        String userName = JcoApplication.get().getUserName();
        return FileUtil.getRecordFileThumbPath(userName, recordFilePath,
                ".mp4");
    }

    @Override
    public void stopVideo() {
        // Keeps the surface, because clearSurface is false.
        stopVideo(false);
    }

    @Override
    public void stopVideo(boolean clearSurface, boolean isSetVideoStateStop2Starting) {
        super.stopVideo(clearSurface, isSetVideoStateStop2Starting);
        if (currentVideoDevice != null) {
            if (videoDataType == VideoDataType.ONLINE_NVR) {
                if (currentVideoDevice.getOnlineType() == OnlineType.ONLINE) {
                    sPlayer.stopVideo(uniqueId, clearSurface, false, isSetVideoStateStop2Starting);
                }
            } else {
                MediaState videoState = currentVideoDevice
                        .getVideoState(currentVideoDevice.getChan_num());
                if (!TextUtils.isEmpty(id)) {
                    if (id.equals(currentVideoDevice.getDevice_id())
                            && videoState != MediaState.RUNNING
                            && videoState != MediaState.STARTED && videoState == MediaState.STARTING) {
                    }
                    if (sPlayer.getScreenType() == ScreenType.Four) {
                        sPlayer.stopGroup(clearSurface);
                    } else {
                        sPlayer.stopVideo(uniqueId, clearSurface, false, isSetVideoStateStop2Starting);
                    }
                }
            }
        }
    }

    @Override
    public void stopVideo(boolean clearSurface) {
        super.stopVideo(clearSurface);
        if (currentVideoDevice != null) {
            if (videoDataType == VideoDataType.ONLINE_NVR) {
                if (currentVideoDevice.getOnlineType() == OnlineType.ONLINE) {
                    sPlayer.stopVideo(uniqueId, clearSurface);
                }
            } else {
                if (videoDataType == VideoDataType.RECORD) {
                    mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
                }
                MediaState videoState = currentVideoDevice
                        .getVideoState(currentVideoDevice.getChan_num());
                if (id.equals(currentVideoDevice.getDevice_id())
                        && videoState != MediaState.RUNNING
                        && videoState != MediaState.STARTED && videoState == MediaState.STARTING) {
                }
                if (sPlayer.getScreenType() == ScreenType.Four) {
                    sPlayer.stopGroup(clearSurface);
                } else {
                    sPlayer.stopVideo(uniqueId, clearSurface);
                }
            }
        }
    }

    @Override
    public void stopVideoData() {
        super.stopVideoData();
        // Stops the player for uniqueId through stopVideoPlaying, after the base class's handling.
        sPlayer.stopVideoPlaying(uniqueId);
    }

    @Override
    public void startAudio() {
        if (prepareData()) {
            mAudioRouteManager.changeFollowPriority();
            mAudioRouteManager.registerHeadsetBroadcastReceiver();

            sPlayer.startAudio(uniqueId);
        }
    }

    @Override
    public void stopAudio() {
        stopAudio(false);
    }

    /**
     * The receiver is unregistered before the stop is sent; stopCmd is passed through as in
     * stopTalk.
     */
    public void stopAudio(boolean stopCmd) {
        if (prepareData()) {
            mAudioRouteManager.unregisterHeadsetBroadcastReceiver();

            sPlayer.stopAudio(uniqueId, stopCmd, false);
        }
    }

    @Override
    public void setIsSilence(boolean isSilence) {
        // Applies to the player as a whole, not to a uniqueId.
        sPlayer.setSilence(isSilence);
    }

    @Override
    public void stopRecord() {
        stopTimer();
        sPlayer.stopVideoRecord(uniqueId);
    }

    @Override
    public void changeChannel(int[] channels) {
        super.changeChannel(channels);
        DeviceType type = device.getDeviceType();
        switch (type) {
            case NVR_SPLIT:
            case DVR_SPLIT:
                int[][] chan = new int[1][1];
                chan[0][0] = channels[0];
                uniqueId = new UniqueId.MultiChannelNumber(chan);
                break;
            default:
                uniqueId = new UniqueId.ChannelNumber(channels);
                break;
        }
        sPlayer.changeChannel(uniqueId);
    }

    @Override
    public void setChannel(int channel) {
        DeviceType type = device.getDeviceType();
        switch (type) {
            case NVR_SPLIT:
            case DVR_SPLIT:
                int[][] splitChan = new int[1][1];
                splitChan[0][0] = channel;
                uniqueId = new UniqueId.MultiChannelNumber(splitChan);
                break;
            default:
                int[] chan = new int[1];
                chan[0] = channel;
                uniqueId = new UniqueId.ChannelNumber(chan);
                break;
        }
    }

    @Override
    public void pause() {
        super.pause();
        // Pauses only the stream named by uniqueId; resume restores the same one.
        sPlayer.pause(uniqueId);
    }

    @Override
    public void resume() {
        super.resume();
        sPlayer.resume(uniqueId);
    }

    @Override
    public void capture() {
        String userName;
        if (!TextUtils.isEmpty(userName = JcoApplication.get().getUserName())) {
            File file = FileUtil.getSnapshotDir(userName);
            String path = FileUtil.getSavedScreenShotPath(file, device);
            capture(path, false, true);
        }
    }

    @Override
    public void deviceCapture(String deviceId) {
        String userName = JcoApplication.get().getUserName();

        File file = FileUtil.getDeviceCaptureDir(userName);
        if (null != file) {
            // The file is named after the device, e.g. id "cam1" gives <capture dir>/cam1.png, and
            // is written without a toast.
            String path = file.getAbsolutePath() + File.separatorChar + deviceId + ".png";
            capture(path, false, false);
        }
    }

    @Override
    public void devicePspCapture(String deviceId, int psp) {
        String userName = JcoApplication.get().getUserName();
        File file = FileUtil.getDevicePspCaptureDir(userName, deviceId);
        if (file != null) {
            // The file is named by the psp number in the device's own folder, e.g. psp 3 gives
            // <dir>/3.png, and a toast is shown.
            String path = file.getAbsolutePath() + File.separatorChar + psp + ".png";
            capture(path, false, true);
        }
    }

    private void capture(String path, boolean isVideo, boolean isShowToast) {
        // Stored before the checks so onCaptureStateChanged can report where the image went; no
        // capture is requested when prepareData fails or the path is empty.
        this.capturePath = path;
        if (!prepareData() || TextUtils.isEmpty(path)) {

        } else {
            sPlayer.capture(uniqueId, path, isVideo, isShowToast);
        }
    }

    @Override
    public int getCurrentPosition() {
        // Position and duration come from the player for uniqueId, which matters for the recorded
        // and local sources.
        return sPlayer.getCurrentPosition(uniqueId);
    }

    @Override
    public int getDuration() {
        return sPlayer.getDuration(uniqueId);
    }

    @Override
    public void seekTo(int seekPosition) {
        // The base class sees the seek before the player does.
        super.seekTo(seekPosition);
        sPlayer.seekTo(uniqueId, seekPosition);
    }

    @Override
    public void selectSubScreen(String id) {
        Device _old_device = (Device) sPlayer.get(sPlayer.getCurrentSelectedIndex());
        UniqueId _old_id = null;
        if (_old_device != null) {
            // _old_id stays null when the player has no device at the selected index.
            _old_id = new UniqueId.DeviceId(_old_device.getDeviceId());
        }

        this.id = id;
        this.device = DeviceCache.getInstance().getDevice(id);
        uniqueId = new UniqueId.DeviceId(id);
        if (sPlayer.isInScreen(uniqueId, true))
            sPlayer.release(uniqueId, false);
        sPlayer.exchange(_old_id, uniqueId);
    }

    @Override
    public void switchScreenState() {
        if (sPlayer.isIntegrate()) {
            sPlayer.split();
        } else {
            sPlayer.integrate();
        }
        onDoubleClick(null);
    }

    @Override
    public void initPlay(int screenWidth, float aspectRatio, ScreenType screenType) {
        // The size is applied before the player binds the chosen screen layout.
        super.initPlay(screenWidth, aspectRatio, screenType);
        setSize(screenWidth, aspectRatio);
        sPlayer.bindScreen(screenType);
    }

    @Override
    public void resize(int newWidth, float aspectRatio) {
        super.resize(newWidth, aspectRatio);
        setSize(newWidth, aspectRatio);

        // After a resize the player window is refreshed with the new proportions.
        sPlayer.updateWindow();
    }

    /**
     * Sets the player's size relative to the device screen and its layout to the width and height
     * given by the aspect ratio. Example: width 1080, ratio 1.7778, screen 1080x1920 gives
     * width_ratio 1.0, height_ratio 607.5/1920 ≈ 0.316, and a layout height of 607.
     */
    private void setSize(int screenWidth, float aspectRatio) {
        float width_ratio = screenWidth / (float) Utils.screenWidth(JcoApplication.get());
        float height_ratio = screenWidth / aspectRatio / Utils.screenHeight(JcoApplication.get());
        sPlayer.setProportion(width_ratio, height_ratio);
        sPlayer.setAspectRatio(aspectRatio);
        ViewGroup.LayoutParams params = sPlayer.getLayoutParams();
        int _height = (int) (screenWidth / aspectRatio);
        params.width = screenWidth;
        params.height = _height;
        sPlayer.setLayoutParams(params);
    }

    @Override
    public void onVideoStateChanged(UniqueId id, MediaState state) {
        if (currentVideoDevice != null) {
            currentVideoDevice.setVideoState(currentVideoDevice.getChan_num(),
                    state);
        }
        // Runs only when the stream reaches RUNNING in a non-card player.
        if (state == MediaState.RUNNING && !isCardPlayer) {
            saveDevThumbnail(id);
        }
        if (onMediaStateListener != null) {
            if (videoDataType == VideoDataType.ONLINE_NVR) {
                onMediaStateListener.onVideoStateChange(device.getDeviceId(),
                        state);
            } else {
                if (id == null || id.getUniqueId() == null) {
                    return;
                }
                onMediaStateListener.onVideoStateChange(id.getUniqueId().toString(), state);
            }
        }
    }

    private void saveDevThumbnail(UniqueId id) {
    }

    @Override
    public void onAudioStateChanged(UniqueId id, MediaState state) {
        if (currentVideoDevice != null) {
            currentVideoDevice.setAudioState(currentVideoDevice.getChan_num(),
                    state);
        }
        if (onMediaStateListener != null) {
            onMediaStateListener.onAudioStateChange(state);
        }
    }

    @Override
    public void onCaptureStateChanged(UniqueId id, MediaState state) {
        if (onMediaStateListener != null) {
            onMediaStateListener.onCaptureStateChange(state, capturePath);
        }
    }

    @Override
    public void onTalkStateChanged(UniqueId id, MediaState state) {
        if (currentVideoDevice != null) {
            currentVideoDevice.setTalkState(currentVideoDevice.getChan_num(),
                    state);
        }
        if (onMediaStateListener != null) {
            onMediaStateListener.onTalkStateChange(state);
        }
    }

    @Override
    public void onVideoRecordStateChanged(UniqueId id, MediaState state) {
        if (currentVideoDevice != null) {
            currentVideoDevice.setRecordState(currentVideoDevice.getChan_num(),
                    state);
        }
        switch (state) {
            case START_FAIL:
            case STOPPED:
            case IDLE:
                if (onMediaStateListener != null) {
                    onMediaStateListener.onRecordStateChange(state, 0,
                            recordFilePath);
                }
                stopTimer();
                break;
        }
    }

    @Override
    protected void startTimer(String recordPath) {
		super.startTimer(recordPath);
    }

    @Override
    public void onDoubleClick(View v) {
        if (onPlayerClickListener != null) {
            onPlayerClickListener.onDoubleClick();
        }
        if (videoDataType == VideoDataType.CLOUD
                || videoDataType == VideoDataType.DISK
                || videoDataType == VideoDataType.CLOUD_SINGLE) {
            return;
        }
        DeviceType type = this.device.getDeviceType();
        // When the player is not integrated the full layout is restored: the split matrix, the
        // whole channels array, or for camera types the group holding the current id, after
        // recording, talk and audio are stopped.
        if (!sPlayer.isIntegrate()) {
            switch (type) {
                case NVR_SPLIT:
                case DVR_SPLIT:
                    int[][] chans = multiChannelDevice.getMatrix();
                    uniqueId = new UniqueId.MultiChannelNumber(chans);
                    break;
                case NVR:
                case FISH_EYE_IPC:
                case IPC:
                    stopRecord();
                    stopTalk();
                    stopAudio();
                    sPlayer.startGroup(sPlayer.calculateGroupIndex(uniqueId));
                    break;
                default:
                    uniqueId = new UniqueId.ChannelNumber(channels);
                    break;
            }
        } else {
            // When integrated, the focus narrows to the selected screen: one channel for
            // recorders, or for camera types the selected device, with the rest of its group
            // stopped.
            switch (type) {
                case NVR_SPLIT:
                case DVR_SPLIT:
                    int[][] matrix = new int[1][1];
                    matrix[0][0] = sPlayer.getSelectedScreenChannel();
                    uniqueId = new UniqueId.MultiChannelNumber(matrix);
                    currentVideoDevice.setChan_num(sPlayer
                            .getSelectedScreenChannel());
                    break;
                case NVR:
                case FISH_EYE_IPC:
                case IPC:
                    device = (Device) sPlayer.get(sPlayer.getCurrentSelectedIndex());
                    // Rebinds uniqueId and currentVideoDevice to the selected device before the
                    // group is walked.
                    updateData(device.getDeviceId());
                    List<?> subGroupDevices = sPlayer
                            .getGroup(sPlayer.calculateGroupIndex(sPlayer
                                    .getCurrentSelectedIndex()));
                    Device playingDevice = (Device) sPlayer.get(sPlayer.getCurrentSelectedIndex());
                    // stop every other device of the group, keep only the selected one playing
                    for (Object object : subGroupDevices) {
                        Device device = (Device) object;
                        if (!device.getDeviceId().equals(
                                playingDevice.getDeviceId())) {
                            sPlayer.stopVideo(new UniqueId.DeviceId(
                                    device.getDeviceId()), true);
                        }
                    }
                    break;
                default:
                    int[] chans0 = new int[1];
                    chans0[0] = sPlayer.getSelectedScreenChannel();
                    uniqueId = new UniqueId.ChannelNumber(chans0);
                    currentVideoDevice.setChan_num(sPlayer
                            .getSelectedScreenChannel());
                    break;
            }
        }
    }

    @Override
    public void onSingleClick(View v) {
        if (onPlayerClickListener != null) {
            onPlayerClickListener.onSingleClick(id);
        }
    }

    // keeps only the devices that are not offline and are IPC or fisheye IPC
    List<Device> filterDevice(List<Device> deviceList) {
        final List<Device> devices = new ArrayList<>();
        Observable.from(deviceList).flatMap(new Func1<Device, Observable<?>>() {
            @Override
            public Observable<?> call(Device device) {
                DeviceType deviceType = device.getDeviceType();
                if (device.getOnlineType() != OnlineType.OFFLINE) {
                    switch (deviceType) {
                        case IPC:
                        case FISH_EYE_IPC:
                            devices.add(device);
                            break;
                    }
                }
                return null;
            }
        }).subscribe();
        return devices;
    }

    @Override
    public void onTimeout(int screenIndex) {
    }

    @Override
    public void onRetry(int screenIndex) {
        switch (videoDataType) {
            case ONLINE_IPC:
                Device device = (Device) sPlayer.get(screenIndex);
                sPlayer.startVideo(new UniqueId.DeviceId(device.getDeviceId()));
                break;
            default:
                startVideo();
                break;
        }
    }

    @Override
    public void setCameraType(FishEyeRender.CameraType cameraType) {
        // Applies the fisheye camera type to the stream named by uniqueId.
        super.setCameraType(cameraType);
        sPlayer.setFishCameraType(uniqueId, cameraType);
    }

    @Override
    public void setInstallOrientation(FishEyeRender.DisplayScene scene) {
        super.setInstallOrientation(scene);
        sPlayer.setFishEyeOrientation(uniqueId, scene);
    }
}
