/*
 * Plays back a camera's recorded video from its SD card or from cloud storage, or plays one cloud
 * clip opened from a push message. Intent extras choose the device, the channel and the mode. A
 * CloudAndSdPresenter queries storage state and record lists, and a VideoPresenterImpl drives the
 * SPlayer; both report back through the view-interface callbacks. Those callbacks mostly post
 * message ids to mHandler, which changes the views on the main thread. The timeline modes look up
 * records by day and channel, while single-clip mode tracks progress in 500 ms ticks on a seek
 * bar. Rotation switches between a 16:9 portrait layout and a full-screen landscape overlay.
 */
package com.evderix.jcoplus.device.activity;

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
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.danale.sdk.device.service.response.GetBaseInfoResponse;
import com.danale.sdk.platform.constant.device.GetType;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.entity.cloud.CloudRecordPlayInfo;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.danale.sdk.sharepermission.DeviceSharePermissionHelper;
import com.danale.sdk.utils.device.DeviceFeatureHelper;
import com.danale.sdk.utils.device.DeviceHelper;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.bbplayer.utils.StringUtils;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.cloud.model.CloudDetailState;
import com.evderix.jcoplus.cloud.model.DeviceCloudInfo;
import com.evderix.jcoplus.device.adapter.DeviceSingleChannelAdapter;
import com.evderix.jcoplus.device.bean.CloudRecordInfo;
import com.evderix.jcoplus.device.constant.NetworkStatus;
import com.evderix.jcoplus.device.constant.VideoDataType;
import com.evderix.jcoplus.device.listener.OnControlListener;
import com.evderix.jcoplus.device.lowpower.SuspendManager;
import com.evderix.jcoplus.device.presenter.ICloudAndSDPresenter;
import com.evderix.jcoplus.device.presenter.IVideoPresenter;
import com.evderix.jcoplus.device.presenter.impl.CloudAndSdPresenter;
import com.evderix.jcoplus.device.presenter.impl.VideoPresenterImpl;
import com.evderix.jcoplus.device.util.AudioRouteManager;
import com.evderix.jcoplus.device.util.CloudUtils;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device.view.ICloudAndSdView;
import com.evderix.jcoplus.device.view.ILivePlayView;
import com.evderix.jcoplus.device.view.IPlayerGestureView;
import com.evderix.jcoplus.setting.activity.SDInfoActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.VertListView;
import com.evderix.jcoplus.ui.timeline.TimeLineView;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.DateUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.FishUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;
import com.zrk.fisheye.render.FishEyeRender;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Camera SD/Cloud record interface
 */
public class SDAndCloudRecordActivity extends BaseActivity implements View.OnClickListener, OnControlListener,
        ILivePlayView, IPlayerGestureView, ICloudAndSdView {

    /**
     * The seek bar always runs from 0 to 1000, whatever the clip length; setPlayProgress and the
     * seek listener scale playPosition into and out of this range.
     */
    private static final int SEEK_BAR_MAX_LENGTH = 1000; // seekBar max progress
    /**
     * Period of the progress Timer in ms. Each tick adds one to playPosition, so positions are
     * counted in half-second units and multiplied by 500 to get milliseconds.
     */
    private static final int REFRESH_INTERVAL = 500; // seekBar refresh progress interval
    // views
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    /**
     * Vertical channel list inside llChannelVert. clickFullMore fills it lazily with a
     * DeviceSingleChannelAdapter, and it is hidden on most mode, orientation and tap changes.
     */
    @BindView(R.id.vert_channel_list)
    VertListView vertListView;
    @BindView(R.id.ll_channel_vert)
    LinearLayout llChannelVert;
    private LinearLayout llRecordTime, llDate, llCloudInfo, llFullIcon;
    private RelativeLayout llShowSnap, llTop, llBottom, llNoRecord, llSDInfo, llPlayer, llFullTop;
    private TextView tvPlayTime, tvRecordTime, tvDate, tvFullTitle, tvPlayTimeFull, tvCloudTip, btnCloudService; // btnCloudService see SD Card
    private ImageView ivVoice, ivRecord, ivCapture, ivFull, ivDisk, ivCloud, ivFullVoice, ivFullRecord, ivFullCapture, ivFullMore, ivSnapPlay;
    private TimeLineView mTimeLineView;
    private ImageButton ivPreDate, ivNextDate, ivFullBack;
    private ImageView ivSnapShow;
    private Button btnChannel;
    private ProgressBar pbPlay;

    /**
     * Player view passed to VideoPresenterImpl on each rebuild. It is also the parent of the white
     * flash overlay added for captures and recordings.
     */
    private SPlayer splayer;

    // Alarm playback bottom bar
    private LinearLayout llAlarmBottom;
    private TextView tvPlayerProgress;
    private TextView tvPlayerDuration;
    private SeekBar mSeekBar;
    private ImageView ivAlarmPlay;

    private AudioRouteManager mAudioRouteManager;
    /**
     * mHasSDCard comes from the SD size reply. isVoiceStartClick makes showAudioState act only
     * after a voice click. hasContinuePlayVoice asks showVideoState to reopen audio once video
     * runs again. hasResume separates the first onResume from later ones.
     */
    private boolean mHasSDCard, isVoiceStartClick, hasContinuePlayVoice, hasResume;

    private DatePickerDialog dateDialog;
    /**
     * mMonth is 1-based, unlike Calendar and DatePicker, so every hand-off to them subtracts one
     * and every read adds one; mChannel defaults to 1 when the intent has no channel extra.
     */
    private int mYear, mMonth, mDay, mChannel;
    private long mStartTime; // start time for query cloud/sdcard recordings
    private Device mDevice;
    private PushMsg mPushMsg; // for cloud single play
    /**
     * Set to 120000 ms when the first single-clip reply arrives; until then it is 0, which
     * setPlayProgress checks before dividing.
     */
    private int playDuration; // cloud single play duration
    /**
     * Counted in 500 ms ticks, not milliseconds: a value of 120 means 60 seconds into the clip.
     */
    private int playPosition; // cloud single play current position
    /**
     * mDragging is true while the user holds the seek bar, so timer ticks do not move the thumb
     * under the finger.
     */
    private boolean mDeviceIsNVR, mDragging;
    private Timer mShowProgressTimer;
    private TimerTask mShowProgressTimerTask;
    private View snapFlashView;
    /**
     * Once set it stays set, so the automatic switch from cloud to SD happens at most once per
     * page; later cloud states show their tip panels instead.
     */
    private boolean hadNoCloudLoadSD; // normal user, if no cloud storage, it will load SD Card
    /**
     * Taken only from the first successful single-clip reply, so every seek, resume and replay
     * adds its offset to the same base.
     */
    private long playStartTime; // cloud single play start time
    /**
     * Paths of the latest capture and the latest finished recording, used when the user taps the
     * thumbnail overlay.
     */
    private String mCurrPicturePath, mCurrRecordPath;
    /**
     * Current mode: CLOUD, DISK or CLOUD_SINGLE. It chooses which presenter queries run and which
     * of the timeline or alarm bottom bar is used.
     */
    private VideoDataType dataType;
    /**
     * Records for the current day and channel. It is cleared on any change of day, channel or
     * mode; a non-empty list tells onResume, onStop and finishPage that timeline playback is
     * possible.
     */
    private ArrayList<CloudRecordInfo> cloudRecordInfoList = new ArrayList<>();
    /**
     * mVideoMediaState stays null until the first video callback; mVoiceState starts IDLE and is
     * moved only by the voice callbacks and stopMediaVideo.
     */
    private MediaState mVideoMediaState, mVoiceState = MediaState.IDLE;

    /**
     * Both presenters are rebuilt together in queryRecordByType whenever the mode changes; the
     * activity passes itself to each as its view.
     */
    private ICloudAndSDPresenter cloudAndSDPresenter;
    private IVideoPresenter videoPresenter;
    private DeviceCloudInfo mDeviceCloudInfo;
    private DeviceSingleChannelAdapter mChannelAdapter;
    /**
     * Portrait layout params of the date bar, saved once in initViews so changeDateLocation can
     * restore them after landscape.
     */
    private RelativeLayout.LayoutParams lpOldDate;
    /**
     * Non-null exactly while registered; addRegisterReceiver and unRegisterReceiver use that to
     * avoid a double register or unregister.
     */
    private CaptureBroadcastReceiver captureBroadcastReceiver;

    // message id
    private static final int MSG_TOAST = 0;
    private static final int MSG_LOADING = 1;
    private static final int MSG_CANCEL_LOADING = 2;
    private static final int MSG_NO_SDCARD = 3;
    private static final int MSG_NOT_SUPPORT_CLOUD = 4;
    private static final int MSG_NOT_OPEN_CLOUD = 5;
    private static final int MSG_EXPIRED_CLOUD = 6;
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
    private static final int MSG_STOP_VIDEO = 21;
    private static final int MSG_CONNECT_ERROR = 22;
    private static final int MSG_VOICE_OPEN = 23;
    private static final int MSG_VOICE_CLOSE = 24;
    private static final int MSG_LOAD_DATA = 25;
    private static final int HANDLER_SNAP_FLASH_HIDE = 26;
    private static final int HANDLER_SNAP_FLASH_SHOW = 27;
    private static final int HANDLER_UPDATE_PROGRESS = 28;
    /**
     * Shares value 1 with MSG_LOADING, but it is sent only to mTimeLineHandler, so the two ids are
     * never read by the same switch.
     */
    private static final int MSG_TIME_LINE_START = 1;

    /**
     * Public and static, so code elsewhere can set it; this class only reads and clears it in
     * onResume to reload SD data after a format.
     */
    public static boolean formatedSD;

    /**
     * The extra keys must match those read in initViewAndData. A non-null pushMsg puts the page
     * into single cloud clip mode; otherwise it opens on cloud or SD depending on share rights.
     */
    public static void startActivity(Context context, String deviceId, int channel, PushMsg pushMsg,
                                     long startTime) {
        Intent intent = new Intent(context, SDAndCloudRecordActivity.class);
        intent.putExtra("deviceId", deviceId);
        intent.putExtra("channel", channel);
        intent.putExtra("startTime", startTime);
        intent.putExtra("push_msg", pushMsg);
        context.startActivity(intent);
    }

    /**
     * Bound to the main looper so presenter callbacks, AsyncTask work and the progress Timer
     * thread can all post here and have every view change run on the UI thread, in the order the
     * messages were sent.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Toasts are sent after a failed step, so loading is also cancelled here to
                // unblock the page.
                case MSG_TOAST:
                    ToastUtil.show((String) msg.obj);
                    cancelLoading();
                    break;
                case MSG_LOADING:
                    loading();
                    break;
                case MSG_CANCEL_LOADING:
                    cancelLoading();
                    break;
                // Each storage-state case sets the same five views, so exactly one of timeline
                // with date bar, SD info, cloud info or no-record panel is visible afterwards.
                case MSG_NO_SDCARD:
                    mTimeLineView.setVisibility(View.GONE);
                    llDate.setVisibility(View.GONE);
                    llSDInfo.setVisibility(View.VISIBLE);
                    llNoRecord.setVisibility(View.GONE);
                    llCloudInfo.setVisibility(View.GONE);
                    break;
                case MSG_NOT_SUPPORT_CLOUD:
                    mTimeLineView.setVisibility(View.GONE);
                    llDate.setVisibility(View.GONE);
                    llSDInfo.setVisibility(View.GONE);
                    llNoRecord.setVisibility(View.GONE);
                    llCloudInfo.setVisibility(View.VISIBLE);
                    tvCloudTip.setText(R.string.dev_not_support_open_cloud);
                    btnCloudService.setVisibility(View.GONE);
                    cancelLoading();
                    break;
                case MSG_NOT_OPEN_CLOUD:
                    mTimeLineView.setVisibility(View.GONE);
                    llDate.setVisibility(View.GONE);
                    llSDInfo.setVisibility(View.GONE);
                    llNoRecord.setVisibility(View.GONE);
                    llCloudInfo.setVisibility(View.VISIBLE);
                    // Owners and other viewers get different wording; only shared devices lose the
                    // button, while others see it relabelled to purchase here or renew in the
                    // expired case.
                    if (mDevice.getGetType() == GetType.MINE) {// My equipment
                        tvCloudTip.setText(R.string.dev_not_yet_open_cloud);
                    } else {
                        tvCloudTip.setText(R.string.share_dev_not_yet_open_cloud);
                    }

                    if (mDevice.getGetType() == GetType.SHARE_WITH_ME) { // Share equipment does not show cloud service button
                        btnCloudService.setVisibility(View.GONE);
                    } else {
                        btnCloudService.setText(R.string.purchase);
                    }
                    cancelLoading();
                    break;
                case MSG_EXPIRED_CLOUD:
                    mTimeLineView.setVisibility(View.GONE);
                    llDate.setVisibility(View.GONE);
                    llSDInfo.setVisibility(View.GONE);
                    llNoRecord.setVisibility(View.GONE);
                    llCloudInfo.setVisibility(View.VISIBLE);
                    tvCloudTip.setText(R.string.cloud_expire_tip);
                    if (mDevice.getGetType() == GetType.SHARE_WITH_ME) { // Share equipment does not show cloud service button
                        btnCloudService.setVisibility(View.GONE);
                    } else {
                        btnCloudService.setText(R.string.renew);
                    }

                    cancelLoading();
                    break;
                case MSG_NO_CLOUD_RECORD:
                    // Keeps the timeline and date bar visible so the user can choose another day,
                    // but clears its records so no old bars remain.
                    mTimeLineView.setVisibility(View.VISIBLE);
                    llDate.setVisibility(View.VISIBLE);
                    llSDInfo.setVisibility(View.GONE);
                    llCloudInfo.setVisibility(View.GONE);
                    llNoRecord.setVisibility(View.VISIBLE);
                    mTimeLineView.setRecordInfoList(null);
                    break;
                case MSG_HAS_CLOUD_RECORD:
                    llNoRecord.setVisibility(View.GONE);
                    llSDInfo.setVisibility(View.GONE);
                    llCloudInfo.setVisibility(View.GONE);
                    mTimeLineView.setVisibility(View.VISIBLE);
                    llDate.setVisibility(View.VISIBLE);
                    break;
                case MSG_HIDE_TIMELINE:
                    mTimeLineView.hideTimeTv();
                    break;
                case MSG_SHOW_TIMELINE:
                    mTimeLineView.showTimeTv();
                    break;
                // Sent both before any video runs and after each stop. It disables every media
                // button and resets the voice state, so the next clickVoice starts audio rather
                // than stopping it.
                case MSG_LOAD_ERROR:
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
                    llRecordTime.setVisibility(View.VISIBLE);
                    // msg.obj is the elapsed time string from showRecordState; the record icons
                    // switch to their stop form while recording runs.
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
                case MSG_SHOW_RECORD_SNAP:
                    // The recording's own path is mapped to its thumbnail file through FileUtil
                    // with the user name and the .mp4 extension. Nothing is shown when that
                    // thumbnail does not exist yet.
                    String path = (String) msg.obj;
                    path = FileUtil.getRecordFileThumbPath(JcoApplication.get().getUserName(), path, ".mp4");
                    File file = new File(path);
                    if (file.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        // The play icon is what marks the overlay as a recording; onClick uses its
                        // visibility to tell a recording thumbnail from a capture.
                        ivSnapPlay.setVisibility(View.VISIBLE);
                        Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                        ivSnapShow.setImageBitmap(bm);
                    }
                    break;
                case MSG_SHOW_CAPTURE_SNAP:
                    file = new File((String) msg.obj);
                    if (file.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        Bitmap bm = BitmapFactory.decodeFile(file.getAbsolutePath());
                        ivSnapShow.setImageBitmap(bm);
                    }
                    break;
                case MSG_HIDE_SNAP:
                    llShowSnap.setVisibility(View.GONE);
                    ivSnapPlay.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_PROGRESS:
                    pbPlay.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_PROGRESS:
                    pbPlay.setVisibility(View.VISIBLE);
                    break;
                case MSG_STOP_VIDEO:
                    // Both false flags are passed as given; each stop of playback in this page
                    // funnels through here.
                    videoPresenter.stopVideo(false, false);
                    break;
                case MSG_CONNECT_ERROR:
                    cancelLoading();
                    ToastUtil.show(getResources()
                            .getString(R.string.local_device_conn_error));
                    // In the timeline modes the timeline is hidden on a connect error; single-clip
                    // mode has no timeline to hide.
                    if (dataType != VideoDataType.CLOUD_SINGLE) {
                        mTimeLineView.setVisibility(View.GONE);
                    }
                    break;
                case MSG_VOICE_OPEN:
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_yes);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_yes_circle);
                    break;
                case MSG_VOICE_CLOSE:
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_no);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no_circle);
                    break;
                case MSG_LOAD_DATA:
                    loadData();
                    break;
                case HANDLER_SNAP_FLASH_SHOW:
                    // A single overlay view is created once and reused for every flash.
                    if (snapFlashView == null) {
                        snapFlashView = new View(SDAndCloudRecordActivity.this);
                        snapFlashView.setBackgroundColor(SDAndCloudRecordActivity.this.getResources().getColor(R.color.quality_bg));
                    }
                    // A View can have only one parent, so it is detached before being added again,
                    // in case a hide message has not yet run.
                    if (snapFlashView.getParent() != null) {
                        ((ViewGroup) snapFlashView.getParent()).removeView(snapFlashView);
                    }
                    RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    splayer.addView(snapFlashView, relLayoutParams);
                    break;
                case HANDLER_SNAP_FLASH_HIDE:
                    if (snapFlashView != null) {
                        splayer.removeView(snapFlashView);
                    }
                    break;
                case HANDLER_UPDATE_PROGRESS:
                    setPlayProgress(); // update cloud single play progress
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Routes every click in the page. Portrait and full-screen buttons for record, capture and
     * voice share a case, so both layouts keep the same behaviour.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_snap_show: // click current image, look for the details of the picture
                // A capture thumbnail has no play icon, so the picture page opens only when the
                // icon is hidden and a capture path exists.
                if (ivSnapPlay.getVisibility() == View.GONE && mCurrPicturePath != null) {
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                    FileUtil.toPictureInfoPage(SDAndCloudRecordActivity.this, mCurrPicturePath);
                }
                break;
            case R.id.iv_snap_show_play: // click the current video on the play icon, look for current video
                // Opens the local recording only while the play icon marks the overlay as a
                // recording thumbnail.
                if (!TextUtils.isEmpty(mCurrRecordPath) && ivSnapPlay.getVisibility() == View.VISIBLE) {
                    mHandler.sendEmptyMessage(MSG_HIDE_SNAP);
                    Intent intent = new Intent(SDAndCloudRecordActivity.this, PlaybackActivity.class);
                    intent.putExtra("record_path", mCurrRecordPath);
                    startActivity(intent);
                }
                break;
            case R.id.btn_cloud_service: // cloud service
                // Nothing happens before the cloud state has arrived or when the device does not
                // support cloud.
                if (mDeviceCloudInfo != null && mDeviceCloudInfo.getCloudState() != CloudDetailState.NOT_SUPPORT) {
                    CloudUtils.onClickSeeToCloud(this, mDeviceCloudInfo);
                }
                break;
            case R.id.iv_full_record: // full screen record
            case R.id.iv_record: // normal screen record
                videoPresenter.clickRecord();
                break;
            case R.id.iv_full_capture: // full screen screenshot
            case R.id.iv_capture: // normal screen screenshot
                videoPresenter.capture();
                break;
            case R.id.iv_voice: // normal voice
            case R.id.iv_full_voice: // full voice
                clickVoice();
                break;
            case R.id.iv_full://Turn to full screen
                // Only the requested orientation changes here; the layout itself is rebuilt in
                // onConfigurationChanged.
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
                break;
            case R.id.iv_date_pre:
                // Moves one day back; iv_date_next moves one forward and is disabled while today
                // is shown.
                gotoDate(-1);
                break;
            case R.id.tv_date://Date selection
                showDatePickerDialog();
                break;
            case R.id.iv_date_next:
                gotoDate(1);
                break;
            case R.id.iv_full_back:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
                break;
            case R.id.tag_disk: // SD card
                queryRecordByType(VideoDataType.DISK);
                break;
            case R.id.tag_cloud: // cloud service
                queryRecordByType(VideoDataType.CLOUD);
                break;
            case R.id.btn_channel: // equipment channel
                // In portrait the channel button is replaced by the channel list; in landscape
                // iv_full_more opens the list instead.
                if (ScreenUtil.isScreenPortrait(this)) {
                    btnChannel.setVisibility(View.GONE);
                    clickFullMore();
                }
                break;
            case R.id.iv_full_more:
                clickFullMore();
                break;
            case R.id.iv_pause:
                // The button stays disabled until the next video state callback enables it, which
                // blocks repeat taps. When the clip is not running, it restarts at playStartTime
                // plus playPosition × 500 ms, for example 120 ticks gives base + 60000 ms.
                ivAlarmPlay.setEnabled(false);
                if (mVideoMediaState == MediaState.RUNNING) {
                    onStopVideo();
                } else {
                    // Each progress step is a 500ms slice of the played record
                    cloudAndSDPresenter.getCloudPlayerInfo(playStartTime + playPosition * 1000/2, mChannel);
                }
                break;
            default:
                break;
        }
    }

    // Full screen mode, show channel list
    void clickFullMore() {
        llFullTop.setVisibility(View.GONE);
        llFullIcon.setVisibility(View.GONE);
        llChannelVert.setVisibility(View.VISIBLE);
        // The adapter and its listener are created once, on first use; later calls only refresh
        // the list.
        if (mChannelAdapter == null) {
            mChannelAdapter = new DeviceSingleChannelAdapter(mContext, mDevice.getChannelNum(), mChannel);
            vertListView.setAdapter(mChannelAdapter);
            mChannelAdapter.setOnChannelChangeListener(new DeviceSingleChannelAdapter.OnChannelChangeListener() {
                @Override
                public void onChangeChannel(int channelId) {
                    llChannelVert.setVisibility(View.GONE);
                    btnChannel.setVisibility(View.VISIBLE);
                    // A channel change stops the current stream and clears the records, then
                    // queries storage state again in the current mode, so the day's records are
                    // fetched for the new channel. Single-clip mode does not reload here.
                    mChannel = channelId;
                    btnChannel.setText(channelId + "");
                    stopMediaVideo();
                    cloudRecordInfoList.clear();
                    if (dataType == VideoDataType.CLOUD) {
                        mHandler.sendEmptyMessage(MSG_LOADING);//Disable play other gestures
                        cloudAndSDPresenter.getCloudState();
                    } else if (dataType == VideoDataType.DISK) {
                        mHandler.sendEmptyMessage(MSG_LOADING);//Disable play other gestures
                        cloudAndSDPresenter.getSDState(mChannel);
                    }
                }
            });
        } else {
            mChannelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing if the mode is unchanged. Otherwise it resets state, releases the old video
     * presenter and builds new presenters bound to the new mode, because each presenter is created
     * for one data type.
     */
    private void queryRecordByType(VideoDataType type) {
        if (dataType != type) {
            dataType = type;
            cloudRecordInfoList.clear();
            // Audio is not carried over into the other storage mode.
            hasContinuePlayVoice = false;
            llChannelVert.setVisibility(View.GONE);
            if (DeviceUtil.deviceIsNVR(mDevice)) {
                btnChannel.setVisibility(View.VISIBLE);
            }
            setTitleRightIcon();
            setCloudDiskIcon();
            stopMediaVideo();
            if (videoPresenter != null) {
                videoPresenter.release();
            }
            cloudAndSDPresenter = new CloudAndSdPresenter(SDAndCloudRecordActivity.this, dataType);
            videoPresenter = new VideoPresenterImpl(SDAndCloudRecordActivity.this, dataType, splayer);
            // The load is queued 50 ms later through mHandler instead of being called directly, so
            // the view changes sent by stopMediaVideo run first.
            mHandler.sendEmptyMessageDelayed(MSG_LOAD_DATA, 50);
        }
    }

    /*****************   Play sound operation    ******************/
    void clickVoice() {
        // Starts or stops audio based on the last confirmed state. The new state arrives later
        // through showAudioState, which acts only because isVoiceStartClick is set here. While the
        // state is anything other than IDLE or RUNNING, the click does nothing.
        isVoiceStartClick = true;
        // Starting audio changes the audio route priority and listens for headsets before the
        // stream opens; stopping drops the headset listener first.
        if (mVoiceState == MediaState.IDLE) {
            //Turn on the audio, change the priority mode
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

    /**************************** life cycle   ***********************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Binds the ButterKnife fields before initViewAndData, because initViews uses tlTitle.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdcloud_record);
        ButterKnife.bind(this);
        initViewAndData();
    }

    /**
     * Expects mDevice and dataType to be set by initViewAndData first. It finds the views, applies
     * share-permission limits, builds the first presenters, sizes the player and registers the
     * capture receiver.
     */
    private void initViews() {
        llSDInfo = (RelativeLayout) findViewById(R.id.rl_sd_info);
        llCloudInfo = (LinearLayout) findViewById(R.id.rl_cloud_info);
        tvCloudTip = (TextView) findViewById(R.id.tv_cloud_tip);
        btnCloudService = (TextView) findViewById(R.id.btn_cloud_service);
        llNoRecord = (RelativeLayout) findViewById(R.id.rl_sd_no_record);

        llSDInfo.setVisibility(View.GONE);

        splayer = (SPlayer) findViewById(R.id.splayer);
        llPlayer = (RelativeLayout) findViewById(R.id.ll_player);
        llTop = (RelativeLayout) findViewById(R.id.ll_top);
        llBottom = (RelativeLayout) findViewById(R.id.ll_bottom);
        tvPlayTime = (TextView) findViewById(R.id.tv_play_time);
        ivVoice = (ImageView) findViewById(R.id.iv_voice);
        ivRecord = (ImageView) findViewById(R.id.iv_record);
        ivCapture = (ImageView) findViewById(R.id.iv_capture);
        ivFull = (ImageView) findViewById(R.id.iv_full);
        pbPlay = (ProgressBar) findViewById(R.id.pb_local);
        btnChannel = (Button) findViewById(R.id.btn_channel);

        // Queued so media buttons start disabled; MSG_LOAD_SUCC enables them once video runs.
        mHandler.sendEmptyMessage(MSG_LOAD_ERROR);
        mTimeLineView = (com.evderix.jcoplus.ui.timeline.TimeLineView) findViewById(R.id.time_line);
        mTimeLineView.setOnControlListener(this);
        ivDisk = (ImageView) findViewById(R.id.tag_disk);
        ivCloud = (ImageView) findViewById(R.id.tag_cloud);
        ivCloud.setSelected(true);
        // An offline device cannot be asked for SD records, so the SD tab is hidden.
        if (mDevice.getOnlineType() != OnlineType.ONLINE) {
            ivDisk.setVisibility(View.GONE);
        }
        if (mDevice.getGetType() == GetType.SHARE_WITH_ME) {
            // Shared devices may lack either right; the matching tab stays visible but disabled.
            if (!DeviceSharePermissionHelper.isGivenCloudWatchPermission(mDevice)) { // Cloud access right disabled
                ivCloud.setEnabled(false);
            }
            if (!DeviceSharePermissionHelper.isGivenSDCloudWatchPermission(mDevice)) { // SD card access right disabled
                ivDisk.setEnabled(false);
            }
        }

        tvDate = (TextView) findViewById(R.id.tv_date);
        ivPreDate = (ImageButton) findViewById(R.id.iv_date_pre);
        ivNextDate = (ImageButton) findViewById(R.id.iv_date_next);
        // The page opens on today, so moving forward is blocked until an earlier day is chosen.
        ivNextDate.setEnabled(false);
        llDate = (LinearLayout) findViewById(R.id.ll_date);
        llRecordTime = (LinearLayout) findViewById(R.id.ll_record_time);
        tvRecordTime = (TextView) findViewById(R.id.tv_record_time);

        llShowSnap = (RelativeLayout) findViewById(R.id.ll_show_snap);
        ivSnapShow = (ImageView) findViewById(R.id.iv_snap_show);
        ivSnapPlay = (ImageView) findViewById(R.id.iv_snap_show_play);

        // full screen interface
        llFullTop = (RelativeLayout) findViewById(R.id.rl_full_top);
        ivFullBack = (ImageButton) findViewById(R.id.iv_full_back);
        tvFullTitle = (TextView) findViewById(R.id.tv_full_title);
        tvPlayTimeFull = (TextView) findViewById(R.id.tv_play_time_full);
        ivFullMore = (ImageView) findViewById(R.id.iv_full_more);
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
        btnCloudService.setOnClickListener(this);
        ivFullMore.setOnClickListener(this);
        btnChannel.setOnClickListener(this);

        // Alarm playback bottom bar
        llAlarmBottom = (LinearLayout) findViewById(R.id.ll_alarm_bottom);
        tvPlayerProgress = (TextView) findViewById(R.id.tv_progress);
        tvPlayerDuration = (TextView) findViewById(R.id.tv_duration);
        mSeekBar = (SeekBar) findViewById(R.id.tv_seek_bar);
        ivAlarmPlay = (ImageView) findViewById(R.id.iv_pause);

        ivFullBack.setOnClickListener(this);
        ivFullVoice.setOnClickListener(this);
        ivFullRecord.setOnClickListener(this);
        ivFullCapture.setOnClickListener(this);
        tvDate.setOnClickListener(this);
        ivPreDate.setOnClickListener(this);
        ivNextDate.setOnClickListener(this);
        ivDisk.setOnClickListener(this);
        ivCloud.setOnClickListener(this);

        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        tlTitle.setTitleText(mDevice.getAlias());
        tvFullTitle.setText(mDevice.getAlias());

        // init views
        cloudAndSDPresenter = new CloudAndSdPresenter(SDAndCloudRecordActivity.this, dataType);
        // Built here for the starting mode; queryRecordByType replaces both later.
        videoPresenter = new VideoPresenterImpl(SDAndCloudRecordActivity.this, dataType, splayer);
        DisplayMetrics dm = getDisplayMetrics();

        // default 16:9
        ViewGroup.LayoutParams lpPlay = llPlayer.getLayoutParams();
        lpPlay.width = dm.widthPixels;
        // Portrait player is full width at 16:9, for example 1080 px wide gives (int)(1080 × 9 /
        // 16) = 607 px high.
        lpPlay.height = (int) (dm.widthPixels * 9.0f / 16);
        llPlayer.setLayoutParams(lpPlay);
        // init splayer
        videoPresenter.initPlay(dm.widthPixels, 16.0f / 9.0f, ScreenType.One);

        // Single-clip mode has no day or storage choice, so tabs, timeline and date bar are hidden
        // and the alarm bar with seek bar is used. The seek bar and play button stay disabled
        // until the video reaches RUNNING.
        if (dataType == VideoDataType.CLOUD_SINGLE) {
            ivDisk.setVisibility(View.GONE);
            ivCloud.setVisibility(View.GONE);
            mTimeLineView.setVisibility(View.GONE);
            llDate.setVisibility(View.GONE);
            llAlarmBottom.setVisibility(View.VISIBLE);
            mSeekBar.setEnabled(false);
            ivAlarmPlay.setEnabled(false);
            seekBarListener();
        } else {
            setCloudDiskIcon();
            // The timeline modes start on today's date at midnight.
            setTime();
        }

        // Title right button: SD card info or cloud service
        tlTitle.setRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title button opens SD info in disk mode and the cloud service page in cloud
                // mode; it is hidden for shared devices by setTitleRightIcon.
                if (dataType == VideoDataType.DISK) {
                    Intent intent = new Intent(SDAndCloudRecordActivity.this, SDInfoActivity.class);
                    intent.putExtra("device_id", mDevice.getDeviceId());
                    intent.putExtra("has_sdcard", mHasSDCard);
                    intent.putExtra("chn_no", mChannel);
                    startActivity(intent);
                } else if (dataType == VideoDataType.CLOUD) {
                    CloudUtils.onClickSeeToCloud(SDAndCloudRecordActivity.this, mDeviceCloudInfo);
                }
            }
        });

        // Saved before any landscape switch, so these are the portrait params from the layout.
        lpOldDate = (RelativeLayout.LayoutParams) llDate.getLayoutParams();

        // Only NVR devices show the channel button; mDeviceIsNVR lets landscapeUIShow hide the
        // channel list.
        if (DeviceUtil.deviceIsNVR(mDevice)) { // NVR device
            btnChannel.setVisibility(View.VISIBLE);
            btnChannel.setText(mChannel + "");
            mDeviceIsNVR = true;
        }

        addRegisterReceiver();
    }

    /**
     * Marks the active storage tab and hides any cloud tip panel left from the previous mode.
     * Single-clip mode changes neither tab.
     */
    private void setCloudDiskIcon() {
        if (dataType == VideoDataType.CLOUD) {
            ivCloud.setSelected(true);
            ivDisk.setSelected(false);
        } else if (dataType == VideoDataType.DISK) {
            ivCloud.setSelected(false);
            ivDisk.setSelected(true);
        }
        llCloudInfo.setVisibility(View.GONE);
    }

    // Seek bar of the alarm playback bottom bar
    private void seekBarListener() {
        // Only needed for single-clip mode, where the alarm bottom bar replaces the timeline.
        mSeekBar.setMax(SEEK_BAR_MAX_LENGTH);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Turns seek progress into 500 ms ticks: with playDuration 120000, progress
                    // 500 gives 500 × 2 × 120000 / 1000 / 1000 = 120 ticks, shown as 60000 ms. The
                    // largest product, 1000 × 2 × 120000, fits in an int.
                    playPosition = ((progress*2)*playDuration)/1000/1000;
                    LogUtils.e("playPosition0:"+playPosition);
                    if (tvPlayerProgress != null) {
                        tvPlayerProgress.setText(StringUtils.stringForTime(playPosition * 500));
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mDragging = true;
                // Playback stops while dragging; the new position is requested when the finger
                // lifts.
                onStopVideo();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mDragging = false;
                LogUtils.e("playPosition1:"+playPosition);
                LogUtils.e("playStartTime:"+playStartTime);
                // The new clip is requested at playStartTime plus playPosition ticks of 500 ms
                // each, so the player restarts from the dragged point.
                LogUtils.e("play time:"+(playStartTime+playPosition * 1000/2));
                // Each progress step is a 500ms slice of the played record
                cloudAndSDPresenter.getCloudPlayerInfo(playStartTime+playPosition * 1000/2, mChannel);
            }
        });

        ivAlarmPlay.setOnClickListener(this);
    }

    /**
     * Any earlier timer is cancelled first, so only one ever posts progress ticks.
     */
    private void startProgressTimer() {
        stopProgressTimer();

        mShowProgressTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(HANDLER_UPDATE_PROGRESS);
            }
        };
        mShowProgressTimer = new Timer();
        // First tick after 500 ms, then every 500 ms. TimerTask runs on the Timer's own thread, so
        // it only posts a message and setPlayProgress runs on the main thread.
        mShowProgressTimer.schedule(mShowProgressTimerTask, REFRESH_INTERVAL, REFRESH_INTERVAL);
    }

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
     * Called every 500 ms while single-clip video runs and the user is not dragging. It adds one
     * tick and closes the page once the tick count passes the clip length.
     */
    private void setPlayProgress() {
        if (splayer != null && !mDragging) {
            playPosition++;
            // The clip holds playDuration / 1000 × 2 ticks, 240 for 120000 ms. Tick 241 ends the
            // page.
            if (playPosition > ((playDuration/1000 * 2))) {
                finishPage();
            } else {
                // Maps ticks onto 0 to 1000, for example tick 120 of 240 gives progress 500. The
                // playDuration > 0 test prevents a division by zero before the first clip reply.
                if (mSeekBar != null && playDuration > 0) {
                    //Show the position converted to 0-1000 according to the total length
                    mSeekBar.setProgress(playPosition*1000 / ((playDuration/1000 * 2)));
                }
                tvPlayerDuration.setText(StringUtils.stringForTime(playDuration));
                tvPlayerProgress.setText(StringUtils.stringForTime(playPosition * 500));
            }
        }
    }

    /**
     * Reads the intent, loads the device from DeviceCache and decides the starting mode before any
     * view is touched. When the device is missing or a shared device has neither right, it removes
     * the page and skips initViews.
     */
    private void initViewAndData() {
        String deviceId = getIntent().getStringExtra("deviceId");
        mDevice = DeviceCache.getInstance().getDevice(deviceId);
        if (mDevice == null) { // device null
            ActivityStackUtil.remove(this);
            return;
        }
        mPushMsg = (PushMsg) getIntent().getSerializableExtra("push_msg");
        if (mPushMsg != null) { // Message push single playback cloud recording
            dataType = VideoDataType.CLOUD_SINGLE;
        } else {
            // The sharing right equipment, there is no access to the SD card or cloud can not select the, and then exit the page
            if (mDevice.getGetType() == GetType.SHARE_WITH_ME) { // Share equipment does not show cloud service button
                // Cloud wins when both rights are given; a shared device with only SD rights opens
                // on SD.
                if (DeviceSharePermissionHelper.isGivenCloudWatchPermission(mDevice) && DeviceSharePermissionHelper
                        .isGivenSDCloudWatchPermission(mDevice)) { // Cloud access and SD card permissions
                    dataType = VideoDataType.CLOUD;
                } else if (DeviceSharePermissionHelper.isGivenCloudWatchPermission(mDevice)) { // Cloud access
                    dataType = VideoDataType.CLOUD;
                } else if (DeviceSharePermissionHelper.isGivenSDCloudWatchPermission(mDevice)) { // SD card permissions
                    dataType = VideoDataType.DISK;
                } else {
                    ActivityStackUtil.remove(this);
                    return;
                }
                tlTitle.setRightVisibility(View.GONE);
            } else {
                dataType = VideoDataType.CLOUD;
            }
            setTitleRightIcon();
        }
        // Default channel is 1 when the extra is absent.
        mChannel = getIntent().getIntExtra("channel", 1);
        initViews();
    }

    /**
     * Shared devices never show the title button; owners see a cloud or SD card icon matching the
     * mode.
     */
    private void setTitleRightIcon() {
        if (mDevice.getGetType() == GetType.SHARE_WITH_ME) { //Share devices do not show buttons on the title bar
            tlTitle.setRightVisibility(View.GONE);
        } else if (dataType == VideoDataType.CLOUD) {
            tlTitle.setRightVisibility(View.VISIBLE);
            tlTitle.setRightBackground(R.drawable.ico_top_cloud);
        } else {
            tlTitle.setRightVisibility(View.VISIBLE);
            tlTitle.setRightBackground(R.drawable.ico_top_card);
        }
    }

    /**
     * set recording time based on search box
     *
     * @param timeStamp
     */
    public void playBySelectTime(final long timeStamp) {
        // Moving the timeline is what starts playback, through the timeline's onPlayVideo callback
        // into this activity.
        mTimeLineView.scrollToTime(timeStamp);
    }

    /**
     * load data
     */
    private void loadData() {
        // Runs on the first onResume and after each mode switch. It gives both presenters the
        // device id, then starts the query for the current mode; the replies come back through
        // showCloudInfo, showSDState or handleCloudStartVideo.
        cloudAndSDPresenter.setData(mDevice.getDeviceId());
        videoPresenter.setData(mDevice.getDeviceId());
        // The audio route manager is created once and kept across mode switches.
        if (mAudioRouteManager == null) {
            mAudioRouteManager = new AudioRouteManager(mContext);
        }

        // The shared device may only have cloud access or SD card permission, and cannot switch cloud and SD card query at this time
        if (mDevice.getGetType() == GetType.SHARE_WITH_ME && dataType != VideoDataType.CLOUD_SINGLE && (!DeviceSharePermissionHelper
                .isGivenCloudWatchPermission(mDevice)
                || !DeviceSharePermissionHelper.isGivenSDCloudWatchPermission(mDevice))) { // Sharing device without cloud and SD card permission
            // A shared device with only one right is locked to that mode, and the other tab is
            // disabled.
            if (DeviceSharePermissionHelper.isGivenCloudWatchPermission(mDevice)) { // Has cloud access right
                dataType = VideoDataType.CLOUD;
                ivCloud.setSelected(true);
                ivDisk.setEnabled(false);
            } else if (DeviceSharePermissionHelper.isGivenSDCloudWatchPermission(mDevice)) // Has SD card permission
            {
                dataType = VideoDataType.DISK;
                ivDisk.setSelected(true);
                ivCloud.setEnabled(false);
            }
        }

        // Timeline modes start by checking storage state; the record list is fetched only when
        // that state allows it.
        if (dataType == VideoDataType.CLOUD) {
            mHandler.sendEmptyMessage(MSG_LOADING);// Disable play other gestures
            cloudAndSDPresenter.getCloudState();
        } else if (dataType == VideoDataType.DISK) {
            mHandler.sendEmptyMessage(MSG_LOADING);// Disable play other gestures
            cloudAndSDPresenter.getSDState(mChannel);
        } else if (dataType == VideoDataType.CLOUD_SINGLE) {
            // The push alarm time is in seconds and is scaled to milliseconds for the clip
            // request.
            cloudAndSDPresenter.getCloudPlayerInfo(mPushMsg.getAlarmTime() * 1000L, mChannel);
        }
    }

    // Landscape hide timeline and other controls
    private void landscapeUIShow(int visibility) {
        // In landscape, taps toggle the timeline with date bar in timeline modes, or the alarm bar
        // in single-clip mode, together with the full-screen top bar and icons.
        if (dataType != VideoDataType.CLOUD_SINGLE) { // Cloud single play
            mTimeLineView.setVisibility(visibility);
            llDate.setVisibility(visibility);
        } else {
            llAlarmBottom.setVisibility(visibility);
        }
        llFullTop.setVisibility(visibility);
        llFullIcon.setVisibility(visibility);
        if (mDeviceIsNVR && llChannelVert.getVisibility() == View.VISIBLE) { // Direct hide channel
            llChannelVert.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the selected day to today at 00:00:00 and stores that instant in mStartTime for cloud
     * queries.
     */
    private void setTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        mYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so 1 is added; January is stored as 1.
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
        mStartTime = calendar.getTimeInMillis();

        setCurrDataText();

        mTimeLineView.setDate(mYear, mMonth, mDay);
    }

    /**
     * Display data type data
     */
    private void setCurrDataText() {
        // The forward arrow is enabled for any day other than today.
        if (DateUtil.isDateToday(mYear, mMonth, mDay)) {//If it is today, you cannot click on the next day
            ivNextDate.setEnabled(false);
        } else {
            ivNextDate.setEnabled(true);
        }
        // Builds year-month-day text, with month and day passed through StringUtil.getZeroStr.
        tvDate.setText(mYear + "-" + StringUtil.getZeroStr(mMonth) + "-" + StringUtil.getZeroStr(mDay));
    }

    // stop media player
    // When stopping the play, if there is a voice and a screenshot record, the play will be turned off.
    // Finish the playback page, you need to turn off the media stream
    private void stopMediaVideo() {
        // clickRecord is the same call the record buttons use; it is made only while the record
        // timer shows, so an active recording ends before the stream stops.
        if (llRecordTime.getVisibility() == View.VISIBLE) {
            videoPresenter.clickRecord();
        }
        if (mVoiceState == MediaState.RUNNING) { //If playing
            mVoiceState = MediaState.IDLE;
            videoPresenter.stopAudio();
        }

        // These are queued in order: show the timeline clock, disable media buttons and reset
        // voice, then stop video on the main thread.
        mHandler.sendEmptyMessage(MSG_SHOW_TIMELINE);
        mHandler.sendEmptyMessage(MSG_LOAD_ERROR);
        mHandler.sendEmptyMessage(MSG_STOP_VIDEO);
    }

    // stop play video
    private void stopVideoAndPlayNext() {
        // In timeline modes the timeline scroll is also stopped and told the video is stopped, so
        // the next scroll can start playback.
        stopMediaVideo();
        if (dataType != VideoDataType.CLOUD_SINGLE) { // cloud single
            mTimeLineView.stopScroll(103);
            mTimeLineView.videoStopOk();
        }
    }

    private void addRegisterReceiver() {
        if (captureBroadcastReceiver == null) {
            captureBroadcastReceiver = new CaptureBroadcastReceiver();
            // Listens on the app-wide LocalBroadcastManager for capture broadcasts, which bring
            // the saved image path.
            LocalBroadcastManager.getInstance(JcoApplication.get()).registerReceiver(captureBroadcastReceiver, new IntentFilter("Action_Screent_Shot"));
        }
    }

    private void unRegisterReceiver() {
        if (captureBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(JcoApplication.get()).unregisterReceiver(captureBroadcastReceiver);
            captureBroadcastReceiver = null;
        }
    }

    /**
     * Message broadcast, screenshot picture display
     */
    private class CaptureBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The file path extra goes to showSnapView, which ignores empty paths.
            showSnapView(intent.getStringExtra("Extra_File_Path"));
        }
    }

    /**
     * Moves the stored date by dif days through a lenient Calendar, so month and year roll over.
     * For example, day 1 with dif −1 resolves to the last day of the previous month. mStartTime is
     * taken at 00:00:00 of the result.
     */
    private void calcDate(int dif) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.DAY_OF_MONTH, mDay + dif);
        calendar.set(Calendar.MONTH, mMonth - 1);
        calendar.set(Calendar.YEAR, mYear);
        mStartTime = calendar.getTimeInMillis();
        mYear = calendar.get(Calendar.YEAR);
        mMonth = calendar.get(Calendar.MONTH) + 1;
        mDay = calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Recomputes the date, updates label and timeline, stops playback, then reloads records for
     * the new day.
     */
    private void gotoDate(int dif) {
        calcDate(dif);

        setCurrDataText();

        mTimeLineView.setDate(mYear, mMonth, mDay); // Set the timeline schedule

        stopMediaVideo();
        queryRecordByDate();
    }

    /**
     * Date selection dialog
     */
    private void showDatePickerDialog() {
        // The dialog is built on demand with the current date and discarded after each use.
        if (dateDialog == null) {
            int theme = android.R.style.Theme_DeviceDefault;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                theme = android.R.style.Theme_Material_Light_Dialog;
            }
            dateDialog = new DatePickerDialog(this, theme, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                    // The dialog is dismissed and dropped before any reload starts.
                    if (dateDialog != null && dateDialog.isShowing()) {
                        dateDialog.dismiss();
                        dateDialog = null;
                    }
                    // DatePicker months are 0-based, so one is added before checking and storing.
                    // Picking the date already shown does nothing.
                    if (!DateUtil.validDate(year, month + 1, day)) { // Date after today
                        ToastUtil.show(R.string.record_date_bigger_than_today);
                    } else if (mYear != year || mMonth != month + 1 || mDay != day) {
                        mYear = year;
                        mMonth = month + 1;
                        mDay = day;
                        // gotoDate(0) recomputes mStartTime from the new year, month and day.
                        mStartTime = 0;
                        gotoDate(0);
                    }
                }
            }, mYear, mMonth - 1, mDay);
        }
        if (dateDialog != null && !dateDialog.isShowing()) {
            dateDialog.getDatePicker().updateDate(mYear, mMonth - 1, mDay);
            dateDialog.show();
        }
    }

    /**
     * Query recording by date
     */
    private void queryRecordByDate() {
        // Shows loading and clears old records before the request; the reply goes through
        // showRecordList.
        mHandler.sendEmptyMessage(MSG_LOADING);
        cloudRecordInfoList.clear();
        if (dataType == VideoDataType.CLOUD) { // cloud
            queryCloudRecordByPermission(mStartTime, mChannel);
        } else if (dataType == VideoDataType.DISK) { // SD card
            cloudAndSDPresenter.getSDRecordList(mYear, mMonth, mDay, mChannel);
        }
    }

    // Check whether there is cloud access
    private void queryCloudRecordByPermission(long queryStartTime, int chnNo) {
        // Shared devices may have a cloud watch start time that limits the queried range.
        boolean canQuery = true;
        if (mDevice.getGetType() == GetType.SHARE_WITH_ME) { //Share the machine and access the cloud
            long cloudWatchPermissionTime = DeviceSharePermissionHelper.getCloudWatchPermissionTime(mDevice);
            if (cloudWatchPermissionTime > 0) { // Obtain special time
                // For a query starting at midnight T: a permission time of T + 3 h moves the query
                // start to T + 3 h; a permission time of T + 24 h or later means no record can be
                // seen that day.
                long endTime = queryStartTime + DateUtils.DAY_IN_MILLIS; // Query day's time
                if (cloudWatchPermissionTime > queryStartTime) {
                    if (cloudWatchPermissionTime >= endTime) { // Cloud access rights beyond the query day range
                        canQuery = false;
                    } else { // Cloud access is between the queried days
                        queryStartTime = cloudWatchPermissionTime;
                    }
                }
            }
        }
        if (canQuery) {
            cloudAndSDPresenter.getCloudRecordList(queryStartTime, chnNo);
        } else { // No cloud access
            // Treated as an empty list, so the no-record panel shows.
            showRecordList(null);
        }
    }

    @Override
    public void onPlayVideo(long startTime) {
        // startTime is a millisecond offset from the selected day's start, as given by
        // DateTimeUtil.formatDate. Playback is requested only if some record covers that instant;
        // otherwise scrolling is enabled again.
        LogUtils.e("onPlayVideo startTime:"+startTime);
        // If you leave the time zone without video, no video will appear
        long currentTime = DateTimeUtil.formatDate(mYear, mMonth, mDay) + startTime;
        boolean hasRecord = false;
        int size = cloudRecordInfoList.size();
        for (int i = 0; i < size; i++) {
            CloudRecordInfo cloudRecordInfo = cloudRecordInfoList.get(i);
            // A record covers [start, start + timeLen): one starting at 10:00:00 with a length of
            // 300000 ms covers up to 10:04:59.999.
            if (cloudRecordInfo.getStartTime() <= currentTime && (cloudRecordInfo.getStartTime() + cloudRecordInfo.getTimeLen() > currentTime)) {
                hasRecord = true;
                break;
            }
        }
        if (hasRecord) {
            // The presenter request runs off the main thread; its result arrives through
            // handleCloudStartVideo or handleSDStartVideo.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    if (dataType == VideoDataType.CLOUD) {
                        cloudAndSDPresenter.getCloudPlayerInfo(DateTimeUtil.formatDate(mYear, mMonth, mDay) + startTime, mChannel);
                    } else if (dataType == VideoDataType.DISK) {
                        cloudAndSDPresenter.getSDPlayerInfo(DateTimeUtil.formatDate(mYear, mMonth, mDay) + startTime, mChannel);
                    }
                }
            });
        } else {
            mTimeLineView.setCanScroll(true);
        }
    }

    @Override
    public void onLocalPlayNextVideo(long startTime) {

    }

    @Override
    public void selectDateTime(long startTime) {

    }

    /**
     * Display screen flash
     */
    private void showSnapView(String extra_file_path) {
        // Shows the captured image for two seconds, with a white flash over the player for the
        // first 300 ms.
        if (!TextUtils.isEmpty(extra_file_path)) {
            Message message = new Message();
            message.what = MSG_SHOW_CAPTURE_SNAP;
            message.obj = extra_file_path;
            // Kept so a tap on the thumbnail can open the picture details.
            mCurrPicturePath = extra_file_path;
            mHandler.sendMessage(message);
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

    // record thumbnail
    private void showRecordSnapView(String extra_file_path) {
        // Same timing as the capture overlay, but for a finished recording; MSG_SHOW_RECORD_SNAP
        // also shows the play icon.
        if (!TextUtils.isEmpty(extra_file_path)) {
            Message message = new Message();
            message.what = MSG_SHOW_RECORD_SNAP;
            message.obj = extra_file_path;
            mHandler.sendMessage(message);
            mCurrRecordPath = extra_file_path;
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
        // A date dialog built for the old orientation is closed, and the next open rebuilds it.
        if (dateDialog != null) {
            dateDialog.dismiss();
            dateDialog = null;
        }

        // Because the screen width and height have changed, it is necessary to reacquire
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The display size is read again because width and height swap on rotation.
        Point size = new Point();
        wm.getDefaultDisplay().getSize(size);
        if (dataType != VideoDataType.CLOUD_SINGLE) { // Cloud only
            if (mTimeLineView != null) {
                // The timeline ruler is resized to the new screen width and its time areas are
                // rebuilt.
                mTimeLineView.getScrollView().setWidth(size.x);
                // refresh
                mTimeLineView.getScrollView().initTimeAreaView();
            }
        } else {
            if (llAlarmBottom.getVisibility() == View.GONE) {
                llAlarmBottom.setVisibility(View.VISIBLE);
            }
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // landScape
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Landscape width adds the navigation bar height so the player fills the full screen;
            // the player ratio follows, for example 1920 × 1080 gives 1.777.
            int w = ScreenUtil.getScreenWidth(mContext) + ScreenUtil.getNavigationBarHeight(mContext);
            int h = ScreenUtil.getScreenHeight(mContext);

            // Full screen video
            ViewGroup.LayoutParams lpPlay = llPlayer.getLayoutParams();
            lpPlay.width = w;
            lpPlay.height = h;
            llPlayer.setLayoutParams(lpPlay);
            float ratio = (float)w / h;
            videoPresenter.resize(w, ratio);

            setPortraitLayout(View.GONE);
            setLandscapeLayout(View.VISIBLE);

            changeDateLocation(true);

        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            int w = ScreenUtil.getScreenWidth(mContext);

            // default 16:9
            ViewGroup.LayoutParams lpPlay = llPlayer.getLayoutParams();
            lpPlay.width = w;
            lpPlay.height = (int) (w * 9.0f / 16);
            llPlayer.setLayoutParams(lpPlay);
            // Back in portrait the player returns to full width at 16:9, the same sizing as in
            // initViews.
            videoPresenter.resize(w, 16.0f / 9.0f);

            setPortraitLayout(View.VISIBLE);
            setLandscapeLayout(View.GONE);

            changeDateLocation(false);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * In landscape the date bar floats just above the timeline, offset 50 dp from the left (150 px
     * at density 3). In portrait the saved params and background are restored.
     */
    private void changeDateLocation(boolean full) {
        if (full) { // full
            DisplayMetrics dm = getDisplayMetrics();
            int screenHeight = dm.heightPixels;
            RelativeLayout.LayoutParams lpDate = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpDate.leftMargin = (int) (50 * ScreenUtil.getScreenDensity(this));
            // For example a 1080 px screen with a 200 px timeline and a 100 px date bar gives a
            // top margin of 780.
            lpDate.topMargin = screenHeight - mTimeLineView.getHeight() - llDate.getHeight();
            llDate.setLayoutParams(lpDate);
            llDate.setBackgroundResource(R.drawable.date_full_button);
        } else {
            llDate.setLayoutParams(lpOldDate);
            llDate.setBackgroundResource(R.drawable.date_button);
        }
    }

    private void setPortraitLayout(int visibility) {
        tlTitle.setVisibility(visibility);
        llTop.setVisibility(visibility);
        llBottom.setVisibility(visibility);
    }

    /**
     * Besides the full-screen controls, this reshows the timeline and date bar only when the mode
     * has valid content: an SD card in disk mode, or open or near-expiry cloud in cloud mode.
     */
    private void setLandscapeLayout(int visibility) {
        // full
        llFullTop.setVisibility(visibility);
        if (DeviceUtil.deviceIsNVR(mDevice)) {
            ivFullMore.setVisibility(visibility);
            if (visibility == View.VISIBLE && llChannelVert.getVisibility() == View.VISIBLE) {
                llChannelVert.setVisibility(View.GONE);
                btnChannel.setVisibility(View.VISIBLE);
            }
        }


        // When leaving landscape, full-screen icons and the channel list are hidden as well.
        if (visibility == View.GONE) {
            llFullIcon.setVisibility(View.GONE);
            llChannelVert.setVisibility(View.GONE);
        }

        if ((dataType == VideoDataType.DISK && mHasSDCard)
                || (dataType == VideoDataType.CLOUD && mDeviceCloudInfo != null &&
                mDeviceCloudInfo.getCloudState() != null &&
                (mDeviceCloudInfo.getCloudState() == CloudDetailState.OPENED_NORMAL
                        || mDeviceCloudInfo.getCloudState() == CloudDetailState.NEAR_EXPIRE))) {
            mTimeLineView.setVisibility(View.VISIBLE);
            llDate.setVisibility(View.VISIBLE);
        }
    }


    /**
     * When you retrieve the focus and get the cloud data, you need to play the starting data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // first load
        // hasResume save resume status
        if (hasResume) {
            // On later resumes with records loaded, disk mode after a format reloads everything;
            // otherwise playback resumes at the time shown by the timeline.
            if (!DataUtil.isEmpty(cloudRecordInfoList)) {
                // cloud sdcard, if format sdcard, get sdcard data
                if (dataType == VideoDataType.DISK && formatedSD) {
                    // The flag is cleared before reloading so a format triggers one reload.
                    formatedSD = false;
                    loadData();
                } else {
                    // Resume playing from the time shown on the timeline
                    String timeStr = mTimeLineView.getTime().toString().split(" ")[1];
                    String[] hms = timeStr.split(":");
                    // The second space-separated part of the timeline time must be HH:mm:ss; for
                    // example 13:05:20 gives (13 × 3600 + 5 × 60 + 20) × 1000 = 47120000 ms from
                    // the day's start.
                    long startTime = (Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2])) * 1000;
                    mTimeLineView.setCanScroll(false);
                    onPlayVideo(startTime);
                }
            } else if (dataType == VideoDataType.CLOUD_SINGLE) {
                // Single-clip mode asks again for the clip at the saved tick position.
                cloudAndSDPresenter.getCloudPlayerInfo(playStartTime + playPosition * 1000/2, mChannel);
            }
        } else {
            // The first resume marks itself, warns about mobile data and starts the initial load.
            hasResume = true;
            getNetState();
            loadData();
        }
    }

    private void getNetState() {
        NetworkStatus status = NetworkUtil.getNetState(mContext);
        // Only the mobile-network status shows a tip; other states are silent.
        if (status == NetworkStatus.G_2_3_4) {
            ToastUtil.show(R.string.network_tip);
        }
    }

    @Override
    protected void networkChangeTip() {
        getNetState();
    }

    /**
     * When you lose focus, if there is a piece of video and playing a voice, audio stream need to be turned off.
     */
    @Override
    protected void onStop() {
        super.onStop();// Playing playback or cloud single shots
        // Playback is stopped in the background only when something could be playing: a single
        // clip or a loaded timeline.
        if (dataType == VideoDataType.CLOUD_SINGLE || !DataUtil.isEmpty(cloudRecordInfoList)) {
            onStopVideo();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the receiver, timer, player and headset listener that earlier steps set up.
        unRegisterReceiver();
        stopProgressTimer();
        if (videoPresenter != null) {
            videoPresenter.release();
        }
        if (mAudioRouteManager != null) {
            mAudioRouteManager.unregisterHeadsetBroadcastReceiver(); // Disassemble headset callback
        }
        super.onDestroy();
    }

    /**
     * In full screen mode, back to portrait mode, in portrait mode, exit the current page
     */
    @Override
    public void onBackPressed() {
        // In landscape, back only returns to portrait; in portrait it leaves the page.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            super.onBackPressed();
            finishPage();
        }
    }

    private void finishPage() {
        unRegisterReceiver();
        // Stops the timer and the stream only when playback was possible, then removes the page
        // through ActivityStackUtil.
        if (dataType == VideoDataType.CLOUD_SINGLE || !DataUtil.isEmpty(cloudRecordInfoList)) { // Playing playback or cloud single shots
            stopProgressTimer();
            stopMediaVideo();
        }
        // Remove the current page
        ActivityStackUtil.remove(this);
    }

    /**
     * Click to stop video callback
     */
    @Override
    public void onStopVideo() {
        LogUtils.e("视频播放结束-来自进度条");
        // The timer stops first, so no tick runs after the stream is told to stop.
        stopProgressTimer();
        stopVideoAndPlayNext();
    }

    /************************** presenter callback *******************/
    @Override
    public void showSDState(GetBaseInfoResponse response) {
        // A reported SD size above zero counts as a card being present, and the day's records are
        // then fetched.
        if (response.getSdc_size() > 0) { // capacity greater than 0
            mHasSDCard = true;
            cloudAndSDPresenter.getSDRecordList(mYear, mMonth, mDay, mChannel);
        } else {
            mHasSDCard = false;
            mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
            mHandler.sendEmptyMessage(MSG_NO_SDCARD);
        }
    }

    @Override
    public void showSDStateError(Throwable throwable) {
        // On failure the card is treated as absent and the timeline with date bar is hidden.
        mHasSDCard = false;
        mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
        ToastUtil.show(R.string.get_sd_information_fail);
        mTimeLineView.setVisibility(View.GONE);
        llDate.setVisibility(View.GONE);
    }

    @Override
    public void showCloudInfo(DeviceCloudInfo deviceCloudInfo) {
        // Stored for later tab, title button and single-tap checks, then acted on at once.
        mDeviceCloudInfo = deviceCloudInfo;
        LogUtils.d("cloudState:" + deviceCloudInfo.getCloudState());
        // Open or near-expiry cloud goes straight to the record query.
        if (deviceCloudInfo.getCloudState() == CloudDetailState.NEAR_EXPIRE || deviceCloudInfo.getCloudState() ==
                CloudDetailState.OPENED_NORMAL) { // Open State
            queryCloudRecordByPermission(mStartTime, mChannel);
        } else {
            // Otherwise, once per page, an online device the user owns, or a shared one with SD
            // rights, falls back to SD mode.
            if (mDevice.getOnlineType() == OnlineType.ONLINE && !hadNoCloudLoadSD && (mDevice.getGetType()
                    == GetType.MINE || (mDevice.getGetType() == GetType.SHARE_WITH_ME && DeviceSharePermissionHelper
                    .isGivenSDCloudWatchPermission(mDevice)))) {// Get type: mine+online
                // loading SD Card
                hadNoCloudLoadSD = true;
                queryRecordByType(VideoDataType.DISK);
            } else {
                // With no fallback, each remaining cloud state shows its tip panel; unknown states
                // show the not-supported panel.
                switch (deviceCloudInfo.getCloudState()) {
                    case NOT_OPEN:
                        mHandler.sendEmptyMessage(MSG_NOT_OPEN_CLOUD);
                        break;
                    case NEAR_EXPIRE:
                    case OPENED_NORMAL:
                        queryCloudRecordByPermission(mStartTime, mChannel);
                        break;
                    case NOT_SUPPORT:
                        mHandler.sendEmptyMessage(MSG_NOT_SUPPORT_CLOUD);
                        break;
                    case HAS_EXPIRED:
                        mHandler.sendEmptyMessage(MSG_EXPIRED_CLOUD);
                        break;
                    default:
                        mHandler.sendEmptyMessage(MSG_NOT_SUPPORT_CLOUD);
                        break;
                }
            }
        }
    }

    @Override
    public void showCloudInfoList(List<DeviceCloudInfo> deviceCloudInfoList) {

    }

    @Override
    public void showCloudStateError(Throwable throwable) {
        showError(throwable);
    }

    @Override
    public void showRecordList(ArrayList<CloudRecordInfo> recordInfoList) {
        mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);
        // An empty or null list shows the no-record panel. Otherwise the list is kept and the
        // timeline setup is handed to mTimeLineHandler.
        if (DataUtil.isEmpty(recordInfoList)) {
            mHandler.sendEmptyMessage(MSG_NO_CLOUD_RECORD);
        } else {
            // Save the list first
            cloudRecordInfoList = recordInfoList;
            // Jump and zoom to the timeline
            mTimeLineHandler.sendEmptyMessage(MSG_TIME_LINE_START);
        }
    }


    /**
     * Created without a looper argument during activity construction, so it runs on the main
     * thread; it only sets up the timeline once records arrive.
     */
    private Handler mTimeLineHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TIME_LINE_START:
                    mHandler.sendEmptyMessage(MSG_CANCEL_LOADING);

                    // The list is checked again here in case it was cleared before this message
                    // ran.
                    if (DataUtil.isEmpty(cloudRecordInfoList)) {
                        mHandler.sendEmptyMessage(MSG_NO_CLOUD_RECORD);
                    } else {
                        mHandler.sendEmptyMessage(MSG_HAS_CLOUD_RECORD);
                        mTimeLineView.setRecordInfoList(cloudRecordInfoList);
                        // Scrolling is enabled before the timeline is moved, so the scroll can
                        // lead to onPlayVideo and start playback.
                        mTimeLineView.setCanScroll(true);
                        //Set the time automatically playing from the location of the small gray mark
                        playBySelectTime(1);
                    }
                    break;
            }
        }
    };

    @Override
    public void handleCloudStartVideo(CloudRecordDevice device, int code) {
        // Code 0 is success. For single-clip mode, the first reply fixes the play start time and a
        // 120000 ms duration; later replies keep them, so tick offsets stay consistent.
        if (code == 0) { // success
            if (dataType == VideoDataType.CLOUD_SINGLE && device != null && !DataUtil.isEmpty(device.getCloudRecordPlayInfos())) {
                CloudRecordPlayInfo info = device.getCloudRecordPlayInfos().get(0);
                if (playStartTime == 0) {
                    playStartTime = info.getStartTime();
                    LogUtils.e("start play time："+playStartTime);
                    playDuration = 120000; // Playback duration 2 minutes
                }
            }
            // Data, prepare and start are called in this order, then fisheye settings are applied
            // for fisheye devices.
            videoPresenter.setCloudPlayData(device);
            videoPresenter.prepare();
            videoPresenter.startVideo();
            showFishEyeInstallOrientation(); // fish
        } else {
            // The error message is posted as MSG_TOAST, which also cancels loading.
            int resId;
            if (dataType == VideoDataType.CLOUD_SINGLE) {
                if (device == null) {
                    resId = R.string.open_record_error;
                } else {
                    resId = R.string.open_record_error;
                }
            } else {
                resId = R.string.cloud_play_failure;
            }
            Message message = new Message();
            message.what = MSG_TOAST;
            message.obj = getResources().getString(resId);
            mHandler.sendMessage(message);
        }
    }

    /**
     * fisheye play
     */
    private void showFishEyeInstallOrientation() {
        // Only fisheye devices get a camera type; display scene 0 maps to dome vertical, 1 to dome
        // horizontal, and other values leave the orientation as is.
        if (DeviceHelper.isFishDevice(mDevice)) {
            videoPresenter.setCameraType(FishUtil.getCameraType(mDevice));
            switch (FishUtil.getFishDisplayScene(mDevice.getDeviceId())) {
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
    public void handleSDStartVideo(SdRecordDevice device) {
        // SD playback uses the same prepare and start order as cloud playback.
        videoPresenter.setSDRecordData(device);
        videoPresenter.prepare();
        videoPresenter.startVideo();
        showFishEyeInstallOrientation(); // fish
    }

    /**
     * video callback
     */
    @Override
    public void showVideoState(String id, MediaState state) {
        LogUtils.e(":showVideoState:" + state);
        // Stored so the pause button knows whether to stop or restart.
        mVideoMediaState = state;
        switch (state) {
            case STARTED:
                // Stop the suspend timer of low power devices once the video is started
                if (DeviceFeatureHelper.isSuspend(DeviceCache.getInstance().getDevice(mDevice.getDeviceId()))) {
                    // The cached device is looked up again to check the suspend feature; if it has
                    // it, its suspend timer is stopped once video starts.
                    SuspendManager.getInstance(mDevice.getDeviceId()).stopTime();
                }
                break;
            case START_FAIL:
                hasContinuePlayVoice = false;
                break;
            case RUNNING:
                // Running video starts timeline scrolling in timeline modes, or enables the seek
                // bar and starts progress ticks in single-clip mode.
                if (dataType != VideoDataType.CLOUD_SINGLE) { // timeline playback
                    mTimeLineView.videoPlayOk();
                    mTimeLineView.startScroll();
                } else { // time bar
                    mSeekBar.setEnabled(true);
                    ivAlarmPlay.setEnabled(true);
                    ivAlarmPlay.setBackgroundResource(R.drawable.icon_f_back1_pause);
                    // Start the update progress bar timer
                    startProgressTimer();
                }
                mHandler.sendEmptyMessage(MSG_HIDE_TIMELINE);
                mHandler.sendEmptyMessage(MSG_LOAD_SUCC);
                // Audio that was on before a stop is reopened here; stopMediaVideo left
                // mVoiceState IDLE, so clickVoice starts it.
                if (hasContinuePlayVoice) {// Turn on the sound if it is continuing to play the sound
                    LogUtils.e("主动打开声音");
                    clickVoice();
                }
                break;
            case STOPPED:
                LogUtils.e("视频播放结束----------------------：");
                // In single-clip mode a stop enables play again and disables media buttons.
                if (dataType == VideoDataType.CLOUD_SINGLE) { // cloud single play
                    ivAlarmPlay.setEnabled(true);
                    ivAlarmPlay.setBackgroundResource(R.drawable.icon_f_back1_play);
                    mHandler.sendEmptyMessage(MSG_LOAD_ERROR);
                }
                break;
            case PAUSE:
                if (dataType != VideoDataType.CLOUD_SINGLE) { // Mine + Share interface
                    mTimeLineView.stopScroll(102);
                }
                break;
            case TIME_OUT:
                // A timeout in timeline modes drops the saved audio wish and lets the user scroll
                // to another point.
                if (dataType != VideoDataType.CLOUD_SINGLE) { // Mine + Share interface
                    // invalidate voice
                    hasContinuePlayVoice = false;
                    mTimeLineView.setCanScroll(true);
                    mTimeLineView.stopScroll(103);
                }
                break;
            // The end of a single clip closes the page; timeline modes ignore it.
            case END:
                if (dataType == VideoDataType.CLOUD_SINGLE) { // cloud single, play finish
                    finishPage();
                }
                break;
            default:
                break;
        }
    }

    // voice callback
    @Override
    public void showAudioState(MediaState state) {
        LogUtils.e("mVoiceState:" + state);
        // Audio states are acted on only after a voice click. Failures and timeouts reset the
        // voice state and drop the wish to restore audio; IDLE just closes it.
        if (isVoiceStartClick) {
            switch (state) {
                case STARTED:
                    mVoiceState = MediaState.RUNNING;
                    mHandler.sendEmptyMessage(MSG_VOICE_OPEN);
                    break;
                case STOP_FAIL:
                case START_FAIL:
                case TIME_OUT:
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
                default:
                    break;
            }
        }
    }

    @Override
    public void showTalkState(MediaState state) {

    }

    // record callback
    @Override
    public void showRecordState(MediaState state, String time, String filepath) {
        LogUtils.e("showRecordState:" + state + ";" + time + ";" + filepath);
        // Failures toast only when a file path came with them.
        switch (state) {
            case START_FAIL:
            case STOP_FAIL:
            case TIME_OUT:
                if (!TextUtils.isEmpty(filepath)) {
                    ToastUtil.show(R.string.record_start_failure);
                }
                break;
            // While recording runs, each callback with a path refreshes the shown elapsed time.
            case RUNNING:
                if (!TextUtils.isEmpty(filepath)) {
                    Message msg = new Message();
                    msg.what = MSG_SHOW_RECORD_TIME;
                    msg.obj = time;
                    mHandler.sendMessage(msg);
                }
                break;
            case IDLE:
                // IDLE with a path means a recording finished; its thumbnail is then shown.
                if (!TextUtils.isEmpty(filepath)) {
                    mHandler.sendEmptyMessage(MSG_HIDE_RECORD_TIME);
                    showRecordSnapView(filepath);
                }
                break;
            default:
                break;
        }
    }

    /**
     * screen shot callback
     */
    @Override
    public void showCaptureState(MediaState state, String filepath) {
    }

    /************************************ GestureView methods  **************************/
    @Override
    public void onDoubleClick() {
        LogUtils.d("onDoubleClick");
    }

    @Override
    public void onSingleClick(String id) {
        // In landscape, taps toggle the full-screen overlay only when the mode has playable
        // content. In portrait, taps close an open channel list and bring back the channel button.
        if (!ScreenUtil.isScreenPortrait(this)) {
            if (dataType == VideoDataType.DISK && mHasSDCard ||
                    dataType == VideoDataType.CLOUD && mDeviceCloudInfo != null && (mDeviceCloudInfo
                            .getCloudState() == CloudDetailState.OPENED_NORMAL || mDeviceCloudInfo.getCloudState()
                            == CloudDetailState.NEAR_EXPIRE) ||
                    dataType == VideoDataType.CLOUD_SINGLE) {
                if (llFullTop.getVisibility() == View.GONE) {
                    landscapeUIShow(View.VISIBLE);
                } else {
                    landscapeUIShow(View.GONE);
                }
            }
        } else { // Hide channel list
            if (llChannelVert.getVisibility() == View.VISIBLE) {
                llChannelVert.setVisibility(View.GONE);
                btnChannel.setVisibility(View.VISIBLE);
            }
        }
    }
}
