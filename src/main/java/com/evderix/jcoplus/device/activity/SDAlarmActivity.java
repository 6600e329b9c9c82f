/*
 * Plays the SD-card recording around one alarm from a push message: a window starting up to ten
 * seconds before the alarm time and lasting at most sixty seconds. On the first resume, loadData
 * either sends the device an extended command and waits, or queries at once. The presenter is then
 * asked in turn for SD state, the day's record list and player info, each request made from the
 * view callback that received the previous answer. View updates from timer threads and presenter
 * callbacks are posted as messages to mHandler on the main looper. A one-second timer advances
 * playPosition, which drives the seek bar and closes the page when the window ends, while seek,
 * pause and resume stop the video and request player info at the saved position.
 */
package com.evderix.jcoplus.device.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danale.player.SPlayer;
import com.danale.player.entity.CloudRecordDevice;
import com.danale.player.entity.SdRecordDevice;
import com.danale.player.listener.MediaState;
import com.danale.player.window.ScreenType;
import com.danale.sdk.Danale;
import com.danale.sdk.device.callback.data.OnExtendDataCallback;
import com.danale.sdk.device.constant.MsgType;
import com.danale.sdk.device.service.BaseCmdResponse;
import com.danale.sdk.device.service.request.SendExtendDataRequest;
import com.danale.sdk.device.service.response.GetBaseInfoResponse;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.danale.sdk.utils.device.DeviceHelper;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.bbplayer.utils.StringUtils;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.cloud.model.DeviceCloudInfo;
import com.evderix.jcoplus.device.bean.CloudRecordInfo;
import com.evderix.jcoplus.device.constant.NetworkStatus;
import com.evderix.jcoplus.device.constant.VideoDataType;
import com.evderix.jcoplus.device.presenter.ICloudAndSDPresenter;
import com.evderix.jcoplus.device.presenter.IVideoPresenter;
import com.evderix.jcoplus.device.presenter.impl.CloudAndSdPresenter;
import com.evderix.jcoplus.device.presenter.impl.VideoPresenterImpl;
import com.evderix.jcoplus.device.util.AudioRouteManager;
import com.evderix.jcoplus.device.view.ICloudAndSdView;
import com.evderix.jcoplus.device.view.ILivePlayView;
import com.evderix.jcoplus.device.view.IPlayerGestureView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.FishUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;
import com.zrk.fisheye.render.FishEyeRender;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Serves as the view for both presenters created in initViews, which call back into the show* and
 * handle* methods; the cloud-only callbacks are left empty.
 */
public class SDAlarmActivity extends BaseActivity implements View.OnClickListener,ILivePlayView, IPlayerGestureView ,ICloudAndSdView {
    private static final String TAG = "SDAlarmActivity";
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    private ImageView ivVoice;
    private ImageView ivRecord;
    private ImageView ivCapture;
    private ImageView ivFull;
    private LinearLayout llRecordTime;
    private TextView tvRecordTime;
    private TextView tvFullTitle;
    private RelativeLayout llTop;
    private RelativeLayout llBottom;
    /**
     * Set by clickVoice and cleared on loading or on an audio failure or idle state;
     * showAudioState ignores every audio state while it is false.
     */
    private boolean isVoiceStartClick;
    private RelativeLayout llFullTop;
    private ImageView ivFullBack;
    private ImageView ivFullVoice;
    private ImageView ivFullRecord;
    private ImageView ivFullCapture;
    private LinearLayout llFullIcon;
    /**
     * Only IDLE or RUNNING is stored here, and clickVoice uses it to choose between starting and
     * stopping audio.
     */
    private MediaState mVoiceState = MediaState.IDLE;
    /**
     * Message codes for mHandler: codes 1 to 9 are derived from MSG_LOADING and the rest are fixed
     * numbers. All of them must stay distinct because handleMessage switches on them.
     */
    private static final int MSG_LOADING = 1;
    private static final int MSG_CANCEL_LOADING = MSG_LOADING + 1;
    private static final int MSG_NO_SDCARD = MSG_LOADING + 2;
    private static final int MSG_NO_RECORD = MSG_LOADING + 3;
    private static final int MSG_QUERY_RECORD = MSG_LOADING + 4;
    private static final int MSG_VIDEO_PLAY_LOADING = MSG_LOADING + 5;
    private static final int MSG_VIDEO_PLAY_ERROR = MSG_LOADING + 6;
    private static final int MSG_VIDEO_PLAY_SUCC = MSG_LOADING + 7;
    private static final int MSG_VIDEO_PLAY_FINISH = MSG_LOADING + 8;
    private static final int MSG_SHOW_RECORD_TIME = 14;
    private static final int MSG_HIDE_RECORD_TIME = 15;
    private static final int MSG_SHOW_RECORD_SNAP = 16;
    private static final int MSG_SHOW_CAPTURE_SNAP = 17;
    private static final int MSG_HIDE_SNAP = 18;
    private static final int MSG_STOP_VIDEO = 21;
    private static final int MSG_VOICE_OPEN = 23;
    private static final int MSG_VOICE_CLOSE = 24;
    private static final int HANDLER_SNAP_FLASH_HIDE = 26;
    private static final int HANDLER_SNAP_FLASH_SHOW = 27;
    private static final int HANDLER_UPDATE_PROGRESS = 28;

    private LinearLayout llAlarmBottom;
    private TextView tvPlayerProgress;
    private TextView tvPlayerDuration;
    private SeekBar mSeekBar;
    private ImageView ivAlarmPlay;

    private SPlayer splayer;
    private View snapFlashView;
    private CaptureBroadcastReceiver captureBroadcastReceiver;
    private ImageView ivSnapShow;
    private ImageView ivSnapPlay;
    private RelativeLayout llShowSnap;
    private RelativeLayout llPlayer;
    private Device mDevice;
    private String mCurrPicturePath;
    private String mCurrRecordPath;
    private int mChannel;
    /**
     * The seek bar runs from 0 to 1000, so a progress value is a part per thousand of
     * playDuration.
     */
    private static final int SEEK_BAR_MAX_LENGTH = 1000;
    /**
     * Longest playback window, in seconds.
     */
    private static final int RECORD_MAX_TIME = 60;
    /**
     * Seconds of recording played before the alarm time, when the record starts early enough.
     */
    private static final int PRE_PLAY_TIME = 10;
    /**
     * Seconds between sending the extended command and querying the record list; it also scales
     * the freshness limit in loadData.
     */
    private static final int DELAY_QUERY_RECORD_TIME = 10;

    /**
     * True while the user holds the seek bar thumb. It stops setPlayProgress from advancing and
     * keeps the loading state from disabling the bar.
     */
    private boolean mDragging;
    private OnExtendDataCallback extendDataCallback;

    /**
     * initData finishes the page if the device or the push message is missing, and the channel
     * falls back to 1 when the extra is absent.
     */
    public static void startActivity(Context context, String deviceId, PushMsg pushMsg,int channel) {
        Intent intent = new Intent(context, SDAlarmActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("push_msg", pushMsg);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    /**
     * Absolute start of the window in milliseconds, comparable with record start times; it stays 0
     * until showRecordList finds a record.
     */
    private long playStartTime;
    /**
     * Window length in milliseconds.
     */
    private long playDuration;
    /**
     * Whole seconds played since playStartTime. Each progress tick adds one, and onProgressChanged
     * sets it while the user drags.
     */
    private int playPosition;
    private AudioRouteManager mAudioRouteManager;
    /**
     * False only before the first onResume, which is where the initial load happens.
     */
    private boolean hasResume;
    private Timer mSendExtendDataTimer;
    private TimerTask mSendExtendDataTimerTask;
    private Timer mShowProgressTimer;
    private TimerTask mShowProgressTimerTask;
    /**
     * Last state reported by showVideoState; the pause button stops the video only when this is
     * RUNNING.
     */
    private MediaState mVideoMediaState;
    /**
     * Remembers that the user wants sound, so showVideoState reopens audio each time playback
     * reaches RUNNING again, for example after a seek.
     */
    private boolean hasContinuePlayVoice;
    private IVideoPresenter videoPresenter;
    private PushMsg mPushMsg;
    private ICloudAndSDPresenter cloudAndSDPresenter;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_snap_show:
                // The thumbnail opens the picture page only for a capture, that is, while the play
                // overlay is hidden; a record thumbnail opens through iv_snap_show_play instead.
                if (ivSnapPlay.getVisibility() == View.GONE && mCurrPicturePath != null) {
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                    FileUtil.toPictureInfoPage(SDAlarmActivity.this, mCurrPicturePath);
                }
                break;
            case R.id.iv_snap_show_play:
                if (!TextUtils.isEmpty(mCurrRecordPath) && ivSnapPlay.getVisibility() == View.VISIBLE) {
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                    Intent intent = new Intent(SDAlarmActivity.this, PlaybackActivity.class);
                    intent.putExtra("record_path", mCurrRecordPath);
                    startActivity(intent);
                }
                break;
            case R.id.iv_record://录像
            case R.id.iv_full_record:
                videoPresenter.clickRecord();
                break;
            case R.id.iv_capture://截屏
            case R.id.iv_full_capture:
                videoPresenter.capture();
                break;
            case R.id.iv_voice://音频
            case R.id.iv_full_voice:
                clickVoice();
                break;
            case R.id.iv_full:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                break;
            case R.id.iv_full_back:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                break;

            case R.id.iv_pause:
                // Disabled until the next video state arrives, so a second tap cannot stack
                // requests.
                ivAlarmPlay.setEnabled(false);
                if (mVideoMediaState == MediaState.RUNNING) {
                    onStopVideo();
                } else {
                    // Resuming restarts from the current position: playPosition 25 requests
                    // playStartTime + 25000 ms.
                    cloudAndSDPresenter.getSDPlayerInfo(playStartTime + playPosition * 1000,mChannel);
                }
                break;
        }
    }

    /**
     * Toggles audio according to mVoiceState, and showAudioState applies the new state later.
     * mAudioRouteManager is created in queryRecordList, and the voice buttons stay disabled until
     * playback succeeds.
     */
    void clickVoice() {
        isVoiceStartClick = true;
        if (mVoiceState == MediaState.IDLE) {
            mAudioRouteManager.changeFollowPriority();
            mAudioRouteManager.registerHeadsetBroadcastReceiver();
            hasContinuePlayVoice = true;
            videoPresenter.startAudio();
        } else if (mVoiceState == MediaState.RUNNING) {
            mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
            hasContinuePlayVoice = false;
            videoPresenter.stopAudio();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sd_alarm);
        ButterKnife.bind(this);
        // initData may finish the page without building the views, in which case initViews never
        // runs.
        initData();
    }

    /**
     * Needs mDevice, so it is called only from initData after both the device and the push message
     * are found.
     */
    private void initViews() {
        splayer = (SPlayer) findViewById(R.id.splayer);
        llPlayer = (RelativeLayout) findViewById(R.id.ll_player);
        llTop = (RelativeLayout) findViewById(R.id.ll_top);
        llBottom = (RelativeLayout) findViewById(R.id.ll_bottom);
        ivVoice = (ImageView) findViewById(R.id.iv_voice);
        ivRecord = (ImageView) findViewById(R.id.iv_record);
        ivCapture = (ImageView) findViewById(R.id.iv_capture);
        ivFull = (ImageView) findViewById(R.id.iv_full);
        // The message is handled on a later pass of the main loop, after this method has assigned
        // every view that the loading state touches.
        mHandler.sendEmptyMessage(MSG_VIDEO_PLAY_LOADING);
        llRecordTime = (LinearLayout) findViewById(R.id.ll_record_time);
        tvRecordTime = (TextView) findViewById(R.id.tv_record_time);
        llShowSnap = (RelativeLayout) findViewById(R.id.ll_show_snap);
        ivSnapShow = (ImageView) findViewById(R.id.iv_snap_show);
        ivSnapPlay = (ImageView) findViewById(R.id.iv_snap_show_play);
        llFullTop = (RelativeLayout) findViewById(R.id.rl_full_top);
        ivFullBack = (ImageView) findViewById(R.id.iv_full_back);
        tvFullTitle = (TextView) findViewById(R.id.tv_full_title);
        ivFullVoice = (ImageView) findViewById(R.id.iv_full_voice);
        ivFullRecord = (ImageView) findViewById(R.id.iv_full_record);
        ivFullCapture = (ImageView) findViewById(R.id.iv_full_capture);
        llFullIcon = (LinearLayout) findViewById(R.id.ll_full_icon);
        ivVoice.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        ivCapture.setOnClickListener(this);
        ivFull.setOnClickListener(this);
        ivSnapShow.setOnClickListener(this);
        ivSnapPlay.setOnClickListener(this);
        llAlarmBottom = (LinearLayout) findViewById(R.id.ll_alarm_bottom);
        tvPlayerProgress = (TextView) findViewById(R.id.tv_progress);
        tvPlayerDuration = (TextView) findViewById(R.id.tv_duration);
        mSeekBar = (SeekBar) findViewById(R.id.tv_seek_bar);
        ivAlarmPlay = (ImageView) findViewById(R.id.iv_pause);
        ivFullBack.setOnClickListener(this);
        ivFullVoice.setOnClickListener(this);
        ivFullRecord.setOnClickListener(this);
        ivFullCapture.setOnClickListener(this);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        tlTitle.setTitleText(mDevice.getAlias());
        tvFullTitle.setText(mDevice.getAlias());
        cloudAndSDPresenter = new CloudAndSdPresenter(this,VideoDataType.DISK);

        videoPresenter = new VideoPresenterImpl(this,VideoDataType.DISK  ,splayer);
        final DisplayMetrics displayMetrics = getDisplayMetrics();
        ViewGroup.LayoutParams layoutParams = llPlayer.getLayoutParams();
        layoutParams.width = displayMetrics.widthPixels;
        // Keeps the player at 16:9 in portrait: a width of 1080 px gives 1080 / 16 * 9 = 607.5,
        // truncated to 607.
        layoutParams.height = (int) (((float) displayMetrics.widthPixels / 16) * 9);
        llPlayer.setLayoutParams(layoutParams);
        // The same width and 16:9 ratio are used again by onConfigurationChanged when returning to
        // portrait.
        videoPresenter.initPlay(displayMetrics.widthPixels,16f/9f , ScreenType.One);

        llAlarmBottom.setVisibility(View.VISIBLE);
        seekBarListener();
        // Seeking stays off until MSG_VIDEO_PLAY_SUCC enables it.
        mSeekBar.setEnabled(false);
        // Registers the capture receiver and the extended-data callback; unRegisterReceiver undoes
        // both.
        addRegisterReceiver();

    }

    /**
     * 播放进度条监听事件
     */
    private void seekBarListener() {
        mSeekBar.setMax(SEEK_BAR_MAX_LENGTH);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
                // The bar stays disabled until playback runs again, and the new start is
                // playStartTime plus the playPosition chosen in onProgressChanged.
                mDragging = false;
                seekBar.setEnabled(false);
                LogUtils.e("seekto:" + (playStartTime + playPosition * 1000));
                cloudAndSDPresenter.getSDPlayerInfo(playStartTime + playPosition * 1000,mChannel);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                // Grabbing the thumb stops playback and the progress timer, and playback restarts
                // only when the finger is lifted.
                onStopVideo();
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Converts progress to seconds: progress 500 with playDuration 60000 ms gives
                    // 500 * 60000 / 1000 / 1000 = 30.
                    playPosition = (int) ((progress * playDuration / 1000 / 1000));
                    if (tvPlayerProgress != null)
                        tvPlayerProgress.setText(StringUtils.stringForTime(playPosition * 1000));
                }
            }
        });
        ivAlarmPlay.setOnClickListener(this);
    }

    /**
     * One-shot timer: after ten seconds it posts MSG_QUERY_RECORD, so queryRecordList runs on the
     * main thread. Any earlier timer is cancelled first, so only one query is pending.
     */
    private void startSendExtendDataTimer() {
        try {
            stopSendExtendDataTimer();
            mSendExtendDataTimerTask = new TimerTask() {
                public void run() {
                    mHandler.sendEmptyMessage(MSG_QUERY_RECORD);
                }
            };
            mSendExtendDataTimer = new Timer();
            mSendExtendDataTimer.schedule(mSendExtendDataTimerTask, DELAY_QUERY_RECORD_TIME * 1000);
        } catch (Exception e) {
        }
    }

    /**
     * Cancels the task and the timer and nulls both, so later calls do nothing and the next start
     * builds fresh objects; a cancelled java.util.Timer cannot be scheduled again.
     */
    private void stopSendExtendDataTimer() {
        if (mSendExtendDataTimerTask != null) {
            mSendExtendDataTimerTask.cancel();
            mSendExtendDataTimerTask = null;
        }
        if (mSendExtendDataTimer != null) {
            mSendExtendDataTimer.cancel();
            mSendExtendDataTimer = null;
        }
    }


    private static final int REFRESH_INTERVAL = 1000;// 值只能大于0，值越小进度条越流畅,但是值越小性能耗费越大,只能根据自己的视频时长和控件的宽度平衡。
    // 开启进度刷新
    private void startProgressTimer() {
        // Cancels any running timer first, so ticks from two timers never count the same second
        // twice.
        stopProgressTimer();
        mShowProgressTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
            }
        };
        mShowProgressTimer = new Timer();
        // Fires first after REFRESH_INTERVAL ms and then every REFRESH_INTERVAL ms. Each tick adds
        // one second in setPlayProgress, so the interval must stay 1000 for the clock to be right.
        mShowProgressTimer.schedule(mShowProgressTimerTask, REFRESH_INTERVAL, REFRESH_INTERVAL);
    }
    // 停止进度刷新
    private void stopProgressTimer() {
        if (mShowProgressTimerTask != null) {
            mShowProgressTimerTask.cancel();
            mShowProgressTimerTask = null;
        }
        if (mShowProgressTimer != null) {
            mShowProgressTimer.cancel();
            mShowProgressTimer = null;
        }
    }
    /**
     * 设置进度条数据
     */
    private void setPlayProgress() {
        // Runs on the main thread through HANDLER_UPDATE_PROGRESS, and ticks that arrive while the
        // user drags are dropped.
        if (splayer != null && !mDragging) {
            playPosition++;
            // With playDuration 60000 ms, the tick that makes playPosition 61 closes the page.
            if (playPosition > playDuration / 1000) {
                finishPage();
            } else {
                if (mSeekBar != null && playDuration > 0)
                    mSeekBar.setProgress((int) (playPosition * 1000 / (playDuration / 1000)));
                tvPlayerDuration.setText(StringUtils.stringForTime((int) (playDuration)));
                tvPlayerProgress.setText(StringUtils.stringForTime(playPosition * 1000));
            }
        }
    }

    private void initData() {
        String dsn = getIntent().getStringExtra("deviceId");
        // The device is looked up by the id passed to startActivity; without it the page closes at
        // once.
        mDevice = DeviceCache.getInstance().getDevice(dsn);
        if (mDevice == null) {
            finish();
        } else {
            mChannel=getIntent().getIntExtra("channel",1);
            if(getIntent().getSerializableExtra("push_msg")!=null){
                // The alarm time in this message drives both the extended command and the record
                // search.
                mPushMsg = (PushMsg) getIntent().getSerializableExtra("push_msg");

                initViews();
            }else{
                finish();
            }
        }
    }

    private void loadData() {
        // Loading stays shown until showRecordList, showSDState or showSDStateError cancels it.
        mHandler.sendEmptyMessage(MSG_LOADING);
        long currTime = new Date().getTime();
        LogUtils.d(TAG, "currTime:" + currTime);
        LogUtils.d(TAG, "mPushMsg.getAlarmTime():" + mPushMsg.getAlarmTime());
        LogUtils.d(TAG, "------:" + (currTime - (mPushMsg.getAlarmTime()*1000L)));
        // getAlarmTime is in seconds, hence the * 1000L, and the limit is 10 * 90 * 1000 = 900000
        // ms, or fifteen minutes. A recent alarm gets the extended command first, and the query
        // then follows from the ten-second timer or, earlier, from a status 3 reply in
        // extendDataCallback. An older alarm is queried at once.
        if (currTime - (mPushMsg.getAlarmTime()*1000L) < DELAY_QUERY_RECORD_TIME * 90 * 1000) {
            sendExtendData();
            startSendExtendDataTimer();
        } else {
            queryRecordList();
        }
    }

    /**
     * Reached from loadData, the timer or the extended-data callback. The timer is cancelled first
     * so it does not fire again after a query started by the callback. The SD state answer arrives
     * in showSDState.
     */
    private void queryRecordList() {
        stopSendExtendDataTimer();
        cloudAndSDPresenter.setData(mDevice.getDeviceId());
        videoPresenter.setData(mDevice.getDeviceId());
        // Created here, so audio routing exists only once a query has begun.
        mAudioRouteManager = new AudioRouteManager(mContext);
        cloudAndSDPresenter.getSDState(mChannel);
    }

    private void landscapeUIShow(int visibility) {
        // Shows or hides the landscape overlays together, toggled by onSingleClick.
        llAlarmBottom.setVisibility(visibility);
        llFullTop.setVisibility(visibility);
        llFullIcon.setVisibility(visibility);
    }

    public void onStopVideo() {
        // Stops the progress timer first, so playPosition holds the position that resume and seek
        // read.
        stopProgressTimer();
        stopMediaVideo();
    }

    private void stopMediaVideo() {
        // llRecordTime is visible only between MSG_SHOW_RECORD_TIME and MSG_HIDE_RECORD_TIME, so
        // this toggles off an active recording before the video stops.
        if (llRecordTime.getVisibility() == View.VISIBLE) {
            videoPresenter.clickRecord();
        }
        videoPresenter.stopAudio();
        // Both messages are queued in order, so controls are disabled and the voice state reset
        // before the presenter is told to stop.
        mHandler.sendEmptyMessage(MSG_VIDEO_PLAY_LOADING);
        mHandler.sendEmptyMessage(MSG_STOP_VIDEO);
    }

    /**
     * 主线程界面消息处理
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOADING:
                    loading();
                    break;
                case MSG_CANCEL_LOADING:
                    cancelLoading();
                    break;
                case MSG_NO_SDCARD:
                    // With no SD card or no matching record, the page ends right after the toast.
                    ToastUtil.show(R.string.your_device_have_no_sdcard);
                    finish();
                    break;
                case MSG_NO_RECORD:
                    ToastUtil.show(R.string.no_record);
                    finish();
                    break;
                case MSG_QUERY_RECORD:
                    queryRecordList();
                    break;
                case MSG_VIDEO_PLAY_LOADING:
                    // Also resets the voice state, so the next clickVoice after playback resumes
                    // starts audio again.
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_no);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no_circle);
                    isVoiceStartClick = false;
                    mVoiceState = MediaState.IDLE;
                    ivVoice.setEnabled(false);
                    ivRecord.setEnabled(false);
                    ivCapture.setEnabled(false);
                    ivFullVoice.setEnabled(false);
                    ivFullRecord.setEnabled(false);
                    ivFullCapture.setEnabled(false);
                    ivAlarmPlay.setEnabled(false);
                    // Leaves the bar usable while the user drags, so the loading state triggered
                    // by onStartTrackingTouch does not cut the drag off.
                    if (!mDragging)
                        mSeekBar.setEnabled(false);
                    break;
                case MSG_VIDEO_PLAY_ERROR:
                    ToastUtil.show(R.string.video_load_error);
                    finishPage();

                    break;

                case MSG_VIDEO_PLAY_SUCC:
                    ivVoice.setEnabled(true);
                    ivRecord.setEnabled(true);
                    ivCapture.setEnabled(true);
                    ivFullVoice.setEnabled(true);
                    ivFullRecord.setEnabled(true);
                    ivFullCapture.setEnabled(true);
                    ivAlarmPlay.setEnabled(true);
                    ivAlarmPlay.setBackgroundResource(R.drawable.icon_f_back1_pause);
                    mSeekBar.setEnabled(true);
                    break;
                case MSG_SHOW_RECORD_TIME:
                    llRecordTime.setVisibility(View.VISIBLE);
                    // msg.obj is the val string passed to showRecordState.
                    tvRecordTime.setText(msg.obj + "");
                    ivRecord.setBackgroundResource(R.drawable.icon_stop_record);
                    ivFullRecord.setBackgroundResource(R.drawable.icon_f_stoprecord_circle);
                    break;
                case MSG_HIDE_RECORD_TIME:
                    tvRecordTime.setText("");
                    llRecordTime.setVisibility(View.GONE);
                    ivRecord.setBackgroundResource(R.drawable.icon_record);
                    ivFullRecord.setBackgroundResource(R.drawable.icon_f_record_circle);
                    break;
                case MSG_SHOW_RECORD_SNAP: {
                    String filePath = (String) msg.obj;
                    // The record thumbnail path is derived through FileUtil from the user name and
                    // the .mp4 path, and nothing is shown if that file does not exist.
                    filePath = FileUtil.getRecordFileThumbPath(JcoApplication.get().getUserName(), filePath, ".mp4");
                    File recordTmb = new File(filePath);
                    if (recordTmb.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        ivSnapPlay.setVisibility(View.VISIBLE);
                        Bitmap bmp = BitmapFactory.decodeFile(recordTmb.getAbsolutePath());
                        ivSnapShow.setImageBitmap(bmp);
                    }
                    break;
                }
                case MSG_SHOW_CAPTURE_SNAP: {
                    String snapPath = (String) msg.obj;
                    File picFile = new File(snapPath);
                    // Unlike a record, a capture leaves the play overlay hidden, which is how
                    // onClick tells the two thumbnails apart.
                    if (picFile.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        Bitmap bmp = BitmapFactory.decodeFile(picFile.getAbsolutePath());
                        ivSnapShow.setImageBitmap(bmp);
                    }
                    break;
                }
                case MSG_HIDE_SNAP:
                    llShowSnap.setVisibility(View.GONE);
                    ivSnapPlay.setVisibility(View.GONE);
                    break;
                case MSG_STOP_VIDEO:
                    videoPresenter.stopVideo(false,false);
                    break;
                case MSG_VOICE_OPEN:
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_yes);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_yes_circle);
                    break;
                case MSG_VOICE_CLOSE:
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_no);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no_circle);
                    break;
                case HANDLER_SNAP_FLASH_HIDE:
                    // Removes the flash overlay added by HANDLER_SNAP_FLASH_SHOW; the view itself
                    // is kept for reuse.
                    if (SDAlarmActivity.this.snapFlashView != null) {
                        SDAlarmActivity.this.splayer.removeView(SDAlarmActivity.this.snapFlashView);
                    }
                    break;
                case HANDLER_SNAP_FLASH_SHOW:
                    // The flash view is created once and reused. It is detached from any previous
                    // parent before being added, because a View can have only one parent.
                    if (SDAlarmActivity.this.snapFlashView == null) {
                        SDAlarmActivity.this.snapFlashView = new View(SDAlarmActivity.this);
                        SDAlarmActivity.this.snapFlashView.setBackgroundColor(getResources().getColor(R.color.quality_bg));
                    }
                    if (SDAlarmActivity.this.snapFlashView.getParent() != null) {
                        ((ViewGroup) SDAlarmActivity.this.snapFlashView.getParent()).removeView(SDAlarmActivity.this.snapFlashView);
                    }
                    // The flash covers the whole player.
                    RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    SDAlarmActivity.this.splayer.addView(SDAlarmActivity.this.snapFlashView, relLayoutParams);
                    break;
                case HANDLER_UPDATE_PROGRESS:
                    setPlayProgress();
                    break;
            }
        }

    };
    private void addRegisterReceiver() {
        // Each registration is guarded by a null check, so repeated calls register only once.
        if (captureBroadcastReceiver == null) {
            captureBroadcastReceiver = new CaptureBroadcastReceiver();
            LocalBroadcastManager.getInstance(JcoApplication.get()).registerReceiver(captureBroadcastReceiver, new IntentFilter("Action_Screent_Shot"));
        }
        if (extendDataCallback == null) {
            extendDataCallback = new OnExtendDataCallback() {
                @Override
                public void onRecieve(String deviceId, MsgType type, byte[] data) {
                    // The device reply is read as text, and only a reply containing both Success
                    // and status is parsed.
                    String result = new String(data);//[Success]status=2;
                    LogUtils.e("收到扩展数据", "onRecieve : deviceId : " + deviceId
                            + "\n" + " MsgType ; " + type + "\n" + " data: " + data + " size : " + data.length + ";" + result);
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        if (result.indexOf("status") >= 0) {
                            // From "[Success]status=2;" the prefix is dropped, the part before the
                            // first ';' is "status=2", and the part after '=' gives 2. A reply
                            // without '=' or with a non-numeric value throws here.
                            int status = Integer.parseInt(result.substring("[Success]".length()).split(";")[0].split("=")[1]);
                            // Status 3 ends the wait early: the timer is cancelled and the record
                            // list is queried at once.
                            if (status == 3) {
                                SDAlarmActivity.this.stopSendExtendDataTimer();
                                queryRecordList();
                            }
                        }
                    }
                }
            };
            Danale.get().getDeviceSdk().cbDispatcher().extendDispatcher().register(mDevice.getDeviceId(), extendDataCallback);
        }

    }

    private void unRegisterReceiver() {
        if (captureBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(JcoApplication.get()).unregisterReceiver(captureBroadcastReceiver);
            // Nulled so that addRegisterReceiver can register a fresh receiver later.
            captureBroadcastReceiver = null;
        }
        if (extendDataCallback != null) {
            Danale.get().getDeviceSdk().cbDispatcher().extendDispatcher().unregister(mDevice.getDeviceId(), extendDataCallback);
        }

    }
    /**
     * Sends a text command carrying the alarm time in seconds on the current channel. The outcome
     * is only logged, and the record query is driven by the timer or the status reply rather than
     * by this response.
     */
    private void sendExtendData() {
        SendExtendDataRequest request = new SendExtendDataRequest();
        request.setCh_no(mChannel);
        String cmd="jcocmd=recordstop -act set -stoptime "+mPushMsg.getAlarmTime();
        request.setData(cmd.getBytes());
        Danale.get().getDeviceSdk().command()
                .sendExtendData(mDevice.getCmdDeviceInfo(), request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BaseCmdResponse>() {
                    @Override
                    public void call(BaseCmdResponse baseCmdResponse) {
                        LogUtils.e("发送数据成功");
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtils.e("发送数据失败", "throwable : " + throwable.toString());
                    }
                });
    }

    /**
     * 广播监听
     */
    private class CaptureBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String filePath = intent.getStringExtra("Extra_File_Path");
            showSnapView(filePath);
        }
    }

    /**
     * 显示图片
     */
    private void showSnapView(String filePath) {
        // Empty paths are ignored. The picture is shown, the player flashes for 300 ms and the
        // thumbnail hides after 2 s, while mCurrPicturePath is kept so a tap can still open it.
        if (!TextUtils.isEmpty(filePath)) {
            Message msg = new Message();
            msg.what = MSG_SHOW_CAPTURE_SNAP;
            msg.obj = filePath;
            mCurrPicturePath = filePath;
            mHandler.sendMessage(msg);
            mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_SHOW);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_HIDE);
                }
            }, 300L);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                }
            }, 2000L);
        }
    }

    /**
     * 显示录像录像画面
     */
    private void showRecordSnapView(String filePath) {
        // Same timing as showSnapView, but for a finished recording. mCurrRecordPath lets the play
        // overlay open PlaybackActivity.
        if (!TextUtils.isEmpty(filePath)) {
            Message msg = new Message();
            msg.what = MSG_SHOW_RECORD_SNAP;
            msg.obj = filePath;
            mHandler.sendMessage(msg);
            mCurrRecordPath = filePath;
            mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_SHOW);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_HIDE);
                }
            }, 300L);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                }
            }, 2000L);
        }
    }

    /********************* 屏幕旋转 *******************/
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point sizePoint = new Point();
        wm.getDefaultDisplay().getSize(sizePoint);
        // Brings the bottom bar back in case a landscape tap hid it.
        if (llAlarmBottom != null && llAlarmBottom.getVisibility() == View.GONE)
            llAlarmBottom.setVisibility(View.VISIBLE);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            hideSystemUI();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Landscape width adds the navigation bar height: 2160 + 126 = 2286 by 1080 gives a
            // scale of about 2.12.
            int width = ScreenUtil.getScreenWidth(mContext) + ScreenUtil.getNavigationBarHeight(mContext);
            int height = ScreenUtil.getScreenHeight(mContext);
            ViewGroup.LayoutParams layoutParams = llPlayer.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            llPlayer.setLayoutParams(layoutParams);
            final float scale = (float) width / height;
            videoPresenter.resize(width, scale);
            // Portrait and landscape controls are swapped so that only one set is visible at a
            // time.
            setPortraitLayout(View.GONE);
            setLandscapeLayout(View.VISIBLE);
        } else { // 竖屏
            showSystemUI();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            final int width = ScreenUtil.getScreenWidth(mContext);
            ViewGroup.LayoutParams layoutParams = llPlayer.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = (int) (((float) width / 16f) * 9f);
            llPlayer.setLayoutParams(layoutParams);
            videoPresenter.resize(width, 16f / 9f);
            setPortraitLayout(View.VISIBLE);
            setLandscapeLayout(View.GONE);
        }

        super.onConfigurationChanged(newConfig);
    }

    private void setPortraitLayout(int visibility) {
        tlTitle.setVisibility(visibility);
        llTop.setVisibility(visibility);
        llBottom.setVisibility(visibility);
    }

    private void setLandscapeLayout(int visibility) {
        llFullTop.setVisibility(visibility);
        // Showing the landscape layout leaves llFullIcon as it was, while hiding it always hides
        // llFullIcon.
        if (visibility == View.GONE) {
            llFullIcon.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume checks the network and starts the alarm lookup.
        if (!hasResume) {
            hasResume = true;
            getNetState();
            loadData();
        } else {
            // Later resumes restart playback at the saved position, since onStop stopped it;
            // playStartTime > 0 means a record was already chosen.
            if(cloudAndSDPresenter!=null && playStartTime>0)
                cloudAndSDPresenter.getSDPlayerInfo(playStartTime + playPosition * 1000,mChannel);
        }
    }
    /**
     * 获取网络状态
     */
    private void getNetState() {
        NetworkStatus netState = NetworkUtil.getNetState(mContext);
        // Only a mobile-data connection triggers the tip.
        if (netState == NetworkStatus.G_2_3_4) {
            ToastUtil.show(R.string.network_tip);
        }
    }
    @Override
    protected void networkChangeTip() {
        getNetState();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping the video here also stops any recording and audio through stopMediaVideo.
        onStopVideo();
    }
    @Override
    public void onDestroy() {
        releaseInfo();
        super.onDestroy();
    }

    /**
     * Runs from finishPage and again from onDestroy. Because the timers null-check, a second call
     * does nothing for them. The whole body sits in one try, so an exception in one step skips the
     * steps after it.
     */
    private void releaseInfo() {
        try {
            unRegisterReceiver();
            stopProgressTimer();
            stopSendExtendDataTimer();
            stopMediaVideo();
            if(videoPresenter!=null)
                videoPresenter.release();
            if(mAudioRouteManager!=null)
                mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
        } catch (Exception e) {
        }
    }
    @Override
    public void onBackPressed() {
        // In landscape, Back returns to portrait instead of leaving the page.
        if ((getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            super.onBackPressed();
            finishPage();
        }
    }

    private void finishPage() {
        releaseInfo();
        ActivityStackUtil.remove(this);
    }

    @Override
    public void showSDState(GetBaseInfoResponse baseInfoResponse) {
        // A card size above zero leads to a record-list query for the alarm's calendar day;
        // Calendar.MONTH is zero-based, hence the + 1.
        if (baseInfoResponse.getSdc_size() > 0) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(mPushMsg.getAlarmTime()*1000L);
            cloudAndSDPresenter.getSDRecordList(c.get(Calendar.YEAR),c.get(Calendar.MONTH)+1
                , c.get(Calendar.DAY_OF_MONTH),mChannel);
        } else {
            mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
            mHandler.sendEmptyMessage(MSG_NO_SDCARD);
        }
    }

    @Override
    public void showSDStateError(Throwable e) {
        // Loading is cancelled before the page closes.
        mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
        showError(e);
        finish();
    }

    @Override
    public void showCloudInfo(DeviceCloudInfo cloudInfo) {

    }

    @Override
    public void showRecordList(ArrayList<CloudRecordInfo> recordInfos) {
        // Loading is cancelled first, whatever the outcome, because both outcomes below end the
        // wait.
        mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
        if (!DataUtil.isEmpty(recordInfos)) {
            CloudRecordInfo alarmRecord = null;
            long alarm_time=mPushMsg.getAlarmTime();
            int len=recordInfos.size();
            // Matching works in milliseconds: alarm seconds * 1000 are compared with the record
            // start, allowing 2000 ms past the record end.
            for(int i=0;i<len;i++){
                CloudRecordInfo info =recordInfos.get(i);
                if(1000*alarm_time>=info.getStartTime() && 1000*alarm_time<(info.getStartTime()+info.getTimeLen()+2000)){
                    alarmRecord=info;
                    LogUtils.d(TAG,"last start_time："+alarmRecord.getStartTime()+";len:"+info.getTimeLen());
                    // When the next record starts no more than 2000 ms after the alarm, it is
                    // preferred over the one just matched.
                    if(i<len-1){
                        CloudRecordInfo info1 = recordInfos.get(i+1);
                        if(1000*alarm_time>=(info1.getStartTime()-2000)){
                            alarmRecord=info1;
                            LogUtils.d(TAG,"next start_time："+alarmRecord.getStartTime()+";len:"+info.getTimeLen());
                        }
                    }
                    break;
                }
            }
            if(alarmRecord==null){
                //允许有2秒+-的误差
                alarm_time+=2;
                LogUtils.e("new alarm_time:"+alarm_time);
                for (CloudRecordInfo info : recordInfos) {
                    if(1000*alarm_time>=info.getStartTime()&&
                            1000*alarm_time<(info.getStartTime()+info.getTimeLen())){
                        alarmRecord=info;
                        break;
                    }
                }
            }


            if (alarmRecord != null) {
                // Starts ten seconds before the alarm, clamped to the record start: an alarm at
                // 1000 s with a record starting at 995000 ms gives 990000, which is clamped to
                // 995000.
                playStartTime = 1000*alarm_time- PRE_PLAY_TIME * 1000;
                if(playStartTime>=alarmRecord.getStartTime())
                    playStartTime=1000*alarm_time- PRE_PLAY_TIME * 1000;
                else
                    playStartTime=alarmRecord.getStartTime();
                // The duration is 60 s unless the record ends sooner. For a record starting at
                // 995000 with length 60000, 995000 + 60000 equals its end, so 60000 is kept. For
                // one starting at 980000 with length 30000 and a start of 990000, the duration is
                // 1010000 - 990000 = 20000.
                if(playStartTime+RECORD_MAX_TIME*1000<=(alarmRecord.getStartTime()+alarmRecord.getTimeLen()))
                    playDuration = RECORD_MAX_TIME*1000;
                else
                    playDuration=alarmRecord.getStartTime()+alarmRecord.getTimeLen()-playStartTime;
                tvPlayerDuration.setText(StringUtils.stringForTime((int) (playDuration)));
                tvPlayerProgress.setText(StringUtils.stringForTime(0));
                LogUtils.d(TAG,"playStartTime："+playStartTime);
                LogUtils.d(TAG,"playDuration："+playDuration);
                LogUtils.d(TAG,"mPushMsg.getAlarmTime()："+alarm_time);
                LogUtils.d(TAG,"currRecordInfo.getStartTime()："+alarmRecord.getStartTime());
                LogUtils.d(TAG,"info.getTimeLen()："+alarmRecord.getTimeLen());
                // Playback is requested at the window start, matching the progress text set to
                // zero above.
                cloudAndSDPresenter.getSDPlayerInfo(playStartTime,mChannel);
            } else {
                mHandler.sendEmptyMessage(MSG_NO_RECORD);
            }
        } else {
            mHandler.sendEmptyMessage(MSG_NO_RECORD);
        }
    }

    @Override
    public void selectDateTime(long startTime) {

    }

    @Override
    public void handleCloudStartVideo(CloudRecordDevice device, int errCode) {

    }

    private void showFishEyeInstallOrientation() {
        // Only fisheye devices get a camera type and mounting scene. A stored scene of 0 or 1
        // picks a dome scene, and any other value leaves the renderer unchanged.
        if (DeviceHelper.isFishDevice(mDevice)) {
            videoPresenter.setCameraType(FishUtil.getCameraType(mDevice));//设置cameraType
            int orientation = FishUtil.getFishDisplayScene(mDevice.getDeviceId());//鱼眼摄像机的安装方式
            switch (orientation) {
                case 0:
                    videoPresenter.setInstallOrientation(FishEyeRender.DisplayScene.DOME_VERTICAL);
                    break;
                case 1:
                    videoPresenter.setInstallOrientation(FishEyeRender.DisplayScene.DOME_HORIZONTAL);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void handleSDStartVideo(SdRecordDevice record) {
        // The record data must be set and the player prepared before startVideo is called.
        videoPresenter.setSDRecordData(record);
        videoPresenter.prepare();
        videoPresenter.startVideo();
        showFishEyeInstallOrientation();
    }

    @Override
    public void showCloudInfoList(List<DeviceCloudInfo> cloudInfoList) {

    }

    @Override
    public void showCloudStateError(Throwable e) {
        showError(e);
    }

    @Override
    public void showVideoState(String dsn, MediaState mediaState) {
        LogUtils.e(":showVideoState:" + mediaState);
        // Stored before the switch, so the pause button sees the newest state.
        mVideoMediaState = mediaState;
        switch (mediaState) {
            case RUNNING:
                startProgressTimer();
                mHandler.sendEmptyMessage(MSG_VIDEO_PLAY_SUCC);
                // Reopens sound the user had on before the stop, going through clickVoice so the
                // headset receiver is registered again.
                if (hasContinuePlayVoice) {
                    LogUtils.e("主动打开声音");
                    clickVoice();
                }
                break;
            case START_FAIL:
                hasContinuePlayVoice = false;
                mHandler.sendEmptyMessage(MSG_VIDEO_PLAY_ERROR);
                break;
            case TIME_OUT:
                mHandler.sendEmptyMessage(MSG_VIDEO_PLAY_ERROR);
                break;
            case STOPPED:
                // Re-enables the pause button as a play button, so the user can resume from
                // playPosition.
                ivAlarmPlay.setEnabled(true);
                ivAlarmPlay.setBackgroundResource(R.drawable.icon_f_back1_play);
                mHandler.sendEmptyMessage(MSG_VIDEO_PLAY_FINISH);
                break;
        }
    }

    @Override
    public void showAudioState(MediaState mediaState) {
        LogUtils.e("mVoiceState:" + mediaState);
        // Audio states are applied only after a clickVoice; a failure also clears
        // hasContinuePlayVoice, so sound is not retried on the next start.
        if (isVoiceStartClick) {
            switch (mediaState) {
                case STARTED:
                    mVoiceState = MediaState.RUNNING;
                    mHandler.sendEmptyMessage(MSG_VOICE_OPEN);
                    break;
                case START_FAIL:
                case TIME_OUT:
                case STOP_FAIL:
                    mVoiceState = MediaState.IDLE;
                    mHandler.sendEmptyMessage(MSG_VOICE_CLOSE);
                    ToastUtil.show(R.string.audio_start_failure);
                    isVoiceStartClick = false;
                    hasContinuePlayVoice = false;
                    break;
                case IDLE:
                    mVoiceState = MediaState.IDLE;
                    mHandler.sendEmptyMessage(MSG_VOICE_CLOSE);
                    isVoiceStartClick = false;
                    break;
            }
        }
    }

    @Override
    public void showTalkState(MediaState mediaState) {

    }

    @Override
    public void showRecordState(MediaState mediaState, String val, String filePath) {
        LogUtils.e("showRecordState:" + mediaState + ";" + val + ";" + filePath);
        // Each case acts only when a file path is present. RUNNING shows val as the recording
        // time, and IDLE hides it and shows the recording's thumbnail.
        switch (mediaState) {
            case RUNNING://录像开始成功
                if (!TextUtils.isEmpty(filePath)) {
                    Message msg = new Message();
                    msg.what = MSG_SHOW_RECORD_TIME;
                    msg.obj = val;
                    mHandler.sendMessage(msg);
                }
                break;
            case STOP_FAIL://录像停止失败
            case START_FAIL://录像开始失败
            case TIME_OUT:
                if (!TextUtils.isEmpty(filePath)) {
                    ToastUtil.show(R.string.record_start_failure);
                }
                break;
            case IDLE://录像结束,并点击录像按钮
                if (!TextUtils.isEmpty(filePath)) {
                    mHandler.sendEmptyMessage(MSG_HIDE_RECORD_TIME);
                    showRecordSnapView(filePath);
                }
                break;
        }
    }

    @Override
    public void showCaptureState(MediaState mediaState, String fp) {

    }

    @Override
    public void onDoubleClick() {
        LogUtils.d("onDoubleClick");
    }

    @Override
    public void onSingleClick(String dsn) {
        // In landscape, a tap toggles the overlays, using llFullTop's visibility as the current
        // state.
        if (!ScreenUtil.isScreenPortrait(this)) {
            if (llFullTop.getVisibility() == View.GONE)
                landscapeUIShow(View.VISIBLE);
            else
                landscapeUIShow(View.GONE);
        }
    }
}
