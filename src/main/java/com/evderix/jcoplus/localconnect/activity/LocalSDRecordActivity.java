/*
 * Plays back the recordings kept on the SD card of a device reached over local Wi-Fi, chosen by
 * day on a time-line. The first onResume builds a ScreenPlayer and opens a shared static Session.
 * When that succeeds, the code either lists files at once or first asks the device which disk to
 * use, then pages through searchfilecfg results for the selected day and collects the .mp4 paths
 * in dataList. mTimeLineHandler turns those paths into CloudRecordInfo entries, index-aligned with
 * dataList, and hands them to TimeLineView. The timeline calls back through OnControlListener, and
 * each callback maps a time to a file and seek offset and starts an RTSP stream. Session, timer
 * and player callbacks change the screen only by posting messages to mHandler on the main looper.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.danale.player.listener.MediaState;
import com.danale.sdk.platform.constant.cloud.RecordType;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.bean.CloudRecordInfo;
import com.evderix.jcoplus.device.constant.NetworkStatus;
import com.evderix.jcoplus.device.listener.OnControlListener;
import com.evderix.jcoplus.localconnect.constant.RecordState;
import com.evderix.jcoplus.localconnect.constant.VideoState;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.interfaces.ISessionCallback;
import com.evderix.jcoplus.localconnect.jni.Session;
import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.localconnect.player.ScreenPlayer;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localfile.activity.LocalRecordActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.timeline.TimeLineView;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click listener for every control button and as the timeline's OnControlListener,
 * so drags and playback requests from TimeLineView arrive in onPlayVideo, onLocalPlayNextVideo and
 * onStopVideo.
 */
public class LocalSDRecordActivity extends BaseActivity implements View.OnClickListener, OnControlListener {
    private static final int MSG_TOAST = 0;
    private static final int MSG_LOADING = 1;
    /**
     * Shares the value 1 with MSG_LOADING without a clash, since it is only sent to and handled by
     * mTimeLineHandler, while MSG_LOADING goes to mHandler.
     */
    private static final int MSG_TIME_LINE_START = 1;
    private static final int MSG_CANCEL_LOADING = 2;
    private static final int MSG_NO_SDCARD = 3;
    private static final int MSG_QUERY_RECORD = 4;
    private static final int MSG_NO_CLOUD_RECORD = 7;
    private static final int MSG_REFRESH_TIME = 8;
    private static final int MSG_HAS_CLOUD_RECORD = 9;
    private static final int MSG_HIDE_TIMELINE = 10;
    private static final int MSG_SHOW_TIMELINE = 11;
    private static final int MSG_LOAD_ERROR = 12;
    private static final int MSG_LOAD_SUCC = 13;
    private static final int MSG_SHOW_RECORD_TIME = 14;
    private static final int MSG_HIDE_RECORD_TIME = 15;
    private static final int MSG_SHOW_RECORD_SNAP = 16;
    private static final int MSG_SHOW_CAPTURE_SNAP = 17;
    private static final int MSG_HIDE_SNAP = 18;
    private static final int MSG_HIDE_PROGRESS = 19;
    private static final int MSG_SHOW_PROGRESS = 20;
    private static final int MSG_LOAD_ERROR_WHEN_PLAYING = 21;
    private static final int MSG_CONNECT_ERROR = 22;
    private static final int MSG_YES_VOICE = 23;
    private static final int MSG_NO_VOICE = 24;
    private static final int MSG_STOP_VIDEO = 25;
    private static final int MSG_QUERY_ERROR = 26;
    /**
     * The two flash messages add and remove a full-size overlay on the player, giving a short
     * flash after a snapshot or a finished recording.
     */
    private static final int HANDLER_SNAP_FLASH_HIDE = 27;
    private static final int HANDLER_SNAP_FLASH_SHOW = 28;
    /**
     * Static, so the connection flag and the open query Session are shared by every instance of
     * this activity; createSession sets the flag from the open result and closeSession clears
     * both.
     */
    public static boolean isDeviceConnect;
    /**
     * Read in onResume: when true, the loaded list is dropped, the day is queried again and the
     * flag is reset to false.
     */
    public static boolean formatedSD;
    public static Session mQuerySession;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    private RelativeLayout llNoRecord;
    /**
     * Remembers that sound was on. stopMediaVideo resets mVoiceState but not this flag, so
     * onVideoPlaying turns audio back on when the next file starts.
     */
    private boolean hasContinuePlayVoice;
    /**
     * False until the first onResume, which calls loadData; later resumes reuse the player and
     * session.
     */
    private boolean hasResume;
    private String mDeviceIp;
    private String mRecordPath;
    private RelativeLayout llSDInfo;
    private RelativeLayout llPlayer;
    private RelativeLayout llFullTop;
    private RelativeLayout llBottom;
    private LinearLayout llFullIcon;
    private LinearLayout llDate;
    private RelativeLayout.LayoutParams lpOldDate;
    private ImageView ivVoice;
    private ImageView ivRecord;
    private ImageView ivCapture;
    private ImageView ivFull;
    private TextView tvDate;
    private ImageButton ivPreDate;
    private ImageButton ivNextDate;
    private ImageButton ivFullBack;
    private TextView tvPlayTime;
    private TextView tvPlayTimeFull;
    private ImageView ivFullVoice;
    private ImageView ivFullRecord;
    private ImageView ivFullCapture;
    private ProgressBar pbPlay;
    private ImageView ivRefresh;
    private TextView tvFullTitle;
    private TimeLineView mTimeLineView;
    private DatePickerDialog dateDialog;
    private GLFrameSurface mGlSurfaceView;
    private LinearLayout llRecordTime;
    private TextView tvRecordTime;
    private RelativeLayout llShowSnap;
    private ImageView ivSnapShow, ivSnapPlay;
    private String mCurrRecordPath;
    private CaptureBroadcastReceiver captureBroadcastReceiver;
    private String mCurrPicturePath;
    private View snapFlashView;
    private ScreenPlayer mScreenPlayer;
    /**
     * Changes only when mHandler runs MSG_YES_VOICE or MSG_NO_VOICE, so it lags a click until that
     * message is processed; clickVoice reads it to choose between playing and stopping audio.
     */
    private MediaState mVoiceState = MediaState.IDLE;
    private int SCREEN_ORIENTATION;
    private boolean mHasSDCard;
    private String mDiskName;
    /**
     * mYear, mMonth and mDay hold the selected day with a 1-based month (1 to 12), unlike Calendar
     * and DatePicker, which count from 0; every handoff adds or subtracts 1.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Offset in whole seconds into mRecordPath at which playback starts, set by the timeline
     * lookups and passed to startLiveVideo.
     */
    private int mSeekToSeconds;
    /**回放文件的开始时间**/
    private long mStartTime;
    /**
     * After transferData, entry i describes the file whose path is dataList.get(i); the playback
     * lookups depend on this one-to-one order.
     */
    private ArrayList<CloudRecordInfo> cloudRecordInfoList = new ArrayList<>();
    /**
     * Raw file paths gathered across all result pages for the selected day, with mp4dir prepended
     * when the device sends it.
     */
    private List<String> dataList = new ArrayList<>();
    /**
     * Runs on the main looper, so session, timer and player callbacks post here to touch views;
     * messages are handled one at a time in send order.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        public void handleMessage(android.os.Message msg) {
            String msgText;
            switch (msg.what) {
                case MSG_TOAST:
                    ToastUtil.show((String) msg.obj);
                    // A toast also ends the loading state, so an error toast posted from a
                    // callback clears the spinner as well.
                    cancelLoading();
                    break;
                case MSG_LOADING:
                    loading();
                    break;
                case MSG_CANCEL_LOADING:
                    cancelLoading();
                    break;
                case MSG_NO_SDCARD://无SD卡,没有文件,不提供查询
                    mTimeLineView.setVisibility(View.GONE);
                    llDate.setVisibility(View.GONE);
                    // Also hides the title bar's right button, which initViews wires to the
                    // SD-card format page.
                    tlTitle.setRightVisibility(View.GONE);
                    llSDInfo.setVisibility(View.VISIBLE);
                    tvPlayTime.setVisibility(View.GONE);
                    tvPlayTimeFull.setVisibility(View.GONE);
                    break;
                case MSG_QUERY_RECORD:
                    querySDRecord(1);
                    break;
                case MSG_NO_CLOUD_RECORD://无回放文件
                    llSDInfo.setVisibility(View.GONE);
                    llNoRecord.setVisibility(View.VISIBLE);
                    tvPlayTime.setVisibility(View.GONE);
                    tvPlayTimeFull.setVisibility(View.GONE);
                    break;
                case MSG_REFRESH_TIME:
                    // Reads the timeline's current time and reschedules itself through
                    // setTime(String), so once started the clock text refreshes about every second
                    // until onDestroy removes the pending message.
                    setTime(mTimeLineView.getTime().toString());
                    break;
                case MSG_HAS_CLOUD_RECORD:
                    llNoRecord.setVisibility(View.GONE);
                    llSDInfo.setVisibility(View.GONE);
                    mTimeLineView.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_TIMELINE:
                    mTimeLineView.hideTimeTv();
                    break;
                case MSG_SHOW_TIMELINE:
                    mTimeLineView.showTimeTv();
                    break;
                case MSG_LOAD_ERROR:
                    // Resets the voice and record icons to their idle images and disables all six
                    // controls in both the portrait and full-screen sets. It is sent at start-up
                    // and whenever playback stops or the day changes, and MSG_LOAD_SUCC undoes it
                    // once a file plays.
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_no);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no_circle);
                    ivRecord.setBackgroundResource(R.drawable.icon_record);
                    ivFullRecord.setBackgroundResource(R.drawable.icon_f_record_circle);

                    ivVoice.setEnabled(false);
                    ivRecord.setEnabled(false);
                    ivCapture.setEnabled(false);
                    ivFullVoice.setEnabled(false);
                    ivFullRecord.setEnabled(false);
                    ivFullCapture.setEnabled(false);
                    break;
                case MSG_LOAD_SUCC:
                    ivVoice.setEnabled(true);
                    ivRecord.setEnabled(true);
                    ivCapture.setEnabled(true);
                    ivFullVoice.setEnabled(true);
                    ivFullRecord.setEnabled(true);
                    ivFullCapture.setEnabled(true);
                    break;
                case MSG_SHOW_RECORD_TIME:
                    // mRecordTimeSecond is written on the timer thread; this shows whatever value
                    // it holds when the message runs.
                    msgText = StringUtil.getTimeFormatSeconds(mRecordTimeSecond);
                    llRecordTime.setVisibility(View.VISIBLE);
                    tvRecordTime.setText(msgText);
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
                    String recordPath = (String) msg.obj;
                    // The thumbnail path is derived from the recording path by LocalFileUtils, and
                    // nothing is shown if that file does not exist. The play badge marks the
                    // thumbnail as a recording, which onClick uses to tell it from a capture.
                    recordPath = LocalFileUtils.getRecordThumbPathFromRecord(recordPath);
                    File file = new File(recordPath);
                    if (file.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        ivSnapPlay.setVisibility(View.VISIBLE);
                        // BitmapFactory.decodeFile returns null for a file it cannot decode, which
                        // leaves the image view empty.
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        ivSnapShow.setImageBitmap(bitmap);
                    }
                    break;
                }
                case MSG_SHOW_CAPTURE_SNAP: {//显示抓拍图片
                    String logo = (String) msg.obj;
                    File logoFile = new File(logo);
                    if (logoFile.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapFactory.decodeFile(logoFile.getAbsolutePath());
                        ivSnapShow.setImageBitmap(bitmap);
                    }
                    break;
                }
                case MSG_HIDE_SNAP:
                    llShowSnap.setVisibility(View.GONE);
                    ivSnapPlay.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_PROGRESS:
                    pbPlay.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_PROGRESS:
                    pbPlay.setVisibility(View.VISIBLE);
                    ivRefresh.setVisibility(View.GONE);
                    break;
                case MSG_LOAD_ERROR_WHEN_PLAYING:
                    ToastUtil.show(R.string.video_load_error);
                    pbPlay.setVisibility(View.GONE);
                    ivRefresh.setVisibility(View.VISIBLE);
                    break;
                case MSG_CONNECT_ERROR:
                    cancelLoading();
                    ToastUtil.show(getResources().getString(R.string.local_device_conn_error));
                    // Keeps the timeline visible if records were already loaded, so a failed
                    // reconnect does not hide a usable list.
                    if (DataUtil.isEmpty(cloudRecordInfoList)) {
                        mTimeLineView.setVisibility(View.GONE);
                    }
                    break;
                case MSG_YES_VOICE:
                    mVoiceState = MediaState.RUNNING;
                    hasContinuePlayVoice = true;
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_yes);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_yes_circle);
                    break;
                case MSG_NO_VOICE:
                    mVoiceState = MediaState.IDLE;
                    hasContinuePlayVoice = false;
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_no);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no_circle);
                    break;
                case MSG_STOP_VIDEO:
                    break;
                case MSG_QUERY_ERROR:
                    ToastUtil.show(R.string.get_info_error);
                    break;
                case HANDLER_SNAP_FLASH_HIDE:
                    if (snapFlashView != null) {
                        llPlayer.removeView(snapFlashView);
                    }
                    break;
                case HANDLER_SNAP_FLASH_SHOW:
                    // The overlay view is built once and reused. It is detached from any earlier
                    // parent first because ViewGroup.addView throws when the child already has a
                    // parent, which happens when two flashes overlap.
                    if (snapFlashView == null) {
                        snapFlashView = new View(LocalSDRecordActivity.this);
                        snapFlashView.setBackgroundColor(getResources().getColor(R.color.quality_bg));
                    }
                    if (snapFlashView.getParent() != null) {
                        ((ViewGroup) snapFlashView.getParent()).removeView(snapFlashView);
                    }
                    RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    llPlayer.addView(snapFlashView, relLayoutParams);
                    break;
            }
        }
    };
    private int mRecordTimeSecond;
    private Timer mRecordTimer;
    private boolean isRecording;
    private TimerTask mRecordTimeTask;
    /**
     * Activities are constructed on the main thread, so Looper.myLooper() here is the main looper
     * and this handler may touch mTimeLineView directly.
     */
    private Handler mTimeLineHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_TIME_LINE_START:
                    // The collected paths are converted first, then the spinner is hidden. An
                    // empty result shows the no-record panel and clears the timeline; otherwise
                    // the list is handed over, scrolling is allowed and playBySelectTime moves the
                    // timeline.
                    transferData();
                    mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                    if (DataUtil.isEmpty(cloudRecordInfoList)) {
                        mHandler.sendEmptyMessage(MSG_NO_CLOUD_RECORD);
                        mTimeLineView.setRecordInfoList(null);
                    } else {
                        mHandler.sendEmptyMessage(MSG_HAS_CLOUD_RECORD);
                        mTimeLineView.setRecordInfoList(cloudRecordInfoList);

                        mTimeLineView.setCanScroll(true);
                        playBySelectTime(1);
                    }
                    break;
            }

        }
    };

    /**
     * Does not set isRecording; that happens only when the player reports RECORDING through
     * onRecordStateChange, which also starts the seconds timer.
     */
    private void startRecord() {
        mRecordTimeSecond = 0;
        mScreenPlayer.startRecord();
    }

    private void stopRecord(boolean isRequestBack) {
        // The flag is cleared before the player stops, so a timer tick that races in does not bump
        // the counter. isRequestBack goes straight to the player: true from the record button,
        // false from stopMediaVideo.
        this.isRecording = false;
        mScreenPlayer.stopRecord(isRequestBack);
        mHandler.sendEmptyMessage(MSG_HIDE_RECORD_TIME);
        cancelRecordTimer();
    }

    private void startRecordTimer() {
        mHandler.sendEmptyMessage(MSG_SHOW_RECORD_TIME);
        mRecordTimer = new Timer();
        mRecordTimeTask = new TimerTask() {

            @Override
            public void run() {
                if (isRecording) {
                    mRecordTimeSecond++;
                    mHandler.sendEmptyMessage(MSG_SHOW_RECORD_TIME);
                }
            }
        };

        // The first tick comes after 1000 ms and then one every 1000 ms on the Timer's own thread,
        // so after three ticks the label shows three seconds; each tick only posts a message and
        // leaves the view to mHandler.
        mRecordTimer.schedule(mRecordTimeTask, 1000, 1000);
    }

    private void cancelRecordTimer() {
        // Both fields are null when no timer runs. Each is cancelled and nulled so the next
        // startRecordTimer builds fresh ones, since a cancelled java.util.Timer cannot schedule
        // again.
        if (mRecordTimeTask != null) {
            this.mRecordTimeTask.cancel();
            this.mRecordTimeTask = null;
        }
        if (mRecordTimer != null) {
            mRecordTimer.cancel();
            mRecordTimer = null;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_refresh:
                startPlayVideo();
                break;
            case R.id.iv_snap_show://显示抓拍的图片，点击显示抓拍的图片列表
                // A capture thumbnail is shown with the play badge GONE, and only then does a tap
                // open the picture page for mCurrPicturePath.
                if (ivSnapPlay.getVisibility() == View.GONE) {
                    if (mCurrPicturePath == null) {
                        return;
                    }
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                    FileUtil.toPictureInfoPage(this, mCurrPicturePath);
                }
                break;
            case R.id.iv_snap_show_play://点击显示录像图片时跳转到播放录像界面
                // Recording thumbnails carry the visible play badge; tapping it opens
                // LocalRecordActivity with the file path under "record_path".
                if (!TextUtils.isEmpty(mCurrRecordPath) && ivSnapPlay.getVisibility() == View.VISIBLE) {
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                    Intent intent = new Intent(LocalSDRecordActivity.this, LocalRecordActivity.class);
                    intent.putExtra("record_path", mCurrRecordPath);
                    startActivity(intent);
                }
                break;
            case R.id.iv_record:
            // Both record buttons share one toggle driven by isRecording, so the portrait and
            // full-screen buttons stay in step.
            case R.id.iv_full_record:
                if (isRecording)//判断是否在录像
                {
                    stopRecord(true);
                } else {
                    startRecord();
                }
                break;
            case R.id.iv_capture:
            case R.id.iv_full_capture:
                // Nothing here shows the image; showSnapView runs only when
                // CaptureBroadcastReceiver receives a file path.
                mScreenPlayer.snapShot();
                break;
            case R.id.iv_voice:
            case R.id.iv_full_voice:
                clickVoice();
                break;
            case R.id.iv_full:
                // Only requests landscape; the layout switch itself happens in
                // onConfigurationChanged.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                break;
            case R.id.iv_date_pre:
                gotoDate(-1);
                break;
            case R.id.tv_date:
                showDatePickerDialog();
                break;
            case R.id.iv_date_next:
                gotoDate(1);
                break;
            case R.id.iv_full_back:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                break;
            default:
                break;
        }
    }

    private void gotoFormatSDCard() {
        // Passes mDeviceIp and the current SD-card flag to the format page.
        Intent intent = new Intent(this, LocalSDFormatActivity.class);
        intent.putExtra("device_ip", mDeviceIp);
        intent.putExtra("has_sdcard", mHasSDCard);
        startActivity(intent);
    }

    void clickVoice() {
        // The icon message is sent before the player call, so the UI flips at once; onAudioFail
        // later posts MSG_NO_VOICE to flip it back. Any state other than IDLE or RUNNING does
        // nothing.
        if (mVoiceState == MediaState.IDLE) {
            mHandler.sendEmptyMessage(MSG_YES_VOICE);
            mScreenPlayer.playAudio();
        } else if (mVoiceState == MediaState.RUNNING) {
            mHandler.sendEmptyMessage(MSG_NO_VOICE);
            mScreenPlayer.stopAudio();
        }
    }

    /**
     * initData reads back "SCREEN_ORIENTATION", "hasSDCard" and "diskName"; when hasSDCard is
     * true, the SD-card status query is skipped after connecting.
     */
    public static void startActivity(Context context, String deviceIp, int activityInfo, boolean hasSDCard, String diskName) {
        Intent intent = new Intent(context, LocalSDRecordActivity.class);
        intent.putExtra("device_ip", deviceIp);
        intent.putExtra("SCREEN_ORIENTATION", activityInfo);
        intent.putExtra("hasSDCard", hasSDCard);
        intent.putExtra("diskName", diskName);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localconnect_record_sdcard);
        ButterKnife.bind(this);

        // initData needs tlTitle bound by ButterKnife first. The session and player are not
        // created here but on the first onResume.
        initData();
        initViews();
        addRegisterReceiver();
    }

    @Override
    protected void networkChangeTip() {
        //继承此方法，可处理网络情况
        NetworkStatus state = NetworkUtil.getNetState(mContext);
        // Warns on mobile data, on no network, or on Wi-Fi without an IP address, since playback
        // needs the local Wi-Fi link.
        if (state == NetworkStatus.G_2_3_4 || state == NetworkStatus.NONE || (state == NetworkStatus.WIFI && NetworkUtil.getWifiIp(mContext) == null)) {
            ToastUtil.show(R.string.local_connect_wifi);
        }
    }

    private void initViews() {
        // The right title button opens the format page through gotoFormatSDCard.
        tlTitle.setRightVisibility(View.VISIBLE);
        tlTitle.setRightBackground(R.drawable.ico_top_card);
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoFormatSDCard();
            }
        });
        llSDInfo = (RelativeLayout) findViewById(R.id.rl_sd_info);
        llNoRecord = (RelativeLayout) findViewById(R.id.rl_sd_no_record);
        llSDInfo.setVisibility(View.GONE);
        mGlSurfaceView = (GLFrameSurface) findViewById(R.id.splayer);
        llPlayer = (RelativeLayout) findViewById(R.id.ll_player);

        llBottom = (RelativeLayout) findViewById(R.id.ll_bottom);
        tvPlayTime = (TextView) findViewById(R.id.tv_play_time);
        ivVoice = (ImageView) findViewById(R.id.iv_voice);
        ivRecord = (ImageView) findViewById(R.id.iv_record);
        ivCapture = (ImageView) findViewById(R.id.iv_capture);
        ivFull = (ImageView) findViewById(R.id.iv_full);
        pbPlay = (ProgressBar) findViewById(R.id.pb_local);
        ivRefresh = (ImageView) findViewById(R.id.iv_refresh);

        // The message is posted, not handled now; by the time mHandler runs it, the full-screen
        // buttons found below are bound too, so all six controls start disabled.
        mHandler.sendEmptyMessage(MSG_LOAD_ERROR);

        mTimeLineView = (TimeLineView) findViewById(R.id.time_line);
        mTimeLineView.setOnControlListener(this);
        tvDate = (TextView) findViewById(R.id.tv_date);
        ivPreDate = (ImageButton) findViewById(R.id.iv_date_pre);
        ivNextDate = (ImageButton) findViewById(R.id.iv_date_next);
        llDate = (LinearLayout) findViewById(R.id.ll_date);

        llRecordTime = (LinearLayout) findViewById(R.id.ll_record_time);
        tvRecordTime = (TextView) findViewById(R.id.tv_record_time);

        llShowSnap = (RelativeLayout) findViewById(R.id.ll_show_snap);
        ivSnapShow = (ImageView) findViewById(R.id.iv_snap_show);
        ivSnapPlay = (ImageView) findViewById(R.id.iv_snap_show_play);

        llFullTop = (RelativeLayout) findViewById(R.id.rl_full_top);
        ivFullBack = (ImageButton) findViewById(R.id.iv_full_back);
        tvFullTitle = (TextView) findViewById(R.id.tv_full_title);
        tvPlayTimeFull = (TextView) findViewById(R.id.tv_play_time_full);
        ivFullVoice = (ImageView) findViewById(R.id.iv_full_voice);
        ivFullRecord = (ImageView) findViewById(R.id.iv_full_record);
        ivFullCapture = (ImageView) findViewById(R.id.iv_full_capture);
        llFullIcon = (LinearLayout) findViewById(R.id.ll_full_icon);

        ivVoice.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        ivCapture.setOnClickListener(this);
        ivFull.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        ivNextDate.setOnClickListener(this);
        ivPreDate.setOnClickListener(this);

        ivSnapShow.setOnClickListener(this);
        ivSnapPlay.setOnClickListener(this);
        ivRefresh.setOnClickListener(this);
        ivFullBack.setOnClickListener(this);
        ivFullVoice.setOnClickListener(this);
        ivFullRecord.setOnClickListener(this);
        ivFullCapture.setOnClickListener(this);

        tvDate.setOnClickListener(this);
        ivPreDate.setOnClickListener(this);
        ivNextDate.setOnClickListener(this);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        // Saved so that changeDateLocation can restore the portrait position after landscape
        // replaces these params.
        lpOldDate = (RelativeLayout.LayoutParams) llDate.getLayoutParams();

        android.view.ViewGroup.LayoutParams layoutParams = llPlayer.getLayoutParams();
        int mWidth = ScreenUtil.getScreenWidth(mContext);
        layoutParams.width = mWidth;
        // Gives a 16:9 player box: a 1080-pixel-wide screen yields 1080*9/16 = 607 pixels, with
        // integer division dropping the fraction.
        layoutParams.height = (mWidth * 9) / 16;
        llPlayer.setLayoutParams(layoutParams);

    }


    private void initData() {
        // The address used for the session path and every RTSP URL comes from
        // NetworkUtil.getWifiIp here. With none, a toast is shown, the page is closed through
        // ActivityStackUtil and the extras are left unread.
        mDeviceIp = NetworkUtil.getWifiIp(mContext);
        if (mDeviceIp == null) {
            ToastUtil.show(R.string.local_connect_wifi);
            ActivityStackUtil.remove(this);
        } else {
            SCREEN_ORIENTATION = getIntent().getIntExtra("SCREEN_ORIENTATION", 0);
            mHasSDCard = getIntent().getBooleanExtra("hasSDCard", false);
            mDiskName = getIntent().getStringExtra("diskName");
            tlTitle.setTitle(R.string.my_wifi_device);
        }
    }

    private void loadData() {
        // The player and its listener are built once, while loading() and createSession() run on
        // every call.
        if (mScreenPlayer == null) {
            tvFullTitle.setText(R.string.my_wifi_device);
            LogUtils.e("SD卡状态查了没有：" + mHasSDCard);
            // Sets the selected day to today and starts the once-a-second clock refresh.
            setTime();
            mScreenPlayer = new ScreenPlayer(mGlSurfaceView, 2, true);
            mScreenPlayer.setOnPlayerStateChangeListener(new ScreenPlayer.OnPlayerStateChangeListener() {
                @Override
                public void onVideoTimeout(int res) {
                    mTimeLineView.setCanScroll(true);
                    mTimeLineView.stopScroll(103);

                    // The stream is stopped and the surface blanked before the result code is
                    // checked. Code 9 goes to localVideoStopOk; any other code shows the
                    // load-error toast and the refresh icon, whose tap calls startPlayVideo again.
                    mScreenPlayer.forceStopLiveVideo();
                    mScreenPlayer.drawBlack();
                    if (res == 9)//播放结束或超时。。
                    {
                        LogUtils.d("播放下一个视频");
                        mTimeLineView.localVideoStopOk();//播放下一个视频
                    } else {
                        mHandler.sendEmptyMessage(MSG_LOAD_ERROR_WHEN_PLAYING);//重试
                    }
                }

                @Override
                public void onVideoPlaying(int result) {
                    // The timeline resumes scrolling with playback, the time label is hidden, the
                    // controls are enabled and the spinner removed.
                    mTimeLineView.videoPlayOk();
                    mTimeLineView.startScroll();
                    mHandler.sendEmptyMessage(MSG_HIDE_TIMELINE);
                    mHandler.sendEmptyMessage(MSG_LOAD_SUCC);
                    mHandler.sendEmptyMessage(MSG_HIDE_PROGRESS);
                    if (hasContinuePlayVoice)//播下一个视频予以是否播放声音
                    {
                        clickVoice();
                    }
                }

                @Override
                public void onAudioSucc() {
                    mHandler.sendEmptyMessage(MSG_YES_VOICE);
                }

                @Override
                public void onAudioFail() {
                    mHandler.sendEmptyMessage(MSG_NO_VOICE);
                }

                @Override
                public void onRecordStateChange(RecordState recordState, String path) {
                    // RECORD_ERROR resets the flag and the timer display and posts a failure
                    // toast; RECORDING starts the seconds timer; NO_RECORD with a path shows that
                    // recording's thumbnail.
                    if (RecordState.RECORD_ERROR == recordState) {
                        isRecording = false;
                        mHandler.sendEmptyMessage(MSG_HIDE_RECORD_TIME);
                        Message msg = new Message();
                        msg.what = MSG_TOAST;
                        msg.obj = getResources().getString(R.string.record_start_failure);
                        mHandler.sendMessage(msg);
                    } else if (RecordState.RECORDING == recordState) {
                        isRecording = true;
                        startRecordTimer();
                    } else if (RecordState.NO_RECORD == recordState) {
                        showRecordSnapView(path);
                    }
                }

                @Override
                public void onVideoClick() {
                    // Taps on the video toggle the landscape overlays, keyed on llFullTop's
                    // visibility; in portrait they are ignored.
                    if (!ScreenUtil.isScreenPortrait(LocalSDRecordActivity.this)) {
                        if (llFullTop.getVisibility() == View.GONE) {
                            landscapeUIShow(View.VISIBLE);
                        } else {
                            landscapeUIShow(View.GONE);
                        }
                    }
                }
            });

        }
        loading();
        createSession();
    }

    private void landscapeUIShow(int visibility) {
        mTimeLineView.setVisibility(visibility);
        llDate.setVisibility(visibility);
        llFullTop.setVisibility(visibility);
        llFullIcon.setVisibility(visibility);
    }

    private void createSession() {
        // Builds a new static Session from the Wi-Fi address and the user name and password from
        // LocalFileUtils, replacing whatever mQuerySession held.
        mQuerySession = new Session(LocalFileUtils.getDevicePath(mDeviceIp), LocalFileUtils.getDeviceUserName(), LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()));
        mQuerySession.openSession(new ISessionCallback() {

            @Override
            public void onResult(int result) {
                LogUtils.e("openSession", result == 0 ? "success" : "error");
                // A result of 0 means open. If the SD card is already known from the intent,
                // records are listed at once; otherwise its status is queried first. Any other
                // result marks the link down and posts MSG_CONNECT_ERROR, with no retry until a
                // later query calls createSession again.
                if (result == 0) {
                    isDeviceConnect = true;
                    if (mHasSDCard) {
                        querySDRecord(1);
                    } else {
                        querySDCardStatus();
                    }
                } else {
                    LogUtils.e("mQuerySession 关闭");
                    isDeviceConnect = false;
                    mHandler.sendEmptyMessage(MSG_CONNECT_ERROR);
                }
            }
        });
    }

    private void querySDCardStatus() {
        // A dropped link is reopened instead; the open callback then runs the query.
        if (!isDeviceConnect) {
            LogUtils.e("session掉线了哦, 继续连接session");
            loading();
            createSession();
        } else if (mQuerySession != null && isDeviceConnect) {
            mQuerySession.jcpCmd("devrecordcfg -act list", new IJcpCallback() {

                @Override
                public void onResult(int requestId, int result, String response) {
                    LogUtils.d(response == null ? "null" : response);
                    // Only responses containing "[Success]" are parsed. The text after its first 9
                    // characters, the marker's length, goes to StringUtil.strToMap with ";" as the
                    // separator.
                    if (null != response && response.indexOf("[Success]") >= 0) {
                        Map<String, String> map = StringUtil.strToMap(response.substring("[Success]".length()), ";");

                        // diskname0 is preferred, then diskname1, and a name containing "samba" or
                        // "nfs" is skipped. If neither qualifies, the no-SD-card panel is shown
                        // and the spinner hidden.
                        if (map.get("diskname0") != null && !map.get("diskname0").contains("samba") && !map.get("diskname0").contains("nfs")) {
                            mDiskName = map.get("diskname0");
                            mHasSDCard = true;
                            // MSG_QUERY_RECORD moves the record listing onto the main thread
                            // through mHandler.
                            mHandler.sendEmptyMessage(MSG_QUERY_RECORD);
                        } else if (map.get("diskname1") != null && !map.get("diskname1").contains("samba") && !map.get("diskname1").contains("nfs")) {
                            mDiskName = map.get("diskname1");
                            mHasSDCard = true;
                            mHandler.sendEmptyMessage(MSG_QUERY_RECORD);
                        } else {
                            mHasSDCard = false;
                            mHandler.sendEmptyMessage(MSG_NO_SDCARD);
                            mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                        }
                    } else {
                        // A failed or missing response only toasts, and that toast message also
                        // cancels loading.
                        mHasSDCard = false;
                        Message msg = new Message();
                        msg.what = MSG_TOAST;
                        msg.obj = getResources().getString(R.string.get_sd_information_fail);
                        mHandler.sendMessage(msg);
                    }
                }
            });
        } else {
            Message msg = new Message();
            msg.what = MSG_TOAST;
            msg.obj = getResources().getString(R.string.get_sd_information_fail);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 分页查询当天的录像文件，每页最多30个
     *
     */
    private void querySDRecord(final int research) {
        if (!isDeviceConnect) {
            LogUtils.e("seseeion掉线了哦,继续连接session");
            loading();
            createSession();

        } else {
            // Builds a zero-padded day string with StringUtil.getZeroStr; the same string bounds
            // the search from 00:00:00 to 23:59:59 of that day.
            String date = mYear + "-" + StringUtil.getZeroStr(mMonth) + "-" + StringUtil.getZeroStr(mDay);
            if (mQuerySession != null && isDeviceConnect) {
                // Locale.US keeps %d as ASCII digits whatever the phone's locale. The research
                // value is 1 on the first request and 0 on follow-up pages.
                String cmd = String.format(Locale.US, "searchfilecfg -act list -research %d -type 0 -suffix 2 -starttime '%s 00:00:00' -endtime '%s 23:59:59' -itemnum 30",
                        research, date, date);
                mQuerySession.jcpCmd(cmd, new IJcpCallback() {

                    @Override
                    public void onResult(int requestId, int result, String response) {
                        LogUtils.d("查询sd卡：" + ((response == null) ? "null" : response));
                        if (null != response && response.indexOf("[Success]") >= 0) {
                            Map<String, String> map = StringUtil.strToMap(response.substring("[Success]".length()), ";");
                            // A missing or non-numeric complete or itemnum falls back to 0, so a
                            // bare success with no fields ends paging with nothing added.
                            int complete = DataUtil.convertToInt(map.get("complete"), 0);
                            int itemNum = DataUtil.convertToInt(map.get("itemnum"), 0);
                            if (itemNum > 0)//有文件
                            {
                                String resultList = map.get("resultlist");
                                String[] mp4Arr = resultList == null ? new String[0] : resultList.split("#");
                                // Takes the smaller of the reported count and the parts found by
                                // splitting on "#", so a short resultlist never indexes past the
                                // array: itemnum 30 with 28 parts reads 28.
                                int count = Math.min(itemNum, mp4Arr.length);
                                for (int i = 0; i < count; i++) {
                                    // Empty entries and those without ".mp4" are dropped; when
                                    // mp4dir is present, it is prefixed to each stored path.
                                    if (!TextUtils.isEmpty(mp4Arr[i])&&mp4Arr[i].contains(".mp4"))
                                    {
                                        if (!dataList.contains(mp4Arr[i])) {
                                            if (map.get("mp4dir") == null) {
                                                dataList.add(mp4Arr[i]);
                                            } else {
                                                dataList.add(DataUtil.convertToString(map.get("mp4dir"), "") + mp4Arr[i]);
                                            }
                                        }
                                    }
                                }
                            }

                            // complete == 1 asks for the next page by recursing with research 0,
                            // which appends to dataList. Any other value ends paging and hands the
                            // list to the timeline handler.
                            if (complete == 1)
                            {
                                querySDRecord(0);
                            } else {
                                mTimeLineHandler.sendEmptyMessage(MSG_TIME_LINE_START);
                            }
                        } else {
                            // On failure the paths gathered so far stay in dataList, and the
                            // timeline is not updated.
                            mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
                            mHandler.sendEmptyMessage(MSG_QUERY_ERROR);
                        }
                    }
                });
            } else {
                Message msg = new Message();
                msg.what = MSG_TOAST;
                msg.obj = getResources().getString(R.string.get_sd_information_fail);
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Rebuilds cloudRecordInfoList from dataList, one entry per parseable path. Entries it cannot
     * parse are removed from dataList itself, so both lists keep the same length and order. When
     * dataList is empty, cloudRecordInfoList is left as it was; queryRecordByDate clears it before
     * each query.
     */
    private void transferData() {
        if (!DataUtil.isEmpty(dataList)) {

            if (cloudRecordInfoList == null) {
                cloudRecordInfoList = new ArrayList<>();
            } else {
                cloudRecordInfoList.clear();
            }

            Iterator<String> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                String data = iterator.next();
                CloudRecordInfo info = new CloudRecordInfo();
                info.setDeviceId(mDeviceIp);
                info.setChanNo(1);

                String[] strDate = data.split("/");
                // Needs at least a directory and a file name of 13 or more characters, because
                // fixed positions 2 to 7 and 9 to 12 of the name are read below.
                if (strDate == null || strDate.length < 2 || strDate[strDate.length - 1].length() < 13) {
                    iterator.remove();
                    continue;
                }

                // Worked example: an eight-digit yyyyMMdd directory and the name
                // "S1093015_0120.mp4" give a start of that directory plus "093015", parsed as
                // yyyyMMddHHmmss. The length field "0120" becomes 120, which is 120000 ms.
                String startTime = strDate[strDate.length - 2] + strDate[strDate.length - 1].substring(2, 8);
                String totalTime = strDate[strDate.length - 1].substring(9, 13);

                // A name starting with "S" becomes PLAN_RECORD; any other first character becomes
                // ALERT_RECORD.
                if (strDate[strDate.length - 1].startsWith("S"))
                {
                    info.setRecordType(RecordType.PLAN_RECORD);
                } else {
                    info.setRecordType(RecordType.ALERT_RECORD);
                }
                info.setStartTime(DateTimeUtil.convertStringTimeToLong(startTime, "yyyyMMddHHmmss"));
                // If those four characters are not numeric, convertToInt gives 0 and the record
                // has zero length, so no time falls inside it in onPlayVideo.
                info.setTimeLen(DataUtil.convertToInt(totalTime, 0) * 1000);//视频总时间长度
                cloudRecordInfoList.add(info);
            }

        }
    }

    private void startPlayVideo() {
        if (NetworkUtil.getWifiIp(mContext) == null) {
            cancelLoading();
            ToastUtil.show(R.string.local_connect_wifi);
        } else {

            // Starts only when the player reports NO_VIDEO, so a refresh tap during playback does
            // nothing. startLiveVideo runs on the Timer's thread after 10 ms rather than on the
            // caller's thread, and the one-shot timer cancels itself inside its task so its thread
            // ends.
            if (mScreenPlayer.getVideoState() == VideoState.NO_VIDEO) {
                mHandler.sendEmptyMessage(MSG_SHOW_PROGRESS);
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mScreenPlayer.startLiveVideo(mRecordPath, LocalFileUtils.getDeviceUserName(), LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()),
                                mSeekToSeconds, 1);
                        timer.cancel();
                    }
                }, 10);
            }
        }
    }

    private void setTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);

        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, hence the +1; the zeroed time fields above are never read.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);

        // Shows the current clock time and starts the MSG_REFRESH_TIME chain that setTime(String)
        // keeps going.
        setTime(System.currentTimeMillis());
        setCurrDataText();
        mTimeLineView.setDate(mYear, mMonth, mDay);
    }


    private void setCurrDataText() {
        // On today the next-day button is disabled, so the button cannot move past today; the
        // picker makes its own check with DateUtil.validDate.
        if (DateUtil.isDateToday(mYear, mMonth, mDay)) {
            ivNextDate.setEnabled(false);
        } else {
            ivNextDate.setEnabled(true);
        }

        tvDate.setText(mYear + "-" + StringUtil.getZeroStr(mMonth) + "-" + StringUtil.getZeroStr(mDay));
    }

    private void setTime(long timeMillis) {
        tvPlayTime.setText(DateUtil.getFormatTime(timeMillis, "HH:mm:ss"));
        tvPlayTimeFull.setText(DateUtil.getFormatTime(timeMillis, "HH:mm:ss"));
        // Each call schedules exactly one further refresh, so the chain repeats once a second;
        // another call to setTime() would start a second chain beside it.
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);
    }

    private void setTime(String string) {
        // Expects text with a space before the clock part, such as "yyyy-MM-dd HH:mm:ss", and
        // shows the second token; text without a space throws on index 1.
        tvPlayTime.setText(string.split(" ")[1]);
        tvPlayTimeFull.setText(string.split(" ")[1]);
        mHandler.sendEmptyMessageDelayed(MSG_REFRESH_TIME, 1000);
    }

    private void stopMediaVideo() {
        if (mScreenPlayer != null) {
            // A running recording is closed first with isRequestBack false. The time label then
            // returns, the controls are disabled and the voice state is reset before the player
            // stops.
            if (isRecording) {
                stopRecord(false);
            }
            mHandler.sendEmptyMessage(MSG_SHOW_TIMELINE);
            mHandler.sendEmptyMessage(MSG_LOAD_ERROR);
            // MSG_STOP_VIDEO has an empty case in mHandler.
            mHandler.sendEmptyMessage(MSG_STOP_VIDEO);
            mVoiceState = MediaState.IDLE;
            mScreenPlayer.stopLiveVideo();
        }

    }

    private void addRegisterReceiver() {
        if (captureBroadcastReceiver == null) {
            captureBroadcastReceiver = new CaptureBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter("Action_Screen_Shot");
            // From Android 13 (TIRAMISU) the receiver is registered with RECEIVER_NOT_EXPORTED, so
            // broadcasts from other apps are not delivered. Older versions instead require senders
            // to hold JcoApplication.BROADCAST_PERMISSION. The null check keeps it from
            // registering twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(captureBroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(captureBroadcastReceiver, intentFilter, JcoApplication.BROADCAST_PERMISSION, null);
            }
        }
    }

    private void unRegisterReceiver() {
        unregisterReceiverSafe(captureBroadcastReceiver);
    }

    /**
     * Relies on Calendar's lenient normalisation. Day 1 of month 3 with i = -1 sets day 0, which
     * resolves to the last day of month 2, and the adjusted month and year are read back; i = 0
     * leaves a valid day unchanged.
     */
    private void calcDate(int i) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.DAY_OF_MONTH, mDay + i);
        calendar.set(Calendar.MONTH, mMonth - 1);
        calendar.set(Calendar.YEAR, mYear);

        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    private void gotoDate(int i) {
        calcDate(i);
        // Stops the current file before queryRecordByDate clears dataList and cloudRecordInfoList
        // and starts a fresh first-page search for the new day.
        mStartTime = 0;
        mHandler.sendEmptyMessage(MSG_LOAD_ERROR);
        setCurrDataText();
        mTimeLineView.setDate(mYear, mMonth, mDay);
        stopMediaVideo();
        queryRecordByDate();
    }

    private void showDatePickerDialog() {

        if (dateDialog == null) {
            // Falls back to the device default theme before Lollipop.
            int theme = android.R.style.Theme_DeviceDefault;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                theme = android.R.style.Theme_Material_Light_Dialog;
            }
            dateDialog = new DatePickerDialog(this, theme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // Dismisses and drops the dialog so the next open builds a new one with
                    // current values.
                    if (dateDialog != null && dateDialog.isShowing()) {
                        dateDialog.dismiss();
                        dateDialog = null;
                    }
                    // DatePicker months count from 0, so 1 is added before the check and the
                    // store. A future day only toasts, and picking the day already selected does
                    // nothing.
                    if (!DateUtil.validDate(year, monthOfYear + 1, dayOfMonth)) {
                        ToastUtil.show(R.string.record_date_bigger_than_today);
                    } else {
                        if (mYear == year && mMonth == monthOfYear + 1 && mDay == dayOfMonth) {
                            return;
                        }
                        mYear = year;
                        mMonth = monthOfYear + 1;
                        mDay = dayOfMonth;
                        mStartTime = 0;
                        // gotoDate(0) reuses the normal day-change path, with calcDate leaving the
                        // new day as set.
                        gotoDate(0);
                    }

                }
            }, mYear, mMonth - 1, mDay);
        }

        if (dateDialog != null && !dateDialog.isShowing()) {
            // A reused dialog is reset to the selected day before it is shown.
            dateDialog.getDatePicker().updateDate(mYear, mMonth - 1, mDay);
            dateDialog.show();
        }
    }

    /*
     * 查询某天的录像文件
     */
    private void queryRecordByDate() {
        // Without a Wi-Fi address nothing is queried. Otherwise both lists are emptied first,
        // because querySDRecord only appends and transferData rebuilds from dataList.
        if (NetworkUtil.getWifiIp(mContext) == null) {
            cancelLoading();
            ToastUtil.show(R.string.local_connect_wifi);
        } else {
            mHandler.sendEmptyMessage(MSG_LOADING);
            dataList.clear();
            cloudRecordInfoList.clear();
            querySDRecord(1);
        }
    }

    private String getRtspRecordPath(String path) {
        return "rtsp://" + mDeviceIp + "/" + path;
    }

    @Override
    public void onPlayVideo(long startTime) {
        LogUtils.e("onPlayVideo:" + startTime);
        // The timeline's value is added to DateTimeUtil.formatDate for the selected day to get a
        // time on the scale of CloudRecordInfo start times. A record starting at T with length
        // 120000 and a computed time of T + 45500 matches, seeking 45 seconds in (45500 / 1000,
        // truncated).
        startTime = DateTimeUtil.formatDate(mYear, mMonth, mDay) + startTime;
        mRecordPath = "";
        mSeekToSeconds = 0;
        int len = cloudRecordInfoList.size();
        for (int i = 0; i < len; i++) {
            CloudRecordInfo info = cloudRecordInfoList.get(i);
            // The start is inclusive and the end exclusive, so a time equal to start plus length
            // belongs to the next file. The first match wins, and dataList.get(i) gives its path
            // because the lists are index-aligned.
            if (info.getStartTime() <= startTime && info.getStartTime() + info.getTimeLen() > startTime) {
                mRecordPath = getRtspRecordPath(dataList.get(i));
                mSeekToSeconds = (int) (startTime - info.getStartTime()) / 1000;
                break;
            }
        }

        if (!TextUtils.isEmpty(mRecordPath)) {
            startPlayVideo();
        } else {
            // No file covers that time, so nothing plays and the timeline may scroll again.
            mTimeLineView.setCanScroll(true);

        }
    }

    @Override
    public void onLocalPlayNextVideo(long startTime) {
        LogUtils.e("播下一个视频:" + startTime);
        startTime = DateTimeUtil.formatDate(mYear, mMonth, mDay) + startTime;

        mRecordPath = "";
        mSeekToSeconds = 0;
        int len = cloudRecordInfoList.size();
        for (int i = 0; i < len; i++) {
            CloudRecordInfo info = cloudRecordInfoList.get(i);
            // Next-file requests match a record's start time exactly and always begin at offset 0.
            if (info.getStartTime() == startTime) {
                mRecordPath = getRtspRecordPath(dataList.get(i));
                break;
            }
        }

        if (!TextUtils.isEmpty(mRecordPath)) {
            startPlayVideo();
        } else {
            mTimeLineView.setCanScroll(true);
        }
    }

    @Override
    public void onStopVideo() {
        LogUtils.e("拖动回调，onStopVideo");
        // After the player stops, the timeline is told the stop is done.
        stopMediaVideo();
        mTimeLineView.videoStopOk();
    }

    /**
     * 指定开始时间播放
     **/

    public void playBySelectTime(long selectTime) {
        // Passes the value straight to the timeline; the only caller here passes 1.
        mTimeLineView.scrollToTime(selectTime);
    }

    private void closeSession() {
        // Closes only when a session exists and is marked connected, then clears both statics, so
        // a second call, as from finishPage followed by onDestroy, does nothing.
        if (mQuerySession != null && isDeviceConnect) {
            mQuerySession.closeSession();
            mQuerySession = null;
            isDeviceConnect = false;
        }
    }

    private void showSnapView(String picPath) {
        if (!TextUtils.isEmpty(picPath)) {
            Message msg = new Message();
            msg.what = MSG_SHOW_CAPTURE_SNAP;
            msg.obj = picPath;
            // The path is kept for the tap handler in onClick. The flash overlay stays 300 ms and
            // the thumbnail 2000 ms, both through delayed runnables on mHandler.
            mCurrPicturePath = picPath;
            mHandler.sendMessage(msg);
            mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_SHOW);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_HIDE);
                }
            }, 300);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                }
            }, 2000);
        }
    }

    private void showRecordSnapView(String picPath) {
        if (!TextUtils.isEmpty(picPath)) {
            Message msg = new Message();
            msg.what = MSG_SHOW_RECORD_SNAP;
            msg.obj = picPath;
            mHandler.sendMessage(msg);
            // Uses the same flash and timings as showSnapView, but keeps the path as
            // mCurrRecordPath for opening LocalRecordActivity.
            mCurrRecordPath = picPath;
            mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_SHOW);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_HIDE);
                }
            }, 300);

            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                }
            }, 2000);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A date dialog open across a rotation is dismissed and built anew on next use.
        if (dateDialog != null) {
            dateDialog.dismiss();
            dateDialog = null;
        }

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Point p = new Point();
        wm.getDefaultDisplay().getSize(p);
        // The timeline's scroll view is resized to the new display width and its time areas
        // rebuilt.
        mTimeLineView.getScrollView().setWidth(p.x);
        mTimeLineView.getScrollView().initTimeAreaView();

        DisplayMetrics dm = getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {                //横屏

            // In landscape the window goes full-screen, the player fills the screen, the portrait
            // bars are hidden and the date bar moves over the video. Portrait restores the 16:9
            // box and the saved date params.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            android.view.ViewGroup.LayoutParams layoutParams = llPlayer.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = screenHeight;
            llPlayer.setLayoutParams(layoutParams);

            setPortraitLayout(View.GONE);
            setLandscapeLayout(View.VISIBLE);

            changeDateLocation(true);

        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            android.view.ViewGroup.LayoutParams layoutParams = llPlayer.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = (screenWidth * 9) / 16;
            llPlayer.setLayoutParams(layoutParams);

            setPortraitLayout(View.VISIBLE);
            setLandscapeLayout(View.GONE);

            changeDateLocation(false);
        }
    }

    private void changeDateLocation(boolean isLandscape) {
        if (isLandscape) {
            DisplayMetrics dm = getDisplayMetrics();
            int screenHeight = dm.heightPixels;

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Places the landscape date bar 50 dp from the left and just above the timeline: top
            // margin = screen height − timeline height − date bar height, such as 1080 − 200 − 100
            // = 780 pixels.
            lp.leftMargin = (int) (50 * ScreenUtil.getScreenDensity(this));
            lp.topMargin = screenHeight - mTimeLineView.getHeight() - llDate.getHeight();
            llDate.setLayoutParams(lp);

            llDate.setBackgroundResource(R.drawable.date_full_button);

        } else {
            llDate.setLayoutParams(lpOldDate);
            llDate.setBackgroundResource(R.drawable.date_button);

        }

    }

    private void setPortraitLayout(int visibility) {
        tlTitle.setVisibility(visibility);
        llBottom.setVisibility(visibility);
    }

    private void setLandscapeLayout(int visibility) {
        llFullTop.setVisibility(visibility);
        // The full-screen icons, timeline and date bar change only when records exist, and then
        // the timeline and date bar are set visible whatever the argument.
        if (!DataUtil.isEmpty(cloudRecordInfoList)) {
            llFullIcon.setVisibility(visibility);
            mTimeLineView.setVisibility(View.VISIBLE);
            llDate.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a later resume with records, unless a format happened, the timeline's current time is
        // mapped to a file and offset as in onPlayVideo and playback restarts there. After a
        // format, the timeline is cleared and the day queried again.
        if (hasResume) {
            if (!DataUtil.isEmpty(cloudRecordInfoList)) {
                LogUtils.e("格式化成功：" + formatedSD);
                if (!formatedSD)
                {
                    String time = mTimeLineView.getTime().toString();
                    // The timeline's time text is parsed as "yyyy-MM-dd HH:mm:ss", the same layout
                    // setTime(String) splits.
                    long timeMillis = DateTimeUtil.convertStringTimeToLong(time, "yyyy-MM-dd HH:mm:ss");
                    LogUtils.e("time:" + time + ";timeMillis:" + timeMillis);
                    mRecordPath = "";
                    mSeekToSeconds = 0;
                    int len = cloudRecordInfoList.size();
                    for (int i = 0; i < len; i++) {
                        CloudRecordInfo info = cloudRecordInfoList.get(i);
                        if (info.getStartTime() <= timeMillis && info.getStartTime() + info.getTimeLen() > timeMillis) {
                            mRecordPath = getRtspRecordPath(dataList.get(i));
                            mSeekToSeconds = (int) (timeMillis - info.getStartTime()) / 1000;
                            break;
                        }
                    }
                    LogUtils.e("返回后：mRecordPath：" + mRecordPath + ";mSeekToSeconds:" + mSeekToSeconds);

                    if (!TextUtils.isEmpty(mRecordPath)) {
                        // Scrolling is locked while the file loads; onVideoTimeout allows it
                        // again.
                        mTimeLineView.setCanScroll(false);
                        startPlayVideo();
                    } else {
                        mTimeLineView.setCanScroll(true);
                    }
                } else {
                    mStartTime = 0;
                    formatedSD = false;
                    mTimeLineView.setRecordInfoList(null);
                    queryRecordByDate();
                }

            }
        } else {
            hasResume = true;
            // The first resume builds the player and opens the session.
            loadData();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops only when records were loaded; the next onResume restarts from the timeline's
        // position.
        if (!DataUtil.isEmpty(cloudRecordInfoList)) {
            stopMediaVideo();
        }
    }

    public void onDestroy() {
        // Removing the pending refresh ends the once-a-second clock chain.
        mHandler.removeMessages(MSG_REFRESH_TIME);
        unRegisterReceiver();
        closeSession();
        if (mScreenPlayer != null) {
            mScreenPlayer.stopLiveVideo();

        }
        super.onDestroy();
    }

    @Override
    protected DisplayMetrics getDisplayMetrics() {
        // Reads the metrics through the application context's WindowManager and its default
        // display.
        WindowManager mWindowManager = (WindowManager) JcoApplication.get().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(outMetrics);

        return outMetrics;
    }

    @Override
    public void onBackPressed() {
        // In landscape, back returns to portrait instead of leaving the page.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            // finishPage runs after the default back handling, stopping the player, closing the
            // session and removing this activity through ActivityStackUtil.
            super.onBackPressed();
            finishPage();
        }
    }

    private void finishPage() {
        // onDestroy repeats these steps, and closeSession's guard makes its second call do
        // nothing.
        unRegisterReceiver();
        closeSession();
        if (mScreenPlayer != null) {
            mScreenPlayer.stopLiveVideo();
        }
        ActivityStackUtil.remove(this);
    }


    /**
     * Receives the "Action_Screen_Shot" broadcasts registered in addRegisterReceiver and passes
     * the "Extra_File_Path" string to showSnapView, which ignores a null or empty path.
     */
    private class CaptureBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            showSnapView(intent.getStringExtra("Extra_File_Path"));
        }
    }


}
