/*
 * Base class for video playback controllers. It holds the state every controller shares, ids, the
 * player, listeners, record sources and multi-channel data, and gives each control operation an
 * empty default, so a subclass overrides only what it supports; getDuration and getCurrentPosition
 * return 0 unless overridden. The one shared behavior is a record timer: startTimer schedules a
 * task every second that counts seconds and reports RUNNING with the count and file path to
 * onMediaStateListener, and stopTimer cancels it and resets the count. Listeners are stored
 * through setters and read by subclasses and by the timer.
 */
package com.evderix.jcoplus.device.model;

import com.danale.player.SPlayer;
import com.danale.player.content.UniqueId;
import com.danale.player.entity.ChannelDevice;
import com.danale.player.entity.CloudRecordDevice;
import com.danale.player.entity.LocalRecord;
import com.danale.player.entity.MultiChannelDevice;
import com.danale.player.entity.SdRecordDevice;
import com.danale.player.listener.MediaState;
import com.danale.player.window.ScreenType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.evderix.jcoplus.device.bean.VideoDevice;
import com.evderix.jcoplus.device.constant.VideoDataType;
import com.evderix.jcoplus.device.listener.OnCallbackListener;
import com.evderix.jcoplus.device.listener.OnDeviceCallback;
import com.evderix.jcoplus.device.listener.OnMediaStateListener;
import com.evderix.jcoplus.device.listener.OnPlayerClickListener;
import com.zrk.fisheye.render.FishEyeRender;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放控制基类
 */
public abstract class ControlManager {

    /**
     * Set through no method in this class; left for subclasses.
     */
    protected UniqueId uniqueId;
    /**
     * Only setId writes this here.
     */
    protected String id;
    protected String cloud_id;//播放云录像返回的id
    protected String local_id;//播放本地录像 返回的id
    protected String sd_id;//播放SD录像 返回的id
    protected boolean isCardPlayer;//是否卡片播放器
    protected IVideoPlayModel videoPlayModel;//视频播放管理model
    protected VideoDevice currentVideoDevice;//选中的item
    protected VideoDataType videoDataType;//视频数据类型

    protected SPlayer sPlayer;
    protected OnCallbackListener onCallbackListener;
    protected OnMediaStateListener onMediaStateListener;
    protected OnPlayerClickListener onPlayerClickListener;

    //录像
    protected LocalRecord localRecord;
    protected CloudRecordDevice cloudRecordDevice;
    protected SdRecordDevice sdRecordDevice;
    /**
     * Shared by startTimer and stopTimer; null means no recording timer is running.
     */
    Timer recordTimer;
    TimerTask recordTimerTask;
    /**
     * Seconds counted since startTimer; reset to 0 by stopTimer.
     */
    int recordCount;

    //多通道
    protected MultiChannelDevice multiChannelDevice;
    protected Device device;
    protected ChannelDevice channelDevice;
    protected int[] channels;//当前播放的通道号集合


    protected OnDeviceCallback onDeviceCallback;

    public void setOnDeviceCallback(OnDeviceCallback onDeviceCallback) {
        this.onDeviceCallback = onDeviceCallback;
    }

    public void setOnCallbackListener(OnCallbackListener onCallbackListener) {
        this.onCallbackListener = onCallbackListener;
    }

    public void setOnPlayerClickListener(OnPlayerClickListener onPlayerClickListener) {
        this.onPlayerClickListener = onPlayerClickListener;
    }

    public void setOnMediaStateListener(OnMediaStateListener onMediaStateListener) {
        this.onMediaStateListener = onMediaStateListener;
    }

    //设置选中
    public void setCurrentVideoDevice(VideoDevice currentVideoDevice) {
        this.currentVideoDevice = currentVideoDevice;
    }

    /**
     * Empty default, as for every control method below; subclasses override the ones they support.
     */
    public void initPlay(int screenWidth,float whRate, ScreenType screenType){

    }

    public void resize(int screenWidth, float whRate){

    }


    public void setId(String id){
        this.id = id;
    }

    public void setSingleNVRData(String deviceId,int chan){

    }

    public void updateData(String id){

    }

    public void prepare(){

    }

    public void release(){

    }

    //停止录像
    public void stopRecord(){

    }


    //启动 视频
    public void startVideo(){

    }

    public void startVideo(boolean isMainStream){

    }

    //声音
    public void clickAudio(){

    }

    public void clickTalk(){

    }

    public void clickRecord(){

    }

    public void startTalk(){

    }

    public void stopTalk(){

    }

    public void startAudio(){

    }

    public void stopAudio(){

    }

    public void setIsSilence(boolean isSilence){

    }

    //停止音视频
    public void stopVideo(){

    }

    public void stopVideo(boolean needReplaceImage){

    }

    public void stopVideo(boolean stopRecord,boolean needReplaceImage){

    }

    public void stopVideoData(){

    }


    //截屏
    public void capture(){

    }

    public void deviceCapture(String path){

    }

    public void devicePspCapture(String path,int channel){

    }

    //暂停
    public void pause(){

    }

    //恢复
    public  void resume(){

    }

    public void selectSubScreen(String id){

    }
    public void switchScreenState(){

    }

    public void seekTo(int seekPosition){

    }

    /**
     * Returns 0 unless a subclass overrides it, as getCurrentPosition does.
     */
    public int getDuration(){
        return 0;
    }

    public int getCurrentPosition(){
        return 0;
    }

    public void releaseLocal(){

    }


    public void setCloudRecordData(CloudRecordDevice cloudRecordDevice){

    }

    public void setSDRecordData(SdRecordDevice sdRecordDevice){

    }

    public void setLocalRecordData(String uri){

    }

    public void setMultiChanDevice(MultiChannelDevice multiChanDevice){

    }

    public void getLayout(){

    }

    public void setChannel(int channel){

    }

    public void changeChannel(int[] channels){

    }

    public void setCameraType(FishEyeRender.CameraType type){

    }

    public void setInstallOrientation(FishEyeRender.DisplayScene scene){

    }

    public void getSdState(int chn){

    }

    public void getSDRecordList(long date,int chn){

    }

    public void getSDRecordPlayInfo(long timestamp,int chn){

    }

    public void getCloudState(){

    }

    public void getCloudRecordList(long date,int chan){

    }

    public void getCloudRecordPlayInfo(long timestamp,int chn){

    }

    public void getCloudRecordPlayInfoByPushMsg(PushMsg pushMsg) {

    }


    //录像计时
    protected void startTimer(final String recordFilePath) {
        // An existing task is reused, so a repeated call while recording creates no second task.
        if (recordTimerTask == null) {
            recordTimerTask = new TimerTask() {
                @Override
                public void run() {
                    recordCount ++;
                    // Runs on the Timer's own thread, so the listener is called off the main
                    // thread; onMediaStateListener must be set before startTimer.
                    onMediaStateListener.onRecordStateChange(MediaState.RUNNING,recordCount,recordFilePath);
                }
            };
        }
        if (recordTimer == null) {
            recordTimer = new Timer();
            // Delay 0 makes the first tick run at once, so the listener sees count 1 right away,
            // then 2 after one second, and so on.
            recordTimer.schedule(recordTimerTask, 0, 1000);
        }
    }

    /**
     * Fields are set to null after cancel because a cancelled TimerTask cannot be scheduled again;
     * the next startTimer then builds a new task and timer.
     */
    protected void stopTimer() {
        recordCount = 0;
        if (recordTimerTask != null) {
            recordTimerTask.cancel();
            recordTimerTask = null;
        }
        if (recordTimer != null) {
            recordTimer.cancel();
            recordTimer = null;
        }
    }

}
