/*
 * Runs the live-video screen for one device, whether a single camera, a fisheye camera or a
 * multi-channel recorder, and keeps the on-screen controls in step with the player's state.
 * onCreate binds the views with ButterKnife, then initData builds the video and PTZ presenters for
 * the device from DeviceCache, initViews wires the listeners, initPlayer starts playback and
 * registerBroadCast listens for alarm pushes. Player callbacks such as showVideoState,
 * showRecordState, showAudioState and showTalkState update shared fields (mVoiceState, mTalkState,
 * currRecordState, mDeviceVideoStateMap) that later click handlers read. UI work from timers,
 * presenters and receivers goes through myHandler on the main looper. When a single-screen stream
 * reaches RUNNING, a chain runs through checkDeviceVersion, queryDeviceVersion,
 * checkVersionIsValid, queryDeviceConfig and sendJcp, and ends in onGetJCPInfo, which may switch
 * the door-lock controls on.
 */
package com.evderix.jcoplus.device.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.firmupgrade.checker.FirmwaveChecker;
import com.danale.firmupgrade.entity.DevFirmwaveInfo;
import com.danale.firmupgrade.util.UpgradeTypeUtil;
import com.danale.player.SPlayer;
import com.danale.player.content.UniqueId;
import com.danale.player.entity.Channel;
import com.danale.player.entity.MultiChannelDevice;
import com.danale.player.listener.MediaState;
import com.danale.player.listener.OnSingleClickListener;
import com.danale.player.window.ScreenType;
import com.danale.sdk.device.bean.Psp_PspInfo;
import com.danale.sdk.device.constant.DeviceType;
import com.danale.sdk.device.constant.FlipType;
import com.danale.sdk.device.constant.PTZ;
import com.danale.sdk.platform.constant.device.Feature;
import com.danale.sdk.platform.constant.device.GetType;
import com.danale.sdk.platform.constant.device.OnlineType;
import com.danale.sdk.platform.constant.device.SuspendLevel;
import com.danale.sdk.platform.constant.v3.message.PushMsgType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.platform.entity.v3.PushMsg;
import com.danale.sdk.platform.result.message.v3.GetDevMsgAbstractResult;
import com.danale.sdk.platform.service.MessageService;
import com.danale.sdk.sharepermission.DeviceSharePermissionHelper;
import com.danale.sdk.utils.device.DeviceFeatureHelper;
import com.danale.sdk.utils.device.DeviceHelper;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.adapter.DeviceScrollAdapter;
import com.evderix.jcoplus.device.bean.DeviceItemBean;
import com.evderix.jcoplus.device.constant.VideoDataType;
import com.evderix.jcoplus.device.lowpower.SuspendManager;
import com.evderix.jcoplus.device.presenter.impl.VideoPresenterImpl;
import com.evderix.jcoplus.device.util.AudioRouteManager;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device.view.IVideoOperationView;
import com.evderix.jcoplus.device.view.PanDialog;
import com.evderix.jcoplus.device.view.PspSetDialog;
import com.evderix.jcoplus.device.zoom.IPtzCtrlPresenter;
import com.evderix.jcoplus.device.zoom.IPtzCtrlView;
import com.evderix.jcoplus.device.zoom.PtzCtrlPreImpl;
import com.evderix.jcoplus.message.activity.AlarmMessageActivity;
import com.evderix.jcoplus.message.util.AlarmMessageUtil;
import com.evderix.jcoplus.setting.activity.DeviceSettingActivity;
import com.evderix.jcoplus.setting.presenter.IDeviceJcpCmdPresenter;
import com.evderix.jcoplus.setting.presenter.impl.DeviceJcpCmdPresenterImpl;
import com.evderix.jcoplus.setting.util.DeviceConfigHelper;
import com.evderix.jcoplus.setting.util.DeviceVersionHelper;
import com.evderix.jcoplus.setting.view.IJcpCmdView;
import com.evderix.jcoplus.share.activity.NewShareDeviceActivity;
import com.evderix.jcoplus.ui.ChannelTextView;
import com.evderix.jcoplus.ui.PanCircleView;
import com.evderix.jcoplus.ui.PopupWindowHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.VertListView;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AudioRecordUtil;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.FishUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.PermissionUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.SharedPreferencesUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;
import com.zrk.fisheye.render.FishEyeRender;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class VideoActivity extends BaseVideoActivity
        implements IPtzCtrlView, IJcpCmdView, IVideoOperationView, EasyPermissions.PermissionCallbacks {

    /**
     * Number of channel slots on each page of the horizontal NVR channel pager. It must match the
     * five ChannelTextView slots that findChannels looks up in channel_page. getCount,
     * initChannels and setChannelState all divide channel positions by this value.
     */
    private final int PAGE_SIZE = 5;

    /**
     * Tags passed to sendJcp that come back in onGetJCPInfo, so the reply can be matched to the
     * command that caused it. They are never sent to myHandler, so overlapping the handler's what
     * values does no harm.
     */
    private static final int CMD_CRUISE_SEND = 1;
    private static final int CMD_DEVOPT_SEND = 2;
    private static final int CMD_DOOR_SEND = 3;

    /**
     * What codes handled by myHandler. Together with the HANDLER_* values and CMD_SHOW_TOAST they
     * share one switch, so they must stay distinct from 0 to 8 and from each other.
     */
    private static final int CMD_CANCEL_LOADING = 10;
    private static final int CMD_SHOW_DOOR = 11;
    private static final int CMD_HIDE_DOOR = 12;
    /**
     * 定时刷新当前时间
     */
    private static final int HANDLER_REFRESH_LIVE_TIME = 0;
    /**
     * 刷新录像时间
     */
    private static final int HANDLER_REFRESH_RECORD_TIME = 1;
    /**
     * 停止录像
     */
    private static final int HANDLER_REFRESH_RECORD_STOP = 2;
    /**
     * 显示采集到的图片
     */
    private static final int HANDLER_SNAP_SHOW = 3;
    /**
     * 隐藏采集到的图片
     */
    private static final int HANDLER_SNAP_HIDE = 4;
    /**
     * 显示采集到的录像截图
     */
    private static final int HANDLER_RECORD_SHOW = 5;
    /**
     * 隐藏闪屏
     */
    private static final int HANDLER_SNAP_FLASH_HIDE = 6;

    /**
     * Adds a full-size coloured overlay on the player to give a flash effect after a snapshot or
     * recording. HANDLER_SNAP_FLASH_HIDE removes it 300 ms later.
     */
    private static final int HANDLER_SNAP_FLASH_SHOW = 7;

    /**
     * Redraws the message icon from mMsgHasRead. It is posted by the alarm receiver and by the
     * unread-count query.
     */
    private static final int HANDLER_MESSAGE_STATUS = 8;

    /**
     * Shows msg.obj as a toast on the main thread. showToast resolves the string resource before
     * it posts.
     */
    private static final int CMD_SHOW_TOAST = 9;

    /**
     * Name entered in the preset dialog. It is kept so that doPsp can pass it to the pan dialog
     * once the add succeeds.
     */
    private String pspName;
    /**
     * Marker strings set to "add", "call" or "delete" before a preset request. doPsp checks them
     * in that order to decide which result message to show, then clears the one it used to an
     * empty string.
     */
    private String addSuccess;
    private String callLocation;
    private String deleteSuccess;

    /**
     * 标题栏
     */
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    /**
     * 设备播放区域
     */
    @BindView(R.id.splayer)
    SPlayer splayer;
    /**
     * 上部分 截图，录像时间
     */
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    /**
     * 底部功能按钮
     */
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * 时间，星期
     */
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_week)
    TextView tvWeek;

    /**
     * 录像时显示的地方
     */
    @BindView(R.id.ll_record_time)
    LinearLayout llRecordTime;
    /**
     * 录像时间
     */
    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;

    /**
     * 截图或者录像返回的图标，可点击截图预览页面
     */
    @BindView(R.id.iv_snap_show)
    ImageView ivSnapShow;
    /**
     * 点击截图，录像时，是否显示截图
     */
    @BindView(R.id.ll_show_snap)
    RelativeLayout llShowSnap;
    /**
     * 录像图片上显示的播放图标
     */
    @BindView(R.id.iv_snap_show_play)
    ImageView ivSnapPlay;
    /**
     * 分屏切换
     */
    @BindView(R.id.iv_screen)
    ImageView ivScreen;
    @BindView(R.id.iv_set)
    ImageView ivSet;
    /**
     * 质量按钮
     */
    @BindView(R.id.iv_quality)
    ImageView ivQuality;
    /**
     * 开启录像
     */
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    /**
     * 截取抓拍
     */
    @BindView(R.id.iv_capture)
    ImageView ivCapture;
    /**
     * 设备消息
     */
    @BindView(R.id.iv_msg)
    ImageView ivMessage;
    /**
     * 云录像
     */
    @BindView(R.id.iv_cloud)
    ImageView ivCloud;
    /**
     * 云台
     */
    @BindView(R.id.iv_ptz)
    ImageView ivPtz;
    /**
     * 鱼眼安装方式
     */
    @BindView(R.id.iv_display)
    ImageView ivDisplay;
    /**
     * 开始|结束 语音对讲
     */
    @BindView(R.id.iv_talk)
    ImageView ivTalk;
    @BindView(R.id.iv_talk_door)
    ImageView ivTalkDoor;
    /**
     * 开始|结束 开启语音
     */
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    /**
     * 全屏
     */
    @BindView(R.id.iv_full)
    ImageView ivFull;
    @BindView(R.id.iv_pan)
    ImageView ivPan;

    @BindView(R.id.iv_door)
    ImageView ivDoor;

    @BindView(R.id.iv_play_pan_up)
    ImageView ivPlayPanUp;
    @BindView(R.id.iv_play_pan_right)
    ImageView ivPlayPanRight;
    @BindView(R.id.iv_play_pan_down)
    ImageView ivPlayPanDown;
    @BindView(R.id.iv_play_pan_left)
    ImageView ivPlayPanLeft;

    @BindView(R.id.iv_f_pan_top)
    ImageButton ivPanTop;
    @BindView(R.id.iv_f_pan_right)
    ImageButton ivPanRight;
    @BindView(R.id.iv_f_pan_bottom)
    ImageButton ivPanBottom;
    @BindView(R.id.iv_f_pan_left)
    ImageButton ivPanLeft;

    @BindView(R.id.pull_refresh_list)
    ListView listView;

    @BindView(R.id.rl_top_time)
    RelativeLayout rlTopTime;
    /**
     * 云台控制
     */
    @BindView(R.id.rl_play_pan)
    RelativeLayout rlPlayPan;
    @BindView(R.id.ll_video_pan_all)
    LinearLayout llVideoPanAll;
    /**
     * 全屏
     */
    @BindView(R.id.rl_full_top)
    RelativeLayout rlFullTop;
    @BindView(R.id.rl_full_bottom)
    RelativeLayout rlFullBottom;
    @BindView(R.id.iv_full_title)
    TextView tvFullTitle;

    @BindView(R.id.iv_full_back)
    ImageButton ivFullBack;
    @BindView(R.id.iv_full_more)
    ImageView ivFullMore;
    @BindView(R.id.iv_full_display)
    ImageView ivFullDisplay;

    @BindView(R.id.iv_full_screen)
    ImageView ivFullScreen;
    @BindView(R.id.iv_full_set)
    ImageView ivFullSet;

    @BindView(R.id.iv_full_quality)
    ImageView ivFullQuality;
    @BindView(R.id.iv_full_flip_type)
    ImageView ivFullFlipType;

    @BindView(R.id.iv_full_record)
    ImageView ivFullRecord;
    @BindView(R.id.iv_full_capture)
    ImageView ivFullCapture;
    @BindView(R.id.iv_full_talk)
    ImageView ivFullTalk;
    @BindView(R.id.iv_full_voice)
    ImageView ivFullVoice;

    @BindView(R.id.iv_full_pan)
    ImageView ivFullPan;
    @BindView(R.id.iv_full_ptz)
    ImageView ivFullPtz;
    @BindView(R.id.rl_full_ptz)
    RelativeLayout rlFullPtz;
    @BindView(R.id.iv_full_zoomin)
    ImageView ivFullZoomin;
    @BindView(R.id.iv_full_zoomout)
    ImageView ivFullZoomout;
    @BindView(R.id.ll_full_zoom)
    LinearLayout llFullZoom;
    @BindView(R.id.iv_full_curise)
    ImageView ivFullCruise;
    @BindView(R.id.rl_image)
    RelativeLayout rlImage;

    @BindView(R.id.ll_full_icon)
    LinearLayout llFullIcon;

    @BindView(R.id.fl_channel_view)
    FrameLayout mChannelView;
    @BindView(R.id.btn_channel)
    Button btnChannel;
    @BindView(R.id.channel_pager)
    ViewPager mChannelPager;
    @BindView(R.id.vert_channel_list)
    VertListView vertListView;
    @BindView(R.id.ll_channel_vert)
    LinearLayout llChannelVert;

    @BindView(R.id.panCircleView)
    PanCircleView panCircleView;

    /**
     * True while the full-screen cruise button is toggled on. It is reset to false each time the
     * full-screen PTZ panel opens, whatever the device is actually doing.
     */
    private boolean isCruising;
    /**
     * Skips the first onResume, because initPlayer already starts the video. Later resumes, such
     * as a return from settings, restart playback.
     */
    private boolean isResume;
    /**
     * Set when the user starts talk. showTalkState ignores callbacks while this is false, so only
     * user-initiated sessions drive the talk icons.
     */
    private boolean isTalkStartClick;
    /**
     * Same gate for showAudioState. It stays true after STARTED so that the later IDLE from a stop
     * is still processed.
     */
    private boolean isVoiceStartClick;
    private boolean isFishEye;
    /**
     * When true, the next snapshot delivered to showSnapView is a preset capture. It then opens
     * the preset-naming dialog instead of the preview thumbnail.
     */
    private boolean mPspSnap;
    private boolean mMsgHasRead;
    /**
     * Set once in initData. It selects channel-based behaviour throughout: ScreenType.Channel,
     * channel buttons, and Channel objects in player windows instead of Device objects.
     */
    private boolean mDeviceIsNVR;
    private boolean mIsDoor;
    private boolean mRecordOpenedVoice;    // 录像时是否打开了声音

    private PTZ ptz;

    /**
     * Set whenever mDeviceId switches to another device. The next sendJcp sees it and rebuilds the
     * JCP presenter for the new id, so commands never go to the previous device.
     */
    private boolean deviceChanged;
    private DeviceScrollAdapter deviceScrollAdapter;

    private IPtzCtrlPresenter ptzCtrlPresenter;
    private IDeviceJcpCmdPresenter presenter;

    private PopupWindowHelper popupWindowHelperQuality;
    private View.OnTouchListener mTouchListener;

    private HorizontalChannelAdapter mHoriChannelAdapter;
    private VerticalChannelAdapter mVertChannelAdapter;

    /**
     * Records whether the player is currently sized square (1:1, as for fisheye) rather than 16:9.
     * resizePlayerFactor compares it with the wanted shape and resizes only on change.
     */
    private boolean mIsFishEyeOfPreDevice;

    private AlarmPushBroadcastReceiver mDeviceAlarmPushReceiver;

    private AudioRouteManager mAudioRouteManager;

    /**
     * Fires every 1000 ms on a Timer thread and posts HANDLER_REFRESH_LIVE_TIME, so the clock text
     * is always updated on the main looper.
     */
    private Timer mSystemTimer;
    Vibrator vibrator;

    /**
     * Channel numbers 1..N of an NVR, or just [1] for a single-channel device. The list index
     * equals channel minus one throughout the adapters and clickChannel.
     */
    private List<Integer> mChannels = new ArrayList<>();
    /**
     * Keyed by zero-based channel index; the value is true when that channel is already shown in a
     * player window. clickChannel refuses to select such a channel, and both adapters colour their
     * buttons from it.
     */
    private SparseArray<Boolean> mChannelsSelected = new SparseArray<>();
    /**
     * Keyed by zero-based window slot; the value is the channel number shown there, or 0 for none.
     * fourScreenSwitchChannel treats any value above 0 as selected.
     */
    private SparseIntArray mSelectedChannels = new SparseIntArray();
    /**
     * Page of four channels shown in four-screen mode: channel index divided by 4, so index 9
     * gives page 2 (channels 9 to 12).
     */
    private int mNVRCurrPage = 0;
    /**
     * One-based channel used for PTZ, quality, flip and JCP commands. It changes only when an NVR
     * channel is chosen.
     */
    private int mChannel = 1;
    private int pspId;
    private Vibrator mVibrator;


    /**
     * Last flip type confirmed by the device or reported by it. changeFlipUI compares against it
     * to skip requests that change nothing, and recoverFlipUI highlights it.
     */
    private FlipType mFlipType = FlipType.UPRIGHT;
    /**
     * The user's sound choice. While a recording runs it may differ from the real audio, which
     * recording turns on by itself; clickRecord uses it to decide whether to stop audio when
     * recording ends.
     */
    private MediaState mVoiceState = MediaState.IDLE;
    private MediaState mTalkState = MediaState.IDLE;
    /**
     * Becomes RUNNING only when showRecordState reports RUNNING with a file path, and IDLE on
     * stop, failure or when single-screen controls are disabled.
     */
    private MediaState currRecordState = MediaState.IDLE;
    private String mCurrPicturePath;
    private String mCurrRecordPath;
    private PopupWindowHelper popupWindowHelperFlip;
    private PanDialog mPanDialog;

    /**
     * Layout params of the channel button captured in portrait. cancelFullScreen restores them
     * after setFullScreen replaced them with absolute margins.
     */
    private RelativeLayout.LayoutParams lpOldChannel;

    private LinearLayout llFlipUp;
    private LinearLayout llFlipDown;
    private LinearLayout llFlipHori;
    private LinearLayout llFlipVert;
    private ImageView popFlipUp;
    private ImageView popFlipDown;
    private ImageView popFlipHori;
    private ImageView popFlipVert;
    private TextView tvFlipUp;
    private TextView tvFlipDown;
    private TextView tvFlipHori;
    private TextView tvFlipVert;

    /**
     * Last MediaState reported for each device id. currentDeviceIsPlay reads it to decide whether
     * controls may be enabled when focus moves to another window.
     */
    private Map<String, MediaState> mDeviceVideoStateMap = new HashMap<>();

    private View popViewQuality;
    private View popViewFlip;
    private Button btnQualityHD;
    private Button btnQualityBalance;
    private Button btnQualitySmooth;

    /**
     * Created lazily and reused for every flash. It is detached from any previous parent before
     * being added again, because adding a view that already has a parent throws.
     */
    private View snapFlashView;
    /**
     * True while sound was switched off only to allow one-way talk. Stopping talk then turns sound
     * back on. Stream stop, timeout, resume and disabled controls clear it so that sound is not
     * restored out of context.
     */
    private boolean mPlayContinueVoice;

    /**
     * Bound to the main looper so the Timer thread, presenter callbacks and broadcast receiver can
     * all change views safely by posting what codes here.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {

        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_SNAP_HIDE:
                    ivSnapPlay.setVisibility(View.GONE);
                    llShowSnap.setVisibility(View.GONE);
                    break;
                // Sent once per second by startSystemTimer; it rewrites both the time string and
                // the weekday.
                case HANDLER_REFRESH_LIVE_TIME:
                    tvTime.setText(DateTimeUtil.getCurrTimeString());
                    tvWeek.setText(DateTimeUtil.getWeekOfDate(VideoActivity.this));
                    break;

                // msg.obj is the elapsed-time text from showRecordState. The record buttons switch
                // to their stop icons, and the time strip is brought in front of the player.
                case HANDLER_REFRESH_RECORD_TIME:
                    ivRecord.setBackgroundResource(R.drawable.icon_stop_record1);
                    ivFullRecord.setBackgroundResource(R.drawable.icon_f_stop_record);
                    llRecordTime.setVisibility(View.VISIBLE);
                    llRecordTime.bringToFront();
                    tvRecordTime.setText(msg.obj + "");
                    break;

                case HANDLER_REFRESH_RECORD_STOP:
                    // 结束录像，停止计时
                    tvRecordTime.setText("");
                    llRecordTime.setVisibility(View.GONE);
                    ivRecord.setBackgroundResource(R.drawable.icon_record1);
                    ivFullRecord.setBackgroundResource(R.drawable.icon_f_record);

                    break;

                // Shows the snapshot thumbnail only if the file exists on disk and decodes.
                // Otherwise the preview stays hidden.
                case HANDLER_SNAP_SHOW: {
                    String path = (String) msg.obj;
                    File file = new File(path);
                    if (file.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        // 获取照片
                        Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(file.getAbsolutePath());
                        if (bitmap != null) {
                            ivSnapShow.setImageBitmap(bitmap);
                        }
                    }
                    break;
                }
                // The thumbnail path is derived from the recording path with FileUtil and the
                // ".mp4" extension. The play badge is also shown, which clickPicture uses to tell
                // a recording preview from a photo.
                case HANDLER_RECORD_SHOW: {
                    String recordPath = (String) msg.obj;
                    String thumPath = FileUtil.getRecordFileThumbPath(JcoApplication.get().getUserName(), recordPath, ".mp4");
                    File recordFile = new File(thumPath);
                    if (recordFile.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        ivSnapPlay.setVisibility(View.VISIBLE);
                        // 获取照片
                        Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(recordFile.getAbsolutePath());
                        if (bitmap != null) {
                            ivSnapShow.setImageBitmap(bitmap);
                        }
                    }
                    break;
                }
                // Builds the flash overlay on first use and stretches it over the whole player
                // with MATCH_PARENT params.
                case HANDLER_SNAP_FLASH_SHOW:
                    if (snapFlashView == null) {
                        snapFlashView = new View(VideoActivity.this);
                        snapFlashView.setBackgroundColor(getResources().getColor(R.color.quality_bg));
                    }
                    if (snapFlashView.getParent() != null) {
                        ((ViewGroup) snapFlashView.getParent()).removeView(snapFlashView);
                    }
                    RelativeLayout.LayoutParams relLayoutParams = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT);
                    splayer.addView(snapFlashView, relLayoutParams);
                    break;
                // Removing the overlay when it is not attached does nothing, so a late hide after
                // another flash is harmless.
                case HANDLER_SNAP_FLASH_HIDE:
                    if (snapFlashView != null) {
                        splayer.removeView(snapFlashView);
                    }
                    break;
                // icon_alart marks everything as read and icon_alart_yes marks unread messages,
                // the same mapping initViews uses at startup.
                case HANDLER_MESSAGE_STATUS:
                    if (mMsgHasRead) {
                        ivMessage.setBackgroundResource(R.drawable.icon_alart);
                    } else {
                        ivMessage.setBackgroundResource(R.drawable.icon_alart_yes);
                    }
                    break;
                case CMD_SHOW_TOAST:
                    ToastUtil.show((String) msg.obj);
                    break;

                // Lets code off the main thread, such as onSendJcpSucc, close the loading
                // indicator.
                case CMD_CANCEL_LOADING:
                    cancelLoading();
                    break;
                // Door devices replace the talk and cloud buttons with the door and door-talk
                // buttons; CMD_HIDE_DOOR swaps them back.
                case CMD_SHOW_DOOR:
                    ivTalk.setVisibility(View.GONE);
                    ivDoor.setVisibility(View.VISIBLE);

                    ivCloud.setVisibility(View.GONE);
                    ivTalkDoor.setVisibility(View.VISIBLE);
                    break;
                case CMD_HIDE_DOOR:
                    ivTalk.setVisibility(View.VISIBLE);
                    ivDoor.setVisibility(View.GONE);
                    ivCloud.setVisibility(View.VISIBLE);
                    ivTalkDoor.setVisibility(View.GONE);
                    break;
            }
        }

    };

    /**
     * On API 33 and above the receiver is registered as not exported, so only this app can deliver
     * to it. Below that, senders must hold JcoApplication.BROADCAST_PERMISSION. The receiver is
     * unregistered in onDestroy.
     */
    private void registerBroadCast() {
        mDeviceAlarmPushReceiver = new AlarmPushBroadcastReceiver();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mDeviceAlarmPushReceiver, new IntentFilter("JCO_ACTION_ALARM_MSG"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mDeviceAlarmPushReceiver, new IntentFilter("JCO_ACTION_ALARM_MSG"), JcoApplication.BROADCAST_PERMISSION, null);
        }
    }

    /**
     * Entry point for opening the screen. device_id must be a key present in DeviceCache or the
     * activity closes at once. msgHasRead picks the initial message icon and defaults to true when
     * missing.
     */
    public static void startActivity(Context context, String deviceId, boolean msgHasRead) {
        Intent intent = new Intent();
        intent.setClass(context, VideoActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("msgHasRead", msgHasRead);
        context.startActivity(intent);
    }

    /**
     * Views must be bound before initData, because initData creates VideoPresenterImpl with
     * splayer and may set up the NVR channel pager. If the device is not cached, views, player and
     * receiver are all left untouched.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        // The layout is designed for portrait, so a landscape launch is forced back to portrait
        // before binding.
        if (!ScreenUtil.isScreenPortrait(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        ButterKnife.bind(this);
        initData();
        if (mDevice != null) {
            initViews();
            initPlayer();
            registerBroadCast();
        } else {
            ActivityStackUtil.remove(this);
        }
    }

    /**
     * Wires every listener and popup on the screen, once per creation. It relies on mDevice being
     * non-null, which onCreate checks.
     */
    private void initViews() {
        tlTitle.setTitleText(mDevice.getAlias());
        tlTitle.setLeftButtonListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // Only devices owned by the user (GetType.MINE) get the share button in the title bar;
        // shared devices keep it hidden.
        if (mDevice.getGetType() == GetType.MINE) {
            tlTitle.setRightBackground(R.drawable.icon_share_1);
            tlTitle.setRightVisibility(View.VISIBLE);
            tlTitle.setRightButtonListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mContext, NewShareDeviceActivity.class);
                    intent.putExtra("device_id", mDeviceId);
                    startActivity(intent);
                }
            });
        }

        if (DeviceUtil.deviceSupportPan(mDevice)) {
            showPanView(true);
        } else {
            showPanView(false);
        }

        // Single taps matter only in landscape, where they cycle the overlays. An open device or
        // channel list is closed and the controls come back; otherwise the top and bottom bars
        // toggle. The PTZ panel is hidden in both bar cases.
        splayer.setOnSingleClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(final View view) {
                if (!ScreenUtil.isScreenPortrait(VideoActivity.this)) {
                    if (listView.getVisibility() == View.VISIBLE
                            || llChannelVert.getVisibility() == View.VISIBLE) {
                        listView.setVisibility(View.GONE);
                        llChannelVert.setVisibility(View.GONE);
                        rlFullTop.setVisibility(View.VISIBLE);
                        rlFullBottom.setVisibility(View.VISIBLE);
                        fullPtzDisplay();
                    } else {
                        if (rlFullTop.getVisibility() == View.VISIBLE) {
                            rlFullTop.setVisibility(View.GONE);
                            rlFullBottom.setVisibility(View.GONE);
                            llVideoPanAll.setVisibility(View.GONE);
                        } else {
                            rlFullTop.setVisibility(View.VISIBLE);
                            rlFullBottom.setVisibility(View.VISIBLE);
                            llVideoPanAll.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });

        ///===========画质设置==========
        popViewQuality = LayoutInflater.from(this).inflate(R.layout.layout_video_quality, null);
        // The three quality buttons send 100, 50 and 1. transferVideoQuality later maps any value
        // above 60 to high, above 30 to medium and the rest to low, so each button lands in its
        // own tier.
        btnQualityHD = (Button) popViewQuality.findViewById(R.id.btn_hd);
        btnQualityBalance = (Button) popViewQuality.findViewById(R.id.btn_balance);
        btnQualitySmooth = (Button) popViewQuality.findViewById(R.id.btn_smooth);
        popupWindowHelperQuality = new PopupWindowHelper(popViewQuality);

        btnQualityHD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowHelperQuality.dismiss();
                setVideoQuality(100);
            }
        });

        btnQualityBalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowHelperQuality.dismiss();
                setVideoQuality(50);
            }
        });

        btnQualitySmooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowHelperQuality.dismiss();
                setVideoQuality(1);
            }
        });

        ivFullQuality.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (llVideoPanAll.getVisibility() == View.VISIBLE) {
                    llVideoPanAll.setVisibility(View.GONE);
                }
                popupWindowHelperQuality.showFromTopCenter(v);
            }
        });

        ivQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowHelperQuality.showFromTopCenter(v);
            }
        });

        ///==========画面翻转==========
        popViewFlip = LayoutInflater.from(this).inflate(R.layout.layout_flip_type, null);
        popFlipUp = (ImageView) popViewFlip.findViewById(R.id.iv_flip_up);
        popFlipHori = (ImageView) popViewFlip.findViewById(R.id.iv_flip_hori);
        popFlipVert = (ImageView) popViewFlip.findViewById(R.id.iv_flip_vert);
        popFlipDown = (ImageView) popViewFlip.findViewById(R.id.iv_flip_rotate);

        tvFlipUp = (TextView) popViewFlip.findViewById(R.id.tv_flip_up);
        tvFlipDown = (TextView) popViewFlip.findViewById(R.id.tv_flip_rotate);
        tvFlipHori = (TextView) popViewFlip.findViewById(R.id.tv_flip_hori);
        tvFlipVert = (TextView) popViewFlip.findViewById(R.id.tv_flip_vert);

        llFlipUp = (LinearLayout) popViewFlip.findViewById(R.id.ll_flip_up);
        llFlipDown = (LinearLayout) popViewFlip.findViewById(R.id.ll_flip_rotate);
        llFlipHori = (LinearLayout) popViewFlip.findViewById(R.id.ll_flip_hori);
        llFlipVert = (LinearLayout) popViewFlip.findViewById(R.id.ll_flip_vert);

        // Each choice passes through changeFlipUI, which sends a request only if it differs from
        // mFlipType. Picking the current type leaves the popup open.
        llFlipUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFlipUI(FlipType.UPRIGHT);
            }
        });
        llFlipHori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFlipUI(FlipType.HORIZONTAL);
            }
        });
        llFlipVert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFlipUI(FlipType.VERTICAL);
            }
        });
        llFlipDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeFlipUI(FlipType.TURN180);
            }
        });

        popupWindowHelperFlip = new PopupWindowHelper(popViewFlip);

        // recoverFlipUI runs after the popup is shown, so it highlights mFlipType even if another
        // option was selected last time.
        ivFullFlipType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llVideoPanAll.getVisibility() == View.VISIBLE) {
                    llVideoPanAll.setVisibility(View.GONE);
                }
                popupWindowHelperFlip.showAsPopUp(v);
                recoverFlipUI(mFlipType);
            }
        });

        ///全屏云台
        ivFullPan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the panel shows cruise, PTZ arrows and zoom buttons only when the device
                // supports them. The cruise button always starts unselected.
                if (llVideoPanAll.getVisibility() == View.GONE) {
                    llVideoPanAll.setVisibility(View.VISIBLE);
                    isCruising = false;
                    if (DeviceConfigHelper.getInstance().getDeviceSupportCruise(mDeviceId)) {
                        ivFullCruise.setVisibility(View.VISIBLE);
                        ivFullCruise.setSelected(false);
                    } else {
                        ivFullCruise.setVisibility(View.GONE);
                    }

                    if (DeviceUtil.deviceSupportPTZ(mDevice)) {
                        rlFullPtz.setVisibility(View.VISIBLE);
                    } else {
                        rlFullPtz.setVisibility(View.GONE);
                    }
                    if (DeviceUtil.deviceSupportZoom(mDevice)) {
                        llFullZoom.setVisibility(View.VISIBLE);
                    } else {
                        llFullZoom.setVisibility(View.GONE);
                    }
                } else {
                    llVideoPanAll.setVisibility(View.GONE);
                }
            }
        });

        // One listener serves the four arrow buttons and both zoom buttons. It sends a PTZ command
        // on every touch event and returns true, which consumes the event so the button keeps
        // receiving move and up events.
        mTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Aligns the direction-arrow overlay with the player before any arrow is shown,
                // because the player may have been moved by clickPan or a screen change.
                rlPlayPan.setLayoutParams(splayer.getLayoutParams());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        v.setPressed(true);
                        // Directions are sent reversed: the left button sends MOVE_RIGHT, the top
                        // button MOVE_DOWN and so on. The animated arrow shown still matches the
                        // pressed button. Zoom buttons send their own direction unchanged.
                        if (v == ivPanLeft) {
                            ptz = PTZ.MOVE_RIGHT;

                            ivPlayPanLeft.setVisibility(View.VISIBLE);
                            AnimationDrawable anim = (AnimationDrawable) ivPlayPanLeft.getBackground();
                            anim.start();
                        } else if (v == ivPanRight) {
                            ptz = PTZ.MOVE_LEFT;
                            ivPlayPanRight.setVisibility(View.VISIBLE);
                            AnimationDrawable anim = (AnimationDrawable) ivPlayPanRight.getBackground();
                            anim.start();

                        } else if (v == ivPanTop) {
                            ptz = PTZ.MOVE_DOWN;
                            ivPlayPanUp.setVisibility(View.VISIBLE);
                            AnimationDrawable anim = (AnimationDrawable) ivPlayPanUp.getBackground();
                            anim.start();

                        } else if (v == ivPanBottom) {
                            ptz = PTZ.MOVE_UP;
                            ivPlayPanDown.setVisibility(View.VISIBLE);
                            AnimationDrawable anim = (AnimationDrawable) ivPlayPanDown.getBackground();
                            anim.start();

                        } else if (v == ivFullZoomout) {
                            ptz = PTZ.ZOOM_OUT;
                        } else if (v == ivFullZoomin) {
                            ptz = PTZ.ZOOM_IN;
                        }
                        break;
                    // Release sends PTZ.STOP and hides every arrow, whichever one was shown.
                    case MotionEvent.ACTION_UP:
                        ptz = PTZ.STOP;
                        v.setPressed(false);

                        ivPlayPanLeft.setVisibility(View.GONE);
                        ivPlayPanUp.setVisibility(View.GONE);
                        ivPlayPanRight.setVisibility(View.GONE);
                        ivPlayPanDown.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                // Runs for every action. Any action other than down or up, such as a move, resends
                // the last stored ptz value.
                if (ptzCtrlPresenter != null) {
                    ptzCtrlPresenter.ptzControl(mDevice, ptz, mChannel);
                }
                return true;
            }
        };

        ivPanLeft.setOnTouchListener(mTouchListener);
        ivPanRight.setOnTouchListener(mTouchListener);
        ivPanTop.setOnTouchListener(mTouchListener);
        ivPanBottom.setOnTouchListener(mTouchListener);
        ivFullZoomin.setOnTouchListener(mTouchListener);
        ivFullZoomout.setOnTouchListener(mTouchListener);

        // Toggles cruise on the device. The command with "-cmd 1" is sent when cruising starts and
        // the one with "-cmd 2" when it stops. The button state flips at once, without waiting for
        // the reply; the reply only closes the loading indicator.
        ivFullCruise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCruising) {
                    isCruising = false;
                    ivFullCruise.setSelected(false);
                    doJcpCruise("pelcod20ctrl -type 3 -cmd 2 -data2 0");
                } else {
                    isCruising = true;
                    ivFullCruise.setSelected(true);
                    doJcpCruise("pelcod20ctrl -type 3 -cmd 1 -data2 0");
                }

            }
        });

        if (mMsgHasRead) {
            ivMessage.setBackgroundResource(R.drawable.icon_alart);
        } else {
            ivMessage.setBackgroundResource(R.drawable.icon_alart_yes);
        }

        // Saved here because setFullScreen replaces the button's params, and cancelFullScreen
        // needs the portrait ones back.
        lpOldChannel = (RelativeLayout.LayoutParams) btnChannel.getLayoutParams();
    }

    /**
     * Hides or shows the pan button's parent container, not just the button, so its whole slot in
     * the bottom bar disappears.
     */
    private void showPanView(boolean flag) {
        View parentView = ((View) ivPan.getParent());
        parentView.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Sends the flip request only on a real change. The popup closes first, and mFlipType is
     * updated later in setVideoFlipTypeSucc, so a failed request leaves the previous type in
     * place.
     */
    private void changeFlipUI(FlipType flipType) {
        if (flipType != mFlipType) {
            popupWindowHelperFlip.dismiss();
            videoPresenter.setVideoFlipType(mDeviceId, mChannel, flipType);
        }

    }

    /**
     * Highlights the selected flip option with its "_pre" icon and gray_148 text, and sets the
     * other three to "_nor" icons with white text.
     */
    private void recoverFlipUI(FlipType type) {
        switch (type) {
            case UPRIGHT:
                popFlipDown.setBackgroundResource(R.drawable.ico_f_down_nor);
                popFlipHori.setBackgroundResource(R.drawable.ico_f_hori_nor);
                popFlipVert.setBackgroundResource(R.drawable.ico_f_vert_nor);
                popFlipUp.setBackgroundResource(R.drawable.ico_f_up_pre);

                tvFlipDown.setTextColor(getResources().getColor(R.color.white));
                tvFlipHori.setTextColor(getResources().getColor(R.color.white));
                tvFlipVert.setTextColor(getResources().getColor(R.color.white));
                tvFlipUp.setTextColor(getResources().getColor(R.color.gray_148));
                break;
            case HORIZONTAL:
                popFlipDown.setBackgroundResource(R.drawable.ico_f_down_nor);
                popFlipHori.setBackgroundResource(R.drawable.ico_f_hori_pre);
                popFlipVert.setBackgroundResource(R.drawable.ico_f_vert_nor);
                popFlipUp.setBackgroundResource(R.drawable.ico_f_up_nor);

                tvFlipDown.setTextColor(getResources().getColor(R.color.white));
                tvFlipHori.setTextColor(getResources().getColor(R.color.gray_148));
                tvFlipVert.setTextColor(getResources().getColor(R.color.white));
                tvFlipUp.setTextColor(getResources().getColor(R.color.white));
                break;
            case VERTICAL:
                popFlipDown.setBackgroundResource(R.drawable.ico_f_down_nor);
                popFlipHori.setBackgroundResource(R.drawable.ico_f_hori_nor);
                popFlipVert.setBackgroundResource(R.drawable.ico_f_vert_pre);
                popFlipUp.setBackgroundResource(R.drawable.ico_f_up_nor);

                tvFlipDown.setTextColor(getResources().getColor(R.color.white));
                tvFlipHori.setTextColor(getResources().getColor(R.color.white));
                tvFlipVert.setTextColor(getResources().getColor(R.color.gray_148));
                tvFlipUp.setTextColor(getResources().getColor(R.color.white));
                break;
            case TURN180:
                popFlipDown.setBackgroundResource(R.drawable.ico_f_down_pre);
                popFlipHori.setBackgroundResource(R.drawable.ico_f_hori_nor);
                popFlipVert.setBackgroundResource(R.drawable.ico_f_vert_nor);
                popFlipUp.setBackgroundResource(R.drawable.ico_f_up_nor);

                tvFlipDown.setTextColor(getResources().getColor(R.color.gray_148));
                tvFlipHori.setTextColor(getResources().getColor(R.color.white));
                tvFlipVert.setTextColor(getResources().getColor(R.color.white));
                tvFlipUp.setTextColor(getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
    }

    /**
     * Moves the player below the top bar and locks the orientation with NOSENSOR while the pan
     * dialog is open; closePanDialog undoes both. removeRule exists only from API 17, so older
     * versions just add the BELOW rule.
     */
    @OnClick(R.id.iv_pan)
    void clickPan() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) splayer.getLayoutParams();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.removeRule(RelativeLayout.CENTER_IN_PARENT);
        }
        params.addRule(RelativeLayout.BELOW, R.id.ll_top);
        splayer.setLayoutParams(params);
        rlImage.setLayoutParams(splayer.getLayoutParams());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        // Callbacks from PanDialog. Direction, preset call, preset set and preset delete each go
        // to ptzCtrlPresenter or videoPresenter. The markers set here tell doPsp which request
        // finished.
        PanDialog.OnDialogCallback callback = new PanDialog.OnDialogCallback() {
            @Override
            public void onClose(PanDialog dialog) {
                // onClose and the dismiss listener both reach this code. Whichever runs first
                // nulls mPanDialog, so closePanDialog restores the layout only once.
                if (mPanDialog != null) {
                    mPanDialog.dismiss();
                    mPanDialog = null;
                    closePanDialog();
                }
            }

            @Override
            public void onPtz(PTZ mPTZ) {
                if (mPTZ != null) {
                    rlPlayPan.setLayoutParams(splayer.getLayoutParams());
                    // The dialog's directions are reversed the same way as the full-screen arrows:
                    // MOVE_LEFT becomes MOVE_RIGHT, MOVE_UP becomes MOVE_DOWN. STOP passes through
                    // and hides the arrows.
                    switch (mPTZ) {
                        case MOVE_LEFT:
                            mPTZ = PTZ.MOVE_RIGHT;
                            ivPlayPanLeft.setVisibility(View.VISIBLE);
                            AnimationDrawable anim = (AnimationDrawable) ivPlayPanLeft.getBackground();
                            anim.start();
                            break;
                        case MOVE_RIGHT:
                            mPTZ = PTZ.MOVE_LEFT;
                            ivPlayPanRight.setVisibility(View.VISIBLE);
                            AnimationDrawable anim2 = (AnimationDrawable) ivPlayPanRight.getBackground();
                            anim2.start();
                            break;
                        case MOVE_UP:
                            mPTZ = PTZ.MOVE_DOWN;
                            ivPlayPanUp.setVisibility(View.VISIBLE);
                            AnimationDrawable anim3 = (AnimationDrawable) ivPlayPanUp.getBackground();
                            anim3.start();
                            break;
                        case MOVE_DOWN:
                            mPTZ = PTZ.MOVE_UP;
                            ivPlayPanDown.setVisibility(View.VISIBLE);
                            AnimationDrawable anim4 = (AnimationDrawable) ivPlayPanDown.getBackground();
                            anim4.start();
                            break;
                        case STOP:
                            ivPlayPanLeft.setVisibility(View.GONE);
                            ivPlayPanUp.setVisibility(View.GONE);
                            ivPlayPanRight.setVisibility(View.GONE);
                            ivPlayPanDown.setVisibility(View.GONE);
                            break;
                        default:
                            break;
                    }
                    if (ptzCtrlPresenter != null) {
                        ptzCtrlPresenter.ptzControl(mDevice, mPTZ, mChannel);
                    }
                }
            }

            @Override
            public void onCallPsp(int pspId) {
                // Preset id 0 is ignored. A call only sets the "call" marker, so doPsp clears it
                // without showing a message.
                if (pspId != 0 && ptzCtrlPresenter != null) {
                    ptzCtrlPresenter.callPsp(mDevice, mChannel, pspId);
                    callLocation = "call";
                }
            }

            @Override
            public void onSetPsp(int id) {
                // The id is kept for the name dialog in showSnapView. mPspSnap makes the capture
                // requested here open that dialog instead of the normal preview.
                pspId = id;
                LogUtils.e("pspId++++++" + pspId);
                mPspSnap = true;
                videoPresenter.devicePspCapture(mDeviceId, id);
            }

            @Override
            public void onDetelePsp(final Psp_PspInfo psp) {
                // Deletion asks for confirmation first. It then shows loading, sets the "delete"
                // marker and hands the existing preset to setPsp; doPsp reports the outcome and
                // clears the marker.
                if (psp != null && ptzCtrlPresenter != null) {
                    SureDialog.create(VideoActivity.this, getResources().getString(R.string.delete_psp) + "“" + psp.getPsp_name() + "”")
                            .setOnDialogCallback(new SureDialog.OnDialogCallback() {
                                @Override
                                public void onCancel(SureDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onOk(SureDialog dialog) {
                                    dialog.dismiss();
                                    loading();
                                    deleteSuccess = "delete";
                                    ptzCtrlPresenter.setPsp(mDevice, mChannel, psp);
                                }
                            }).show();
                }
            }
        };

        mPanDialog = PanDialog.create(mContext, mDevice, mChannel).setOnDialogCallback(callback);
        mPanDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mPanDialog != null) {
                    mPanDialog.dismiss();
                    mPanDialog = null;
                    closePanDialog();
                }
            }
        });
        mPanDialog.show();
    }

    /**
     * Reverses clickPan: the player is centred again, BELOW is removed only where removeRule
     * exists, the image layer copies the player's params, and the orientation follows the sensor
     * again.
     */
    private void closePanDialog() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) splayer.getLayoutParams();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            params.removeRule(RelativeLayout.BELOW);
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        splayer.setLayoutParams(params);
        rlImage.setLayoutParams(splayer.getLayoutParams());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Only requests a landscape orientation. The layout changes happen in setFullScreen, which
     * this class overrides from its base.
     */
    @OnClick(R.id.iv_full)
    void clickFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    @OnClick(R.id.iv_full_back)
    void clickCancelFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    /**
     * Toggles between single and multi-window view. Leaving single view disables controls.
     * Entering it makes the selected window's device current and enables controls only if that
     * device last reported RUNNING. Any exception, or an empty window, returns before multiply()
     * is called, so the view does not change.
     */
    @OnClick({R.id.iv_screen, R.id.iv_full_screen})
    void clickScreen() {
        if (splayer.isIntegrate()) {
            singleScreenIconEnable(false);
        } else {
            try {
                if (splayer.get(splayer.getCurrentSelectedIndex()) == null) {
                    LogUtils.e("设备不存在");
                    return;
                }
                // On an NVR the windows hold channels, not Device objects, so the device stays the
                // same and controls wait for the next RUNNING state.
                if (!mDeviceIsNVR) {
                    Device tempDevice = (Device) splayer.get(splayer.getCurrentSelectedIndex());
                    if (tempDevice == null) {
                        return;
                    }
                    mDeviceId = tempDevice.getDeviceId();
                    mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
                    deviceChanged = true;

                    if (currentDeviceIsPlay()) {
                        singleScreenIconEnable(true);
                    } else {
                        singleScreenIconEnable(false);
                    }
                } else {
                    singleScreenIconEnable(false);
                }
            } catch (Exception e) {
                return;
            }
        }
        videoPresenter.multiply();
    }

    /**
     * Toggles recording through the presenter. If a recording is being stopped and the user never
     * switched sound on, the audio that recording started by itself is stopped too. The flag is
     * reset so the next recording can auto-start audio again.
     */
    @OnClick({R.id.iv_record, R.id.iv_full_record})
    void clickRecord() {
        mRecordOpenedVoice = false;
        if (currRecordState == MediaState.RUNNING && mVoiceState == MediaState.IDLE) {
            videoPresenter.stopAudio();
            LogUtils.e("关闭录像时，没有主动打开声音的，关闭声音");
        }
        videoPresenter.clickRecord();
    }

    /**
     * Clears mPspSnap so this snapshot shows the normal preview, even if a preset capture was
     * pending.
     */
    @OnClick({R.id.iv_capture, R.id.iv_full_capture})
    void clickCapture() {
        mPspSnap = false;
        videoPresenter.capture();
    }

    /**
     * Sends the door-lock command with the CMD_DOOR_SEND tag and vibrates for 30 ms. The loading
     * indicator is closed by onGetJCPInfo for that tag or by onSendJcpSucc.
     */
    @OnClick(R.id.iv_door)
    void clickHoomDoor() {
        loading();
        sendJcp("doorlockcfg -act set", CMD_DOOR_SEND);
        vibrator.vibrate(30);
    }

    /**
     * Starts or stops talk. Clicks are ignored while a start or stop is in progress. The buttons
     * stay disabled until showTalkState reports a result, except when the pre-M recorder check
     * fails.
     */
    @OnClick({R.id.iv_talk, R.id.iv_full_talk, R.id.iv_talk_door})
    void clickTalk() {

        if (mTalkState == MediaState.STARTING
                || mTalkState == MediaState.STOPPING) {
            return;
        }
        if (!PermissionUtil.checkAudioPermission(this)) {
            return;
        }
        ivTalk.setEnabled(false);
        ivFullTalk.setEnabled(false);
        ivTalkDoor.setEnabled(false);
        if (mTalkState == MediaState.IDLE) {
            // Before Android M runtime permissions, the permission check cannot detect a blocked
            // microphone, so AudioRecordUtil probes whether recording works.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !AudioRecordUtil.audioRecordIsCanUse(mContext)) {
                ToastUtil.show(R.string.permission_must_audio);
                ivTalk.setEnabled(true);
                ivFullTalk.setEnabled(true);
                ivTalkDoor.setEnabled(true);
            } else {
                // For devices that can only talk one way, playing sound is turned off before talk
                // starts. mPlayContinueVoice records that so the stop branch turns sound back on.
                if (mDevice.getFeatures().contains(Feature.SUPPORT_ONE_WAY_TALK)
                        && mVoiceState == MediaState.RUNNING) {
                    // 设备支持单向对讲功能 单向对讲的时候 ，关闭声音再对讲，关闭对讲后恢复声音状态
                    clickVoice();
                    mPlayContinueVoice = true;
                }
                if (mVibrator == null) {
                    mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                }
                mVibrator.vibrate(100);
                // The icons switch to the talking state before the device confirms. showTalkState
                // reverts them on START_FAIL, TIME_OUT or STOP_FAIL.
                ivTalk.setBackgroundResource(R.drawable.icon_talk_yes1);
                ivTalkDoor.setBackgroundResource(R.drawable.icon_talk_yes1_door);
                ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_yes);
                isTalkStartClick = true;
                videoPresenter.startTalk();
            }
        } else {
            ivTalk.setBackgroundResource(R.drawable.icon_talk_no);
            ivTalkDoor.setBackgroundResource(R.drawable.icon_talk_no1_door);
            ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_no);
            videoPresenter.stopTalk();

            if(mPlayContinueVoice) {
                // 单向对讲，对讲后恢复声音
                mPlayContinueVoice = false;
                clickVoice();
            }

        }
    }


    /**
     * Toggles playback sound. While a recording runs, audio is already on for the recording, so
     * only the user's choice and the icons flip; clickRecord uses that choice when the recording
     * stops.
     */
    @OnClick({R.id.iv_voice, R.id.iv_full_voice})
    void clickVoice() {
        if (currRecordState == MediaState.RUNNING) {
            if (mVoiceState == MediaState.IDLE) {
                mVoiceState = MediaState.RUNNING;
                ivVoice.setBackgroundResource(R.drawable.icon_voice_yes1);
                ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_yes);
            } else {
                mVoiceState = MediaState.IDLE;
                ivVoice.setBackgroundResource(R.drawable.icon_voice_no1);
                ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no);
            }
            return;
        }
        // Outside recording, the buttons stay disabled and mVoiceState stays as it is until
        // showAudioState reports the result.
        ivVoice.setEnabled(false);
        ivFullVoice.setEnabled(false);

        isVoiceStartClick = true;
        if (mVoiceState == MediaState.IDLE) {
            // A one-way device cannot play sound during talk, so active talk is stopped first.
            // mPlayContinueVoice is cleared because the user has now chosen sound directly.
            if (mDevice.getFeatures().contains(Feature.SUPPORT_ONE_WAY_TALK) &&
                    mTalkState == MediaState.RUNNING) {
                clickTalk();
            }
            mPlayContinueVoice = false;
            // The headset receiver is registered only while sound plays and is unregistered on
            // stop and in onDestroy.
            mAudioRouteManager.changeFollowPriority();
            mAudioRouteManager.registerHeadsetBroadcastReceiver();
            // 开启声音
            ivVoice.setBackgroundResource(R.drawable.icon_voice_yes1);
            ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_yes);
            videoPresenter.startAudio();
        } else if (mVoiceState == MediaState.RUNNING) {
            mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
            ivVoice.setBackgroundResource(R.drawable.icon_voice_no1);
            ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no);
            videoPresenter.stopAudio();
        }
    }

    @OnClick(R.id.iv_snap_show_play)
    void clickRecordPlay() {
        if (!TextUtils.isEmpty(mCurrRecordPath)) {
            myHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
            Intent intent = new Intent(VideoActivity.this, PlaybackActivity.class);
            intent.putExtra("record_path", mCurrRecordPath);
            startActivity(intent);
        }

    }

    /**
     * The play badge is visible only for recording thumbnails, so this opens the picture page only
     * when the thumbnail is a snapshot and a path exists.
     */
    @OnClick(R.id.iv_snap_show)
    void clickPicture() {
        if (ivSnapPlay.getVisibility() == View.GONE && mCurrPicturePath != null) {
            myHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
            FileUtil.toPictureInfoPage(VideoActivity.this, mCurrPicturePath);
        }
    }

    /**
     * In landscape, hides the control bars and opens a side list. For cameras it lists online
     * devices other than NVRs; for an NVR it lists channels and returns before the device list is
     * built.
     */
    @OnClick(R.id.iv_full_more)
    void clickFullMore() {
        rlFullTop.setVisibility(View.GONE);
        rlFullBottom.setVisibility(View.GONE);
        llVideoPanAll.setVisibility(View.GONE);

        if (!mDeviceIsNVR) {
            listView.setVisibility(View.VISIBLE);
        } else {
            // 竖屏通道
            llChannelVert.setVisibility(View.VISIBLE);

            //刷新竖屏通道
            if (mVertChannelAdapter == null) {
                mVertChannelAdapter = new VerticalChannelAdapter();
                vertListView.setAdapter(mVertChannelAdapter);
            } else {
                mVertChannelAdapter.notifyDataSetChanged();
            }
            return;
        }
        //加载设备列表
        if (deviceScrollAdapter == null) {
            deviceScrollAdapter = new DeviceScrollAdapter(VideoActivity.this,
                    DeviceCache.getInstance().getOnlineDeviceCacheListExceptNVR(),
                    getDeviceIdsInScreen());
            listView.setAdapter(deviceScrollAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Devices already on screen and offline devices are rejected. Otherwise the
                    // chosen device replaces the selected window's device and becomes current.
                    // deviceChanged forces a new JCP presenter, and the PTZ icon and fisheye
                    // display are recomputed for the new device.
                    DeviceItemBean bean = (DeviceItemBean) parent.getAdapter().getItem(position);
                    List<String> inScreenData = getDeviceIdsInScreen();
                    if (inScreenData.contains(bean.getDeviceId())) {
                        LogUtils.d("设备已经在播放...");
                        return;
                    } else {
                        if (bean.getOnlineType() == OnlineType.ONLINE) {
                            mDeviceId = bean.getDeviceId();
                            mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
                            deviceChanged = true;
                            tlTitle.setTitleText(mDevice.getAlias());
                            tvFullTitle.setText(mDevice.getAlias());
                            videoPresenter.replaceWith(mDeviceId);
                            deviceScrollAdapter.update(getDeviceIdsInScreen());
                            deviceScrollAdapter.notifyDataSetChanged();

                            fullPtzDisplay();
                            setFishEyeDisplayScene();

                        } else {
                            ToastUtil.show(R.string.dev_is_offline);
                            return;
                        }
                    }
                }
            });
        } else {
            deviceScrollAdapter.update(getDeviceIdsInScreen());
            deviceScrollAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.iv_set, R.id.iv_full_set})
    void clickDeviceSetting() {
        Intent intent = new Intent(this, DeviceSettingActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
    }

    /**
     * Marks unread messages as read locally and through AlarmMessageUtil before opening the
     * message list, so the icon is already correct on return.
     */
    @OnClick(R.id.iv_msg)
    void clickDeviceMessage() {
        if (!mMsgHasRead) {
            // 设置设备有消息 未读变成已读状态
            mMsgHasRead = true;
            AlarmMessageUtil.setPushMsgRead(mDevice.getDeviceId());
            ivMessage.setBackgroundResource(R.drawable.icon_alart);
        }

        // 查看设备消息
        Intent intent = new Intent(this, AlarmMessageActivity.class);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
    }

    @OnClick(R.id.iv_cloud)
    void clickCloud() {
        SDAndCloudRecordActivity.startActivity(this, mDeviceId, mChannel, null, 0L);
    }

    /**
     * Toggles the stored fisheye install scene. Scene 0 (shown with icon_f_instop) switches to
     * DOME_HORIZONTAL and stores 1; scene 1 switches to DOME_VERTICAL and stores 0. Any other
     * stored value leaves everything unchanged.
     */
    @OnClick({R.id.iv_display, R.id.iv_full_display})
    void clickDisplay() {
        switch (FishUtil.getFishDisplayScene(mDeviceId)) {
            case 0:
                videoPresenter.setInstallOrientation(FishEyeRender.DisplayScene.DOME_HORIZONTAL);
                FishUtil.setFishDisplayScene(mDeviceId, 1);
                ivFullDisplay.setBackgroundResource(R.drawable.icon_f_inssid);
                ivDisplay.setBackgroundResource(R.drawable.icon_f_inssid);
                break;
            case 1:
                videoPresenter.setInstallOrientation(FishEyeRender.DisplayScene.DOME_VERTICAL);
                FishUtil.setFishDisplayScene(mDeviceId, 0);
                ivFullDisplay.setBackgroundResource(R.drawable.icon_f_instop);
                ivDisplay.setBackgroundResource(R.drawable.icon_f_instop);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the intent extras and resolves the device. On a miss it removes the activity and
     * returns before any presenter exists, which is why onCreate checks mDevice again.
     */
    private void initData() {

        mMsgHasRead = getIntent().getBooleanExtra("msgHasRead", true);
        mDeviceId = getIntent().getStringExtra("device_id");
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);

        VideoDataType mType = VideoDataType.ONLINE_IPC;
        if (null == mDevice) {
            ActivityStackUtil.remove(this);
            return;
        } else {
            // NVRs use the ONLINE_NVR data type and need their channel lists and pager before
            // initPlayer; other devices keep ONLINE_IPC.
            if (DeviceUtil.deviceIsNVR(mDevice)) {
                mType = VideoDataType.ONLINE_NVR;
                mDeviceIsNVR = true;
                resumeChannels();
                initNVRChannelView();
            }
            videoPresenter = new VideoPresenterImpl(this, mType, splayer);
            ptzCtrlPresenter = new PtzCtrlPreImpl(this);
            // Fisheye devices are only flagged here. Other devices that are suspended get a
            // CANCEL_SUSPEND request so that they wake before streaming.
            if (DeviceHelper.isFishDevice(mDevice)) {
                isFishEye = true;
            } else {
                // 打开一个设备必须是 唤醒模式
                if (DeviceFeatureHelper.isSuspend(mDevice)) {
                    SuspendManager.suspend(mDevice, SuspendLevel.CANCEL_SUSPEND);
                }
            }
            startSystemTimer();
        }
    }

    /**
     * For N channels, adds 1..N and pre-selects the first four as the default four-window set. For
     * example N = 8 gives slots 0..3 holding channels 1..4, with indexes 4..7 marked unselected. A
     * one-channel device only gets channel 1 in the list.
     */
    private void resumeChannels() {
        if (1 != mDevice.getChannelNum()) {
            for (int i = 1; i <= mDevice.getChannelNum(); i++) {
                mChannels.add(i);

                if (i > 0 && i < 5) {
                    mSelectedChannels.put(i - 1, i);
                    mChannelsSelected.put(i - 1, true);
                } else {
                    mChannelsSelected.put(i - 1, false);
                }
            }
        } else {
            mChannels.add(1);
        }
    }

    /**
     * 初始化NVR通道
     */
    private void initNVRChannelView() {
        mChannelView.setVisibility(View.VISIBLE);

        mChannelPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LogUtils.e("onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mHoriChannelAdapter = new HorizontalChannelAdapter();
        mChannelPager.setAdapter(mHoriChannelAdapter);
        // Colours each channel button from mSelectedChannels straight away, which creates the page
        // views in the adapter cache before the pager shows them.
        mHoriChannelAdapter.updateChannels();
    }

    /**
     * Sizes the player from the screen width: 16:9 by default and 1:1 for fisheye. For example a
     * 1080 px width gives a 607.5 px 16:9 height, or 1080 px square. It then loads the data
     * source, disables controls until RUNNING and starts the stream only for online devices.
     */
    private void initPlayer() {
        mAudioRouteManager = new AudioRouteManager(mContext);

        DisplayMetrics metrics = getDisplayMetrics();
        float factor = 16f / 9;
        if (isFishEye) {
            factor = 1;
            mIsFishEyeOfPreDevice = true;
            if (DeviceHelper.isFishDevice(mDevice)) {
                ivDisplay.setVisibility(View.VISIBLE);
                if (FishUtil.getFishDisplayScene(mDeviceId) == 1) {
                    ivDisplay.setBackgroundResource(R.drawable.icon_f_inssid);
                } else if (FishUtil.getFishDisplayScene(mDeviceId) == 0) {
                    ivDisplay.setBackgroundResource(R.drawable.icon_f_instop);
                }
            }
        }

        if (mDeviceIsNVR) {
            videoPresenter.initPlay(metrics.widthPixels, factor, ScreenType.Channel);
        } else {
            videoPresenter.initPlay(metrics.widthPixels, factor, ScreenType.Four);
        }

        // Split NVRs are given a 7 by 7 int matrix, all zeros, inside a MultiChannelDevice; every
        // other type is loaded by id.
        if (mDevice.getDeviceType() == DeviceType.NVR_SPLIT) {
            int[][] matrix = new int[7][7];
            MultiChannelDevice multiDevice = new MultiChannelDevice(mDevice, matrix);
            videoPresenter.setMultiChanData(multiDevice);
        } else {
            videoPresenter.setData(mDeviceId);
        }
        singleScreenIconEnable(false);
        rlImage.setLayoutParams(splayer.getLayoutParams());
        ivSet.setEnabled(true);
        ivFullSet.setEnabled(true);
        // The cloud button is enabled here only for non-NVR devices that are owned, or shared with
        // SD or cloud viewing permission. singleScreenIconEnable recomputes it later anyway.
        if (!DeviceUtil.deviceIsNVR(mDevice)) {
            if (mDevice.getGetType() == GetType.MINE) {
                ivCloud.setEnabled(true);
            } else {
                if (DeviceSharePermissionHelper.isGivenSDCloudWatchPermission(mDevice)
                        || DeviceSharePermissionHelper.isGivenCloudWatchPermission(mDevice)) {
                    ivCloud.setEnabled(true);
                }
            }
        }

        // prepare runs at once and startVideo 200 ms later on a Handler created on the main
        // thread. The fisheye camera type and install scene are applied after the start; writing
        // back the same scene value leaves the preference unchanged.
        if (mDevice.getOnlineType() == OnlineType.ONLINE) {
            videoPresenter.prepare();
            new Handler().postDelayed(() -> {

                videoPresenter.startVideo();
                if (isFishEye) {
                    videoPresenter.setCameraType(FishUtil.getCameraType(mDevice));
                    switch (FishUtil.getFishDisplayScene(mDeviceId)) {
                        case 0:
                            videoPresenter.setInstallOrientation(FishEyeRender.DisplayScene.DOME_VERTICAL);
                            FishUtil.setFishDisplayScene(mDeviceId, 0);
                            break;
                        case 1:
                            videoPresenter.setInstallOrientation(FishEyeRender.DisplayScene.DOME_HORIZONTAL);
                            FishUtil.setFishDisplayScene(mDeviceId, 1);
                            break;
                        default:
                            break;
                    }
                }
            }, 200);
        }

        // Single cameras and fisheye cameras switch the player to single-window view of this
        // device straight away; NVRs start in their channel grid.
        if (mDevice.getDeviceType() == DeviceType.IPC || mDevice.getDeviceType() == DeviceType.FISH_EYE_IPC) {
            splayer.integrate(new UniqueId.DeviceId(mDeviceId));
        }
    }

    /**
     * Cancels any previous timer before creating a new one, so only one ticks. The first tick runs
     * at once (delay 0), then every 1000 ms.
     */
    private void startSystemTimer() {
        if (mSystemTimer != null) {
            mSystemTimer.cancel();
            mSystemTimer = null;
        }

        mSystemTimer = new Timer();
        mSystemTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                myHandler.sendEmptyMessage(HANDLER_REFRESH_LIVE_TIME);
            }
        }, 0, 1000);
    }

    private void stopSystemTimer() {
        if (mSystemTimer != null) {
            mSystemTimer.cancel();
            mSystemTimer = null;
        }
    }

    /**
     * Stops the clock and unregisters the alarm receiver and headset receiver. The null checks
     * cover the case where onCreate returned early and never created them.
     */
    @Override
    protected void onDestroy() {
        stopSystemTimer();
        if (mDeviceAlarmPushReceiver != null) {
            unregisterReceiverSafe(mDeviceAlarmPushReceiver);
        }
        if (mAudioRouteManager != null) {
            mAudioRouteManager.unregisterHeadsetBroadcastReceiver();
        }
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Clears the pending sound restore, since talk state from before pausing no longer
        // applies.
        mPlayContinueVoice = false;

        if (isResume) {
            videoPresenter.startVideo();
        } else {
            isResume = true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void setVideoQuality(int value) {
        videoPresenter.setVideoQuality(mDeviceId, mChannel, value);
    }

    /**
     * Maps a quality value to an icon tier and stores the tier's canonical value (100, 50 or 1)
     * for the device. For example 75 becomes high and stores 100, 45 becomes medium and stores 50,
     * and 30 becomes low and stores 1. Every branch sets a resource id, so the icons are always
     * updated.
     */
    private void transferVideoQuality(int value) {
        int resId = 0;
        int refFullId = 0;
        if (value > 60) {
            resId = R.drawable.icon_hires;
            refFullId = R.drawable.icon_f_hires;
            SharedPreferencesUtil.setDeviceVideoQuality(mDeviceId, 100);
        } else if (value > 30) {
            resId = R.drawable.icon_midres;
            refFullId = R.drawable.icon_f_midres;
            SharedPreferencesUtil.setDeviceVideoQuality(mDeviceId, 50);
        } else {
            resId = R.drawable.icon_lowres;
            refFullId = R.drawable.icon_f_lowres;
            SharedPreferencesUtil.setDeviceVideoQuality(mDeviceId, 1);
        }
        if (resId > 0) {
            ivQuality.setBackgroundResource(resId);
            ivFullQuality.setBackgroundResource(refFullId);
        }
    }

    @Override
    protected void setVideoOperationDisabled() {
        singleScreenIconEnable(false);

    }

    /**
     * Records each device's state for currentDeviceIsPlay. STARTED stops the wake timer of
     * suspend-capable devices. RUNNING in single view enables controls, takes a thumbnail for
     * cameras, loads flip and quality, and starts the version and config chain.
     */
    @Override
    public void showVideoState(String id, MediaState state) {
        LogUtils.e(id + ";" + state + ";" + splayer.isIntegrate());
        if (mDeviceVideoStateMap != null) {
            mDeviceVideoStateMap.put(id, state);
        }
        switch (state) {
            case STARTED:
                if (DeviceFeatureHelper.isSuspend(DeviceCache.getInstance().getDevice(id))) {
                    SuspendManager.getInstance(id).stopTime();
                }
                break;
            case RUNNING:
                // 单屏时视频开播后，启用操作按钮
                if (splayer.isIntegrate()) {
                    singleScreenIconEnable(true);
                    if (!mDeviceIsNVR) {
                        videoPresenter.deviceCapture(mDeviceId);
                    }
                    singleScreenWork();
                    checkDeviceVersion();
                }
                break;
            case STOPPED:
                mPlayContinueVoice = false;
                break;
            case TIME_OUT:
                mPlayContinueVoice = false;
                break;
        }
    }

    /**
     * Failures reset the record state only when a file path came with them. RUNNING posts the
     * elapsed time and auto-starts audio once per recording. IDLE after RUNNING resets the buttons
     * and shows the recording's thumbnail.
     */
    @Override
    public void showRecordState(MediaState state, String time, String filepath) {
        switch (state) {
            case START_FAIL:
            case TIME_OUT:
            case STOP_FAIL:
                if (!TextUtils.isEmpty(filepath)) {
                    currRecordState = MediaState.IDLE;
                    ToastUtil.show(R.string.record_start_failure);
                }
                break;
            case RUNNING:
                if (!TextUtils.isEmpty(filepath)) {
                    Message msg = new Message();
                    msg.what = HANDLER_REFRESH_RECORD_TIME;
                    msg.obj = time;
                    myHandler.sendMessage(msg);
                    currRecordState = MediaState.RUNNING;
                    // 若未开启音频，则打开
                    if (mVoiceState == MediaState.IDLE && !mRecordOpenedVoice) {
                        mRecordOpenedVoice = true;
                        videoPresenter.startAudio();
                    }
                }
                break;

            case IDLE:
                if (!TextUtils.isEmpty(filepath) && currRecordState == MediaState.RUNNING) {
                    currRecordState = MediaState.IDLE;
                    myHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_STOP);
                    showRecordSnapView(filepath);
                }
                break;
        }
    }


    /**
     * Only callbacks after a user click are applied. STARTED marks sound as running. Any stop,
     * failure or timeout marks it idle, re-enables the buttons and clears the click flag; failures
     * and timeouts also show a toast.
     */
    @Override
    public void showAudioState(MediaState state) {
        LogUtils.d("mVoiceState:" + state);
        if (isVoiceStartClick) {
            switch (state) {

                case STARTED:
                    ivVoice.setEnabled(true);
                    ivFullVoice.setEnabled(true);
                    mVoiceState = MediaState.RUNNING;
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_yes1);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_yes);
                    break;
                case START_FAIL:
                case STOP_FAIL:
                case IDLE:
                case TIME_OUT:
                    ivVoice.setEnabled(true);
                    ivFullVoice.setEnabled(true);
                    mVoiceState = MediaState.IDLE;
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_no1);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no);
                    if (state == MediaState.START_FAIL
                            || state == MediaState.STOP_FAIL
                            || state == MediaState.TIME_OUT) {
                        ToastUtil.show(R.string.audio_start_failure);
                        isVoiceStartClick = false;
                    } else {
                        isVoiceStartClick = false;
                    }
                    break;
            }
        }
    }


    /**
     * Only user-started sessions are tracked. STARTING and STOPPING are stored so that clickTalk
     * ignores taps during transitions. STARTED, STOPPED and failures re-enable the buttons and set
     * the final state; failures also show a toast.
     */
    @Override
    public void showTalkState(MediaState state) {


        LogUtils.d("showTalkState:" + state);
        if (isTalkStartClick) {
            switch (state) {
                case STARTED:
                    mTalkState = MediaState.RUNNING;
                    ivTalk.setEnabled(true);
                    ivTalkDoor.setEnabled(true);
                    ivFullTalk.setEnabled(true);
                    ivTalk.setBackgroundResource(R.drawable.icon_talk_yes1);
                    ivTalkDoor.setBackgroundResource(R.drawable.icon_talk_yes1_door);
                    ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_yes);
                    break;

                case START_FAIL:
                case TIME_OUT:
                case STOP_FAIL:
                    mTalkState = MediaState.IDLE;
                    ivTalk.setEnabled(true);
                    ivTalkDoor.setEnabled(true);
                    ivFullTalk.setEnabled(true);
                    ToastUtil.show(R.string.talk_start_failure);
                    ivTalk.setBackgroundResource(R.drawable.icon_talk_no1);
                    ivTalkDoor.setBackgroundResource(R.drawable.icon_talk_no1_door);
                    ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_no);
                    isTalkStartClick = false;

                    break;
                case STOPPED:
                    mTalkState = MediaState.IDLE;
                    ivTalk.setEnabled(true);
                    ivTalkDoor.setEnabled(true);
                    ivFullTalk.setEnabled(true);
                    ivTalk.setBackgroundResource(R.drawable.icon_talk_no1);
                    ivTalkDoor.setBackgroundResource(R.drawable.icon_talk_no1_door);
                    ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_no);
                    isTalkStartClick = false;
                    break;
                case STARTING:
                    mTalkState = MediaState.STARTING;

                    break;
                case STOPPING:
                    mTalkState = MediaState.STOPPING;
                    break;
            }
        }
    }

    @Override
    protected void setViewVisibility(int visibility) {
        tlTitle.setVisibility(visibility);
        llTop.setVisibility(visibility);
        llBottom.setVisibility(visibility);

    }

    /**
     * Stops the clock and releases the player before removing the activity from the stack, so
     * playback does not outlive the screen.
     */
    @Override
    protected void finishPage() {
        stopSystemTimer();
        videoPresenter.release();
        ActivityStackUtil.remove(this);
    }

    /**
     * In multi-window view the full-screen title is empty and the per-device icon row and display
     * button are hidden, because no single device is in focus.
     */
    private void setFullScreenIntegrate(boolean isIntegrate) {
        llFullIcon.setVisibility(isIntegrate ? View.VISIBLE : View.GONE);
        ivFullDisplay.setVisibility(isIntegrate ? View.VISIBLE : View.GONE);

        tvFullTitle.setText(isIntegrate ? mDevice.getAlias() : "");
    }

    /**
     * Prepares the landscape layout. For an NVR the channel strip is hidden and the channel button
     * is pinned to the right edge, vertically centred, with absolute margins.
     */
    @Override
    protected void setFullScreen(Activity activity) {
        super.setFullScreen(activity);
        rlFullTop.setVisibility(View.VISIBLE);
        rlFullBottom.setVisibility(View.VISIBLE);
        setFullScreenIntegrate(splayer.isIntegrate());
        setFishEyeDisplayScene();
        fullPtzDisplay();
        resizePlayerFactor(false);
        if (popupWindowHelperQuality != null) {
            popupWindowHelperQuality.dismiss();
        }

        if (mDeviceIsNVR) {
            mChannelView.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Left margin is the screen width minus 25 dp minus 2 px, and top and bottom are half
            // of the height minus 25 dp. For example 1920 x 1080 px at density 3 gives 1920 - 75 -
            // 2 = 1843 px on the left, and (int)(1080 - 75) / 2 = 502 px above and below.
            params.setMargins((int) (getDisplayMetrics().widthPixels - 25 * ScreenUtil.getScreenDensity(mContext)) - 2,
                    (int) (getDisplayMetrics().heightPixels - 25 * ScreenUtil.getScreenDensity(mContext)) / 2,
                    2,
                    (int) (getDisplayMetrics().heightPixels - 25 * ScreenUtil.getScreenDensity(mContext)) / 2);
            btnChannel.setLayoutParams(params);

        }

        rlImage.setLayoutParams(splayer.getLayoutParams());
    }

    /**
     * Restores the portrait layout: overlays and lists are hidden, both popups are dismissed, and
     * the player is resized with fromFullScreen true so its aspect ratio is always recomputed.
     */
    @Override
    protected void cancelFullScreen(Activity activity) {
        super.cancelFullScreen(activity);
        rlFullTop.setVisibility(View.GONE);
        rlFullBottom.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        llVideoPanAll.setVisibility(View.GONE);
        setFishEyeDisplayScene();
        resizePlayerFactor(true);
        if (popupWindowHelperQuality != null) {
            popupWindowHelperQuality.dismiss();
        }
        if (popupWindowHelperFlip != null) {
            popupWindowHelperFlip.dismiss();
        }

        if (mDeviceIsNVR) {
            mChannelView.setVisibility(View.VISIBLE);
            llChannelVert.setVisibility(View.GONE);
            btnChannel.setLayoutParams(lpOldChannel);
        }

        rlImage.setLayoutParams(splayer.getLayoutParams());
    }

    /**
     * Sets which controls can be used from the play state and the user's rights. Disabling also
     * resets sound and talk state. If a recording is running, it is toggled off through the
     * presenter after currRecordState is set to IDLE, so showRecordState shows no thumbnail for
     * it.
     */
    private void singleScreenIconEnable(boolean isEnable) {

        if (!isEnable) {
            isVoiceStartClick = false;
            isTalkStartClick = false;
            mPlayContinueVoice = false;
            mVoiceState = MediaState.IDLE;
            mTalkState = MediaState.IDLE;
            ivVoice.setBackgroundResource(R.drawable.icon_voice_no1);
            ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no);
            ivTalk.setBackgroundResource(R.drawable.icon_talk_no1);
            ivTalkDoor.setBackgroundResource(R.drawable.icon_talk_no1_door);
            ivFullTalk.setBackgroundResource(R.drawable.icon_f_talk_no);
            ivDoor.setBackgroundResource(R.drawable.icon_door_no1);
            if (currRecordState == MediaState.RUNNING) {
                currRecordState = MediaState.IDLE;
                myHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_STOP);
                myHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
                videoPresenter.clickRecord();
            }
        }

        ivFullQuality.setEnabled(isEnable);
        ivQuality.setEnabled(isEnable);
        ivFullFlipType.setEnabled(isEnable);
        ivRecord.setEnabled(isEnable);
        ivFullRecord.setEnabled(isEnable);
        ivCapture.setEnabled(isEnable);
        ivFullCapture.setEnabled(isEnable);
        // For an NVR, settings, share, message and cloud stay enabled whatever isEnable is, and
        // full-screen pan is hidden. For other devices, settings stay usable in single view and
        // the title shows the alias only when enabled.
        if (mDeviceIsNVR) {
            ivSet.setEnabled(true);
            ivFullSet.setEnabled(true);
            tlTitle.setRightEnable(true);
            ivFullPan.setVisibility(View.GONE);
        } else {
            ivSet.setEnabled(splayer.isIntegrate() ? true : isEnable);
            ivFullSet.setEnabled(splayer.isIntegrate() ? true : isEnable);
            tlTitle.setRightEnable(isEnable);
            tlTitle.setTitleText(isEnable ? mDevice.getAlias() : "");
        }

        // Owners get every control following isEnable. Shared devices get each group only when the
        // matching permission is granted: alarm push for messages, talk for talk and sound, SD or
        // cloud viewing for cloud, settings for settings, and live control for pan.
        if (mDevice.getGetType() == GetType.MINE) {
            tlTitle.setRightVisibility(isEnable ? View.VISIBLE : View.GONE);
            if (isEnable) {
                tlTitle.setRightBackground(R.drawable.icon_share_1);
            }
            if (mDeviceIsNVR) {
                ivMessage.setEnabled(true);
                ivCloud.setEnabled(true);
            } else {
                ivMessage.setEnabled(splayer.isIntegrate() ? true : isEnable);
                ivCloud.setEnabled(splayer.isIntegrate() ? true : isEnable);
            }
            ivPtz.setEnabled(isEnable);
            ivFullPtz.setEnabled(isEnable);
            ivTalk.setEnabled(isEnable);
            ivTalkDoor.setEnabled(isEnable);
            ivFullTalk.setEnabled(isEnable);
            ivVoice.setEnabled(isEnable);
            ivFullVoice.setEnabled(isEnable);
            ivDoor.setEnabled(isEnable);

            if (DeviceUtil.deviceSupportPan(mDevice)) {
                showPanView(isEnable);
                ivPan.setEnabled(isEnable);
                ivFullPan.setEnabled(isEnable);
            } else {
                showPanView(false);
            }
        } else {
            //非自己的设备，根据权限变化ICON， 推送——》消息， 其它——》云录像
            if (DeviceSharePermissionHelper.isGivenAlarmPushPermission(mDevice)) {
                if (mDeviceIsNVR) {
                    ivMessage.setEnabled(true);
                } else {
                    ivMessage.setEnabled(splayer.isIntegrate() ? true : isEnable);
                }
            } else {
                ivMessage.setEnabled(false);
            }
            if (DeviceSharePermissionHelper.isGivenTalkPermission(mDevice)) {
                ivTalk.setEnabled(isEnable);
                ivTalkDoor.setEnabled(isEnable);
                ivFullTalk.setEnabled(isEnable);
                ivVoice.setEnabled(isEnable);
                ivFullVoice.setEnabled(isEnable);
            } else {
                ivTalk.setEnabled(false);
                ivTalkDoor.setEnabled(false);
                ivFullTalk.setEnabled(false);
                ivVoice.setEnabled(false);
                ivFullVoice.setEnabled(false);
            }
            if (DeviceSharePermissionHelper.isGivenSDCloudWatchPermission(mDevice)
                    || DeviceSharePermissionHelper.isGivenCloudWatchPermission(mDevice)) {
                if (mDeviceIsNVR) {
                    ivCloud.setEnabled(isEnable);
                } else {
                    ivCloud.setEnabled(splayer.isIntegrate() ? true : isEnable);
                }
            } else {
                ivCloud.setEnabled(false);
            }
            if (DeviceSharePermissionHelper.isGivenSettingsPermission(mDevice)) {
                if (mDeviceIsNVR) {
                    ivSet.setEnabled(true);
                    ivFullSet.setEnabled(true);
                } else {
                    ivSet.setEnabled(splayer.isIntegrate() ? true : isEnable);
                    ivFullSet.setEnabled(splayer.isIntegrate() ? true : isEnable);
                }
            }
            if (DeviceUtil.deviceSupportPan(mDevice)) {
                if (DeviceSharePermissionHelper.isGivenLiveControlPermission(mDevice)) {
                    showPanView(isEnable);
                    ivPan.setEnabled(isEnable);
                    ivFullPan.setEnabled(isEnable);
                } else {
                    showPanView(false);
                    ivPan.setEnabled(false);
                    ivFullPan.setEnabled(false);
                }
            } else {
                showPanView(false);
            }
        }

        // An enabled single view shows the four-window icon, the action a tap on it would take;
        // otherwise the single-window icon is shown.
        ivScreen.setBackgroundResource(isEnable ? R.drawable.icon_screen_four : R.drawable.icon_screen_one);
        ivFullScreen.setBackgroundResource(isEnable ? R.drawable.icon_f_screen_four : R.drawable.icon_f_screen_one);

        if (llVideoPanAll.getVisibility() == View.VISIBLE) {
            llVideoPanAll.setVisibility(View.GONE);
        }
    }

    /**
     * True only when the last state reported for mDeviceId is RUNNING. An empty id or no report
     * gives false.
     */
    private boolean currentDeviceIsPlay() {

        boolean hasPlay = false;
        if (!TextUtils.isEmpty(mDeviceId)
                && mDeviceVideoStateMap != null
                && mDeviceVideoStateMap.get(mDeviceId) != null) {
            if (mDeviceVideoStateMap.get(mDeviceId) == MediaState.RUNNING) {
                hasPlay = true;
            }
        }
        return hasPlay;
    }

    /**
     * Called after a double-tap on the player. NVRs update the channel and channel button, while
     * cameras make the tapped window's device current. Layout, fisheye display and aspect ratio
     * are then refreshed, and single view reloads flip and quality and highlights the channel.
     */
    @Override
    public void onDoubleClick() {
        // NVR controls are always disabled here and are enabled again by the next RUNNING state of
        // the new channel.
        if (mDeviceIsNVR) {
            if (splayer.isIntegrate()) {
                mChannel = ((Channel) splayer.get(splayer.getCurrentSelectedIndex())).getChannel();
                showChannelButton();
            } else {
                hideChannelButton();
            }
            singleScreenIconEnable(false);
        } else {
            if (splayer.get(splayer.getCurrentSelectedIndex()) == null) {
                LogUtils.e("设备不存在");
                return;
            }
            mDeviceId = ((Device) splayer.get(splayer.getCurrentSelectedIndex())).getDeviceId();
            mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
            deviceChanged = true;

            if (splayer.isIntegrate() && currentDeviceIsPlay()) {
                singleScreenIconEnable(true);
            } else {
                singleScreenIconEnable(false);
            }
        }
        if (!ScreenUtil.isScreenPortrait(this)) {
            setFullScreenIntegrate(splayer.isIntegrate());
            fullPtzDisplay();
        }
        setFishEyeDisplayScene();
        resizePlayerFactor(false);
        if (splayer.isIntegrate()) {
            // 恢复获取设备的状态
            singleScreenWork();
            if (mDeviceIsNVR) {
                singleScreenSwitchChannel();
            }
        } else if (mDeviceIsNVR) {
            fourScreenSwitchChannel();
        }
    }

    private void showChannelButton() {
        btnChannel.setVisibility(View.VISIBLE);
        btnChannel.setText(mChannel + "");
    }

    private void hideChannelButton() {
        btnChannel.setVisibility(View.GONE);
    }

    /**
     * 单通道时切换通道改变
     */
    private void singleScreenSwitchChannel() {
        for (int i = 1; i <= mChannels.size(); i++) {
            if (i == mChannel) {
                mHoriChannelAdapter.setChannelState(true, i);
            } else {
                mHoriChannelAdapter.setChannelState(false, i);
            }
        }
        if (null != mVertChannelAdapter) {
            mVertChannelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Highlights each channel whose zero-based slot in mSelectedChannels holds a channel number. A
     * missing key reads as 0, which counts as unselected.
     */
    private void fourScreenSwitchChannel() {
        for (int i = 1; i <= mChannels.size(); i++) {
            if (mSelectedChannels.get(i - 1) > 0) {
                mHoriChannelAdapter.setChannelState(true, i);
            } else {
                mHoriChannelAdapter.setChannelState(false, i);
            }
        }
        if (null != mVertChannelAdapter) {
            mVertChannelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the flip type from the device. An NVR also asks the device for quality, while a camera
     * reuses the stored quality through getVideoQuality.
     */
    private void singleScreenWork() {
        if (TextUtils.isEmpty(mDeviceId) || mDevice == null) {
            return;
        }
        videoPresenter.getVideoFlipType(mDeviceId, mChannel);
        if (mDeviceIsNVR) {
            videoPresenter.getVideoQuality(mDeviceId, mChannel);
        } else {
            getVideoQuality(SharedPreferencesUtil.getDeviceVideoQuality(mDeviceId));
        }

    }

    /**
     * Asks for the unread motion-message count of the current device. A first count above 0 marks
     * messages unread, and any other result marks them read; errors are ignored and leave the icon
     * as it is.
     */
    private void queryDeviceAlarmInfo() {
        List<String> mIds = new ArrayList<>();
        mIds.add(mDeviceId);
        MessageService.getService().getDevMsgAbstract(1, mIds, PushMsgType.MOTION)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<GetDevMsgAbstractResult>() {
                    @Override
                    public void call(GetDevMsgAbstractResult getDevMsgAbstractResult) {
                        if (getDevMsgAbstractResult != null && !DataUtil.isEmpty(
                                getDevMsgAbstractResult.getUnreadCountList())
                                && getDevMsgAbstractResult.getUnreadCountList().get(0) > 0) {
                            mMsgHasRead = false;
                        } else {
                            mMsgHasRead = true;
                        }
                        myHandler.sendEmptyMessage(HANDLER_MESSAGE_STATUS);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    /**
     * Only a fisheye device in single view shows a display button: the portrait one in portrait
     * and the full-screen one in landscape. Each applies the stored scene, 1 horizontal or 0
     * vertical. Exceptions are swallowed so a missing player state cannot crash the screen.
     */
    private void setFishEyeDisplayScene() {
        try {
            if (splayer != null && splayer.isIntegrate() && DeviceHelper.isFishDevice(mDevice)) {
                videoPresenter.setCameraType(FishUtil.getCameraType(mDevice));
                if (ScreenUtil.isScreenPortrait(VideoActivity.this)) {
                    ivDisplay.setVisibility(View.VISIBLE);
                    if (FishUtil.getFishDisplayScene(mDeviceId) == 1) {
                        videoPresenter.setInstallOrientation(FishEyeRender.DisplayScene.DOME_HORIZONTAL);
                        ivDisplay.setBackgroundResource(R.drawable.icon_f_inssid);
                    } else if (FishUtil.getFishDisplayScene(mDeviceId) == 0) {
                        videoPresenter.setInstallOrientation(FishEyeRender.DisplayScene.DOME_VERTICAL);
                        ivDisplay.setBackgroundResource(R.drawable.icon_f_instop);
                    }
                    ivFullDisplay.setVisibility(View.GONE);
                } else {
                    ivFullDisplay.setVisibility(View.VISIBLE);
                    if (FishUtil.getFishDisplayScene(mDeviceId) == 1) {
                        videoPresenter.setInstallOrientation(FishEyeRender.DisplayScene.DOME_HORIZONTAL);
                        ivFullDisplay.setBackgroundResource(R.drawable.icon_f_inssid);
                    } else if (FishUtil.getFishDisplayScene(mDeviceId) == 0) {
                        videoPresenter.setInstallOrientation(FishEyeRender.DisplayScene.DOME_VERTICAL);
                        ivFullDisplay.setBackgroundResource(R.drawable.icon_f_instop);
                    }
                    ivDisplay.setVisibility(View.GONE);
                }
            } else {
                ivFullDisplay.setVisibility(View.GONE);
                ivDisplay.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 重置播放窗口的播放比例
     * 鱼眼设备在全屏时的比例和竖屏时的比例是不同的
     * 之前设备的比例和现在设备的比例是不同的
     */
    private void resizePlayerFactor(boolean fromFullScreen) {
        try {
            // After leaving full screen the ratio is applied unconditionally, because the portrait
            // size must be rebuilt from the screen width.
            if (fromFullScreen) {
                if (splayer.isIntegrate() && DeviceHelper.isFishDevice(mDevice)) {
                    videoPresenter.resize(getDisplayMetrics().widthPixels, 1f);
                    mIsFishEyeOfPreDevice = true;
                } else {
                    videoPresenter.resize(getDisplayMetrics().widthPixels, 16f / 9);
                    mIsFishEyeOfPreDevice = false;
                }
            }

            boolean isFishEye;
            if (ScreenUtil.isScreenPortrait(this) && splayer.isIntegrate() && DeviceHelper.isFishDevice(mDevice)) {
                isFishEye = true;
            } else {
                isFishEye = false;
            }
            if (mIsFishEyeOfPreDevice != isFishEye) {
                if (isFishEye) {
                    videoPresenter.resize(getDisplayMetrics().widthPixels, 1f);
                } else {
                    videoPresenter.resize(getDisplayMetrics().widthPixels, 16f / 9);
                }
                mIsFishEyeOfPreDevice = !mIsFishEyeOfPreDevice;
            }
            rlImage.setLayoutParams(splayer.getLayoutParams());
        } catch (Exception e) {
        }
    }

    @Override
    public void ptzCtrlSuccess() {

    }

    @Override
    public void ptzCtrlFail(Throwable throwable) {

    }

    @Override
    public void getPspList(List<Psp_PspInfo> pspList) {

    }

    /**
     * Result of add or delete preset requests, with throwable null on success. The "add", "delete"
     * and "call" markers pick the message. Only add and delete report back to the open pan dialog,
     * and add also passes the entered name.
     */
    @Override
    public void doPsp(Throwable throwable) {
        cancelLoading();
        if (addSuccess != null && "add".equals(addSuccess)) {
            addSuccess = "";
            if (throwable == null) {
                if (mPanDialog != null) {
                    mPanDialog.setAddSuccessful(true, pspName);
                }
                ToastUtil.show(R.string.set_success);
            } else {
                ToastUtil.show(R.string.set_fail);
            }
        } else if (deleteSuccess != null && "delete".equals(deleteSuccess)) {
            deleteSuccess = "";
            if (throwable == null) {
                if (mPanDialog != null) {
                    mPanDialog.setDeleteSuccessful(true);
                }
                ToastUtil.show(R.string.delete_success);
            } else {
                ToastUtil.show(R.string.delete_fail);
            }
        } else if (callLocation != null && "call".equals(callLocation)) {
            callLocation = "";
        }
    }

    /**
     * 获取当前播放的设备（播放区域内）
     */
    private List<String> getDeviceIdsInScreen() {
        List<String> currPlayDeviceIds = new ArrayList<>();
        if (splayer.getSource() != null) {
            List<Device> deviceSources = (List<Device>) splayer.getSource();
            for (Device d : deviceSources) {
                UniqueId.DeviceId id = new UniqueId.DeviceId(d.getDeviceId());
                if (splayer.isInScreen(id)) {
                    currPlayDeviceIds.add(d.getDeviceId());
                }
            }
        }
        return currPlayDeviceIds;
    }

    /**
     * A preset capture opens the naming dialog. Confirming builds a default, set preset with the
     * stored id and submits it under the "add" marker. A normal snapshot shows its thumbnail,
     * flashes for 300 ms and hides the preview after 2000 ms.
     */
    @Override
    protected void showSnapView(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            if (mPspSnap) {
                mPspSnap = false;
                PspSetDialog.create(mContext, filePath)
                        .setOnDialogCallback(new PspSetDialog.OnDialogCallback() {

                            @Override
                            public void onOk(PspSetDialog dialog, String name) {
                                dialog.dismiss();
                                pspName = name;
                                Psp_PspInfo pspInfo = new Psp_PspInfo();
                                pspInfo.setPsp_name(name);
                                pspInfo.setPsp_default(true);
                                pspInfo.setIs_set(true);
                                pspInfo.setPsp_id(pspId);
                                addSuccess = "add";
                                ptzCtrlPresenter.setPsp(mDevice, mChannel, pspInfo);

                            }

                            @Override
                            public void onCancel(PspSetDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                Message msg = new Message();
                msg.what = HANDLER_SNAP_SHOW;
                msg.obj = filePath;
                mCurrPicturePath = filePath;
                myHandler.sendMessage(msg);
                myHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_SHOW);
                // 展示300毫秒后恢复正常
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_HIDE);
                    }
                }, 300);
                // 展示两秒钟之后隐藏截图
                myHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        myHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
                    }
                }, 2000);
            }
        }
    }

    /**
     * 显示录像文件的缩略图
     */
    private void showRecordSnapView(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            Message msg = new Message();
            msg.what = HANDLER_RECORD_SHOW;
            msg.obj = filePath;
            myHandler.sendMessage(msg);
            mCurrRecordPath = filePath;
            myHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_SHOW);

            // 展示300毫秒后恢复正常
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myHandler.sendEmptyMessage(HANDLER_SNAP_FLASH_HIDE);
                }
            }, 300);
            // 展示两秒钟之后隐藏截图
            myHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    myHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
                }
            }, 2000);
        }
    }

    @Override
    public void setVideoFlipTypeSucc(FlipType type) {
        setFlipShow(type);
        ToastUtil.show(R.string.set_success);
    }

    /**
     * Stores the type as the confirmed flip state and sets the matching full-screen icon. A type
     * outside the four cases leaves the icon unchanged.
     */
    private void setFlipShow(FlipType type) {
        mFlipType = type;
        int resId = 0;
        switch (type) {
            case UPRIGHT:
                resId = R.drawable.icon_f_up;
                break;
            case HORIZONTAL:
                resId = R.drawable.icon_f_hori;
                break;
            case VERTICAL:
                resId = R.drawable.icon_f_vert;
                break;
            case TURN180:
                resId = R.drawable.icon_f_down;
                break;
        }
        if (resId > 0) {
            ivFullFlipType.setBackgroundResource(resId);
        }
    }

    @Override
    public void setVideoFlipTypeFail() {
        ToastUtil.show(R.string.set_fail);
    }

    @Override
    public void getVideoFlipType(FlipType type) {
        setFlipShow(type);
    }

    @Override
    public void setVideoQualitySucc(int value) {
        LogUtils.e("setVideoQualitySucc:" + value);
        transferVideoQuality(value);
        ToastUtil.show(R.string.set_success);
    }

    @Override
    public void setVideoQualityFail() {
        ToastUtil.show(R.string.set_fail);
    }

    /**
     * Values above 100 are treated as 30, which lands in the low tier. For example a reported 120
     * shows the low icon and stores 1.
     */
    @Override
    public void getVideoQuality(int value) {
        LogUtils.e("getVideoQuality:" + value);
        transferVideoQuality(value > 100 ? 30 : value);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Request code 2 is the one answered with the audio-permission toast; other denied codes are
     * ignored.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 2) {
            ToastUtil.show(R.string.permission_must_audio);
        }
    }

    /**
     * Pages the NVR channels in groups of PAGE_SIZE. Each page view is created once and cached in
     * mViews by page index, so setChannelState can recolour buttons on pages that are not on
     * screen yet.
     */
    public class HorizontalChannelAdapter extends PagerAdapter {

        protected SparseArray<View> mViews;

        public HorizontalChannelAdapter() {
            super();
            mViews = new SparseArray<>();
        }

        /**
         * Rounds up: 9 channels give 9 / 5 + 1 = 2 pages, and 10 channels give exactly 2.
         */
        @Override
        public int getCount() {
            return mChannels.size() % PAGE_SIZE == 0 ?
                    mChannels.size() / PAGE_SIZE :
                    mChannels.size() / PAGE_SIZE + 1;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getItemView(position);
            container.addView(view);
            return view;
        }

        /**
         * Returns the cached page view or inflates and caches a new one. destroyItem only detaches
         * the view, so a page keeps its button colours when it scrolls back in.
         */
        private View getItemView(int position) {
            View view;
            if (mViews.size() == 0) {
                view = null;
            } else {
                view = mViews.get(position);
            }
            if (view == null) {
                view = newView(position);
                mViews.put(position, view);

            }
            return view;
        }

        public View newView(int position) {
            View view = View.inflate(mContext, R.layout.channel_page, null);
            ChannelTextView[] channelBox = findChannels(view);
            initChannels(position, channelBox);
            return view;
        }

        /**
         * 多通道切换到一个通道
         *
         * @param channel 要选中的通道
         */
        public void setFullChannel(int channel) {
            for (int i = 0; i < mChannels.size(); i++) {
                setChannelState(false, i);
            }
            setChannelState(true, channel);
        }

        /**
         * Marks a channel selected when it appears as a value in mSelectedChannels, which
         * resumeChannels or clickChannel filled.
         */
        public void updateChannels() {
            for (int channel : mChannels) {
                int index = mSelectedChannels.indexOfValue(channel);
                if (-1 != index) {
                    setChannelState(true, channel);
                } else {
                    setChannelState(false, channel);
                }
            }
        }

        /**
         * Slot i on page p shows channel index p * 5 + i when that index is below the channel
         * count; other slots are made invisible. For example, with 7 channels page 1 shows
         * channels 6 and 7 and hides three slots. The click passes the zero-based index to
         * clickChannel.
         */
        private void initChannels(int position, ChannelTextView[] viewBox) {
            for (int i = 0; i < PAGE_SIZE; i++) {
                if (mChannels.size() - position * PAGE_SIZE - i - 1 >= 0) {
                    viewBox[i].setText(mChannels.get(position * PAGE_SIZE + i) + "");
                    viewBox[i].setTag(R.id.tag_second, mChannels.get(position * PAGE_SIZE + i));
                    viewBox[i].setSelectedView(btnChannel);
                    viewBox[i].setChannels(mChannels);
                    viewBox[i].setOnClickListener(getOnChannelClickListener(viewBox[i], position * PAGE_SIZE + i));
                    viewBox[i].setDrag(false);
                } else {
                    viewBox[i].setVisibility(View.INVISIBLE);
                }
            }
        }

        private View.OnClickListener getOnChannelClickListener(final ChannelTextView channelTextView, final int index) {
            return new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    clickChannel(index);
                }
            };
        }

        public ChannelTextView[] findChannels(View view) {
            ChannelTextView[] elements = new ChannelTextView[]{
                    (ChannelTextView) view.findViewById(R.id.location1),
                    (ChannelTextView) view.findViewById(R.id.location2),
                    (ChannelTextView) view.findViewById(R.id.location3),
                    (ChannelTextView) view.findViewById(R.id.location4),
                    (ChannelTextView) view.findViewById(R.id.location5),
            };
            return elements;
        }

        /**
         * Stores the flag under channel - 1 and recolours the button on page index / 5, slot index
         * % 5. For example channel 7 in 1..9 is at index 6, so page 1, slot 1.
         */
        public void setChannelState(boolean selected, int channel) {
            mChannelsSelected.put(channel - 1, selected);
            int position = Math.abs(mChannels.indexOf(channel)) / PAGE_SIZE;
            int location = mChannels.indexOf(channel) % PAGE_SIZE;
            View view = getItemView(position);
            ChannelTextView[] channelBox = findChannels(view);
            if (selected) {
                channelBox[location].setBackgroundResource(R.drawable.channel_selected);
            } else {
                channelBox[location].setBackgroundResource(R.drawable.channel_normal);
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }
    }

    /**
     * Lists every channel vertically for the landscape view. Row p shows channel p + 1 and takes
     * its colour from mChannelsSelected at index p.
     */
    public class VerticalChannelAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mChannels.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            VertChannelHolder holder;
            // Recycles row views through a holder tag so findViewById runs only when a row is
            // first inflated.
            if (convertView == null) {
                holder = new VertChannelHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.channel_item, null);
                holder.textView = (ChannelTextView) convertView.findViewById(R.id.channel_view);
                convertView.setTag(holder);
            } else {
                holder = (VertChannelHolder) convertView.getTag();
            }

            if (mChannelsSelected.get(position)) {
                setChannelState(holder, true);
            } else {
                setChannelState(holder, false);
            }
            holder.textView.setText((position + 1) + "");
            holder.textView.setOnClickListener(getOnChannelClickListener(holder, position));

            return convertView;
        }

        private View.OnClickListener getOnChannelClickListener(final VertChannelHolder holder, final int position) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickChannel(position);
                }
            };
        }

        private void setChannelState(VertChannelHolder holder, boolean selected) {
            if (selected) {
                holder.textView.setBackgroundResource(R.drawable.channel_selected);
            } else {
                holder.textView.setBackgroundResource(R.drawable.channel_normal);
            }
        }

        private class VertChannelHolder {
            public ChannelTextView textView;
        }

    }

    /**
     * 切换通道，更换窗口
     *
     * @param idx index
     */
    private void clickChannel(int idx) {
        if (mChannelsSelected.get(idx)) {
            ToastUtil.show("通道正在使用");
        } else {
            if (splayer.isIntegrate()) {
                mChannel = idx + 1;
                singleScreenSwitchChannel();
                showChannelButton();
                singleScreenIconEnable(false);
                videoPresenter.changeChannels(new int[]{idx + 1});
            } else {
                // All selections are cleared before the four slots of the chosen page are filled.
                // For example with 10 channels, index 9 gives page 2, filling channels 9 and 10
                // and leaving the other two entries 0.
                for (int i = 0; i < mChannels.size(); i++) {
                    mSelectedChannels.put(i, 0);
                    mChannelsSelected.put(i, false);
                }
                mNVRCurrPage = idx / 4;
                int[] chns = new int[4];
                int index = 0;
                for (int i = mNVRCurrPage * 4;
                     i < (mNVRCurrPage + 1) * 4; i++) {
                    if (i < mChannels.size()) {
                        mSelectedChannels.put(i, i + 1);
                        mChannelsSelected.put(i, true);
                        chns[index] = i + 1;
                        index++;
                    }
                }
                // With exactly 6 or 9 channels, the empty slots of the last page are filled from
                // channel 1 onward. For example, with 9 channels index 8 gives [9, 1, 2, 3], and
                // with 6 channels index 5 gives [5, 6, 1, 2].
                if (mChannels.size() == 9 || mChannels.size() == 6) {
                    if (index < 4) {
                        for (int i = index; i < 4; i++) {
                            chns[i] = i - index + 1;
                            mSelectedChannels.put(i - index, i - index + 1);
                            mChannelsSelected.put(i - index, true);
                        }
                    }
                }

                hideChannelButton();
                fourScreenSwitchChannel();
                videoPresenter.changeChannels(chns);
            }
        }
    }


    /**
     * The full-screen PTZ button appears only in single view of a non-NVR device that supports PTZ
     * or zoom, and only if the user owns it or it is shared with live-control permission.
     */
    public void fullPtzDisplay() {
        if (!splayer.isIntegrate()) {
            ivFullPan.setVisibility(View.GONE);
        } else if (DeviceUtil.deviceIsNVR(mDeviceId)) {
            ivFullPan.setVisibility(View.GONE);
        } else {
            boolean hasPtz = DeviceUtil.deviceSupportPTZ(mDevice);
            boolean hasZoom = DeviceUtil.deviceSupportZoom(mDevice);
            boolean ownPriority = false;
            if (mDevice.getGetType() == GetType.MINE) {
                ownPriority = true;
            } else {
                if (mDevice.getGetType() == GetType.SHARE_WITH_ME) {
                    if (DeviceSharePermissionHelper.isGivenLiveControlPermission(mDevice)) {
                        ownPriority = true;
                    }
                }
            }
            if (ownPriority && (hasPtz || hasZoom)) {
                ivFullPan.setVisibility(View.VISIBLE);
            } else {
                ivFullPan.setVisibility(View.GONE);
            }
        }
    }

    private void doJcpCruise(String cmd) {
        loading();
        sendJcp(cmd, CMD_CRUISE_SEND);
    }

    /**
     * Shows the door controls only when the current single-view device is configured with product
     * "hoom" and sub-product "door"; every other case posts CMD_HIDE_DOOR. mIsDoor is only ever
     * set to true here.
     */
    private void checkDeviceIsDoor(String deviceId) {
        boolean showDoor = false;
        if (splayer.isIntegrate()
                && deviceId != null
                && deviceId.equals(mDeviceId)
                && "hoom".equals(DeviceConfigHelper.getInstance().getDeviceProduct(mDeviceId))
                && "door".equals(DeviceConfigHelper.getInstance().getDeviceSubProduct(mDeviceId))) {
            showDoor = true;
            mIsDoor = showDoor;
        }

        if (showDoor) {
            myHandler.sendEmptyMessage(CMD_SHOW_DOOR);
        } else {
            myHandler.sendEmptyMessage(CMD_HIDE_DOOR);
        }

    }

    /**
     * Skipped for DVRs and NVRs and for shared devices without live control. It uses the cached
     * firmware info when present and otherwise queries it; either way the ROM version decides
     * whether the device config is loaded.
     */
    private void checkDeviceVersion() {
        if (!DeviceHelper.isDvrOrNvr(mDevice)) {
            if (mDevice.getGetType() == GetType.SHARE_WITH_ME) {
                if (!DeviceSharePermissionHelper.isGivenLiveControlPermission(mDevice)) {
                    return;
                }
            }
            checkDeviceIsDoor(mDeviceId);
            DevFirmwaveInfo devFirmwave = DeviceVersionHelper.getInstance().getDeviceVersion(mDeviceId);
            if (devFirmwave == null) {
                queryDeviceVersion();
            } else {
                String version = devFirmwave.getCurrentFirmwaveInfo().getRomVersion();
                checkVersionIsValid(version);
            }
        }
    }

    /**
     * Caches the first returned firmware entry under its own device id before checking it. Errors
     * are ignored, so a failed query just leaves the config unloaded until the next RUNNING state.
     */
    private void queryDeviceVersion() {
        List<String> deviceIdStrList = new ArrayList<>();
        deviceIdStrList.add(mDeviceId);
        FirmwaveChecker.checkFirmwave(JcoApplication.get(), JcoApplication.get().getUserName(),
                deviceIdStrList, UpgradeTypeUtil.getUpgradeType(mDeviceId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<DevFirmwaveInfo>>() {
                    @Override
                    public void call(List<DevFirmwaveInfo> devFirmwaveInfos) {
                        if (devFirmwaveInfos != null && devFirmwaveInfos.size() > 0) {
                            DevFirmwaveInfo devFirmwave = devFirmwaveInfos.get(0);
                            DeviceVersionHelper.getInstance().setDeviceVersion(devFirmwave.getDeviceId(), devFirmwave);
                            String version = devFirmwave.getCurrentFirmwaveInfo().getRomVersion();
                            checkVersionIsValid(version);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    private void checkVersionIsValid(String version) {
        if (!TextUtils.isEmpty(version)) {
            if (DeviceUtil.deviceSupportPropertyConfig(version)) {
                queryDeviceConfig();
            }
        }
    }

    /**
     * The same guards are repeated because this is also reached asynchronously after the firmware
     * query. The list command is sent only if the device is not marked unsupported and its config
     * is not already loaded.
     */
    private void queryDeviceConfig() {
        if (DeviceHelper.isDvrOrNvr(mDevice)) {
            return;
        }
        if (mDevice.getGetType() == GetType.SHARE_WITH_ME) {
            if (!DeviceSharePermissionHelper.isGivenLiveControlPermission(mDevice)) {
                return;
            }
        }
        if (!DeviceConfigHelper.getInstance().getDeviceNotSupportConfig(mDeviceId)) {
            if (!DeviceConfigHelper.getInstance().getDeviceLoadedConfig(mDeviceId)) {
                sendJcp("devappopt -act list", CMD_DEVOPT_SEND);
            }
        }
    }

    /**
     * The JCP presenter is created lazily for mDeviceId. After a device switch the old presenter's
     * callback is removed before the new one is built, so replies from the previous device stop
     * arriving here.
     */
    private void sendJcp(String cmd, int tag) {
        if (presenter == null) {
            presenter = new DeviceJcpCmdPresenterImpl(mDeviceId, this);
            presenter.addCallback();
            deviceChanged = false;
        } else if (deviceChanged) {
            deviceChanged = false;
            presenter.removeCallback();
            presenter = null;
            presenter = new DeviceJcpCmdPresenterImpl(mDeviceId, this);
            presenter.addCallback();
        }
        presenter.sendJcpCMD(mChannel, tag, cmd);
    }

    /**
     * Replies are ignored while the activity is paused. Cruise and door replies only close the
     * loading indicator; the config reply is parsed and stored.
     */
    @Override
    public void onGetJCPInfo(String deviceId, int tag, String state) {
        if (isActivityPaused) {
            return;
        }
        if (tag == CMD_CRUISE_SEND) {
            cancelLoading();
        } else if (tag == CMD_DEVOPT_SEND) {  // 保存设备配置信息
            LogUtils.e("CMD_DEVOPT_SEND:" + state);
            // The text after the "[Success]" prefix is kept, so "[Success]version=…" gives
            // "version=…". It is stored only if it mentions "version". One specific marker instead
            // marks config unsupported and updates the version info.
            if (!TextUtils.isEmpty(state) && state.indexOf("[Success]") >= 0) {
                String stateInfo = state.substring("[Success]".length());
                if (!TextUtils.isEmpty(stateInfo) && stateInfo.contains("version")) {
                    if (stateInfo.contains("-20190329-") ) {
                        DeviceConfigHelper.getInstance().setDeviceNotSupportConfig(deviceId);
                        DeviceUtil.updateVersionInfo(deviceId, stateInfo);
                    } else {
                        DeviceConfigHelper.getInstance().setConfigInfo(deviceId, stateInfo);
                        checkDeviceIsDoor(deviceId);
                    }
                }
            } else if (!TextUtils.isEmpty(state) && state.startsWith("[Error]no such command")) {
                DeviceConfigHelper.getInstance().setDeviceNotSupportConfig(deviceId);
            }

        } else if (tag == CMD_DOOR_SEND) {
            cancelLoading();
        }

    }

    /**
     * Posts through myHandler so the loading indicator is closed on the main looper. A failed send
     * leaves it open until a reply arrives.
     */
    @Override
    public void onSendJcpSucc(String deviceId, int tag, boolean success) {
        if (success) {
            myHandler.sendEmptyMessage(CMD_CANCEL_LOADING);
        }
    }

    private void showToast(int resId) {
        Message msg = new Message();
        msg.what = CMD_SHOW_TOAST;
        msg.obj = getString(resId);
        myHandler.sendMessage(msg);
    }

    /**
     * 广播，接收从设备推送通知下载到的广播
     */
    private class AlarmPushBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 当activity为pause状态时收到的推送我们先不处理
            if (isActivityPaused) {
                return;
            }
            if (intent.getAction().equals("JCO_ACTION_ALARM_MSG")) {
                String msgType = intent.getStringExtra("msg_type");
                if (!TextUtils.isEmpty(msgType)) {
                    if (msgType.equals("JCO_ACTION_ALARM_MSG_TYPE")) {
                        PushMsg pushMsg = (PushMsg) intent.getSerializableExtra("push_msg");
                        if (pushMsg != null && pushMsg.getDeviceId().equals(mDeviceId)) {
                            if (splayer.isIntegrate()) {
                                mMsgHasRead = false;
                                myHandler.sendEmptyMessage(HANDLER_MESSAGE_STATUS);
                            }
                        }
                    }
                }
            }
        }
    }
}
