/*
 * Shows a live video stream from a camera on the local Wi-Fi network and lets the user record,
 * snapshot, listen in, talk back, pan, flip the image, change quality and open device pages.
 * ScreenPlayer does the streaming, and device settings are read and written as text commands
 * through jcpCmd, whose replies start with "[Success]" when they work. Timer tasks and command
 * callbacks post message codes to mHandler, which runs on the main looper and makes most view
 * changes. Once the stream plays, a fixed chain of queries runs: version, then flip setting, then
 * storage, then quality, then audio port, with each reply handler queuing the next step. Fields
 * such as isRecording, mVoiceState, mTalkState and mFlipType are shared between click handlers and
 * these callbacks, and finishPage must tear down timers, the receiver, queued messages and the
 * stream before the activity is removed.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.player.listener.MediaState;
import com.danale.sdk.device.bean.Psp_PspInfo;
import com.danale.sdk.device.constant.FlipType;
import com.danale.sdk.device.constant.PTZ;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.constant.NetworkStatus;
import com.evderix.jcoplus.device.view.PanDialog;
import com.evderix.jcoplus.localconnect.constant.RecordState;
import com.evderix.jcoplus.localconnect.constant.VideoState;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.localconnect.player.ScreenPlayer;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.localfile.activity.LocalRecordActivity;
import com.evderix.jcoplus.ui.PopupWindowHelper;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.SureDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.AudioRecordUtil;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.DateTimeUtil;
import com.evderix.jcoplus.util.FileUtil;
import com.evderix.jcoplus.util.LogUtils;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.PermissionUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the EasyPermissions callbacks so that a denied permission request can be answered
 * with a message; the permission results reach it through onRequestPermissionsResult.
 */
public class LocalVideoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Message codes for mHandler. handleMessage dispatches on msg.what alone, so every code in
     * this block must stay distinct.
     */
    private static final int HANDLER_REFRESH_LIVE_TIME = 0;
    private static final int HANDLER_REFRESH_RECORD_TIME = 1;
    private static final int HANDLER_REFRESH_RECORD_STOP = 2;
    private static final int HANDLER_SNAP_SHOW = 3;
    private static final int HANDLER_SNAP_HIDE = 4;
    private static final int HANDLER_RECORD_SHOW = 5;
    private static final int MSG_WHAT_TOAST = 6;

    /**
     * Connection-state codes. They switch the progress bar, refresh button, placeholder thumbnail
     * and the enabled state of every control.
     */
    private static final int MSG_WHAT_CONNECTING = 7;
    private static final int MSG_WHAT_PLAYING = 8;
    private static final int MSG_WHAT_DISCONNECT = 9;
    private static final int MSG_WHAT_PASSWORD_ERROR = 10;

    /**
     * Flip codes disable and re-enable the flip button around a set request and redraw its icon.
     * The SD card and quality codes are links in the query chain that starts once the stream
     * plays.
     */
    private static final int MSG_WHAT_REVERSE_REFRESH = 11;
    private static final int MSG_WHAT_REVERSE_DISENABLED = 12;
    private static final int MSG_WHAT_REVERSE_ENABLED = 13;
    private static final int MSG_WHAT_GET_SDCARD = 14;
    private static final int MSG_WHAT_GET_VIDEO_QUALITY = 15;

    /**
     * Audio open and close update mVoiceState and both voice icons. The remaining codes drive the
     * snapshot flash, the quality icon, the audio port query and the navigation steps.
     */
    private static final int MSG_WHAT_GET_AUDIO_OPEN = 16;
    private static final int MSG_WHAT_GET_AUDIO_CLOSE = 17;
    private static final int HANDLER_SNAP_FLASH_HIDE = 18;
    private static final int HANDLER_SNAP_FLASH_SHOW = 19;
    private static final int HANDLER_SHOW_VIDEO_QUALITY = 20;
    private static final int MSG_WHAT_GET_AUDIOPORT = 21;
    private static final int MSG_WHAT_GO_NETWORK = 22;
    private static final int MSG_WHAT_CREATE_DIALOG = 23;
    private static final int MSG_WHAT_DEVICE_CONN_FAIL = 24;
    private static final int MSG_WHAT_GET_VIDEO_REVERSE = 26;
    private static final int MSG_WHAT_SHOW_PTZ = 27;

    /**
     * Surface that ScreenPlayer draws into. Its layout params are copied to viewBg, rlImage,
     * rlPlayPan and the snapshot flash view so those overlays cover exactly the video area.
     */
    @BindView(R.id.glsurface_main)
    GLFrameSurface mGlSurfaceView;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.rl_full_top)
    RelativeLayout rlFullTop;
    @BindView(R.id.iv_quality)
    ImageView ivQuality;
    @BindView(R.id.iv_full_quality)
    ImageView ivFullQuality;
    @BindView(R.id.iv_full_back)
    ImageButton ivFullBack;
    @BindView(R.id.iv_full_title)
    TextView tvFullTitle;

    @BindView(R.id.rl_full_bottom)
    RelativeLayout rlFullBottom;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.ll_full_icon)
    LinearLayout llFullIcon;
    @BindView(R.id.iv_full_flip_type)
    ImageView ivFullFlipType;
    @BindView(R.id.iv_disk)
    ImageView ivDisk;
    @BindView(R.id.iv_set)
    ImageView ivSet;
    @BindView(R.id.iv_full_set)
    ImageView ivFullSet;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_full_record)
    ImageView ivFullRecord;
    @BindView(R.id.iv_capture)
    ImageView ivCapture;
    @BindView(R.id.iv_full_capture)
    ImageView ivFullCapture;
    @BindView(R.id.iv_talk)
    ImageView ivTalk;
    @BindView(R.id.iv_full_talk)
    ImageView ivFullTalk;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_full_voice)
    ImageView ivFullVoice;

    @BindView(R.id.tv_record_time)
    TextView tvRecordTime;
    @BindView(R.id.ll_record_time)
    LinearLayout llRecordTime;

    @BindView(R.id.ll_show_snap)
    RelativeLayout llShowSnap;

    @BindView(R.id.iv_snap_show)
    ImageView ivSnapShow;
    @BindView(R.id.iv_snap_show_play)
    ImageView ivSnapPlay;
    @BindView(R.id.pb_local)
    ProgressBar pbPlay;
    private PanDialog mPanDialog;

    @BindView(R.id.view_bg)
    ImageView viewBg;

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_week)
    TextView tvWeek;

    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.iv_pan)
    ImageView ivPan;
    @BindView(R.id.rl_play_pan)
    RelativeLayout rlPlayPan;
    @BindView(R.id.iv_play_pan_up)
    ImageView ivPlayPanUp;
    @BindView(R.id.iv_play_pan_down)
    ImageView ivPlayPanDown;
    @BindView(R.id.iv_play_pan_right)
    ImageView ivPlayPanRight;
    @BindView(R.id.iv_play_pan_left)
    ImageView ivPlayPanLeft;

    @BindView(R.id.rl_image)
    RelativeLayout rlImage;

    /**
     * Quality popup and its three buttons, built once in initViews and reused every time the popup
     * is shown.
     */
    private PopupWindowHelper popupWindowHelperQuality;
    private View popViewQuality;
    private Button btnQualityHD;
    private Button btnQualityBalance;
    private Button btnQualitySmooth;

    /**
     * Views of the flip popup. The "Down" fields hold the rotate views and stand for
     * FlipType.TURN180.
     */
    private ImageView popFlipUp, popFlipDown, popFlipHori, popFlipVert;
    private TextView tvFlipUp, tvFlipDown, tvFlipHori, tvFlipVert;
    private LinearLayout llFlipUp, llFlipDown, llFlipHori, llFlipVert;
    private View popViewFlip;
    private PopupWindowHelper popupWindowHelperFlip;
    /**
     * Created in initPlayer during onCreate. Most methods below dereference it without a null
     * check, so they assume onCreate has finished.
     */
    private ScreenPlayer mScreenPlayer;
    private View snapFlashView;

    /**
     * Fires every second and posts HANDLER_REFRESH_LIVE_TIME to update the clock and weekday
     * labels.
     */
    private Timer mSystemTimer;

    /**
     * Read from the intent extra. It is consumed the first time the stream plays, so the network
     * dialog appears at most once per launch.
     */
    private boolean needPop;
    /**
     * Set after a successful quality change. The next onVideoTimeout then reconnects automatically
     * instead of drawing black, and onVideoPlaying clears the flag again.
     */
    private boolean mChangeQuality;


    /**
     * Device capabilities parsed from the version reply. The PanDialog and the visibility of the
     * pan button depend on them.
     */
    private boolean mHasPtz;
    private boolean mHasZoom;
    private boolean mHazCurise;
    private boolean mHazLocation;
    private int mLightMode;
    private boolean mHasSDCard;
    private String mDiskName;
    private boolean mDeviceIsFullDuplex;

    /**
     * Defaults used until the device reports its own values. mAudioPort is what startTalk uses, so
     * talk-back starts on 8004 if the port query has not answered.
     */
    private int mVideoQuality = 60;
    private int mAudioPort = 8004;

    private FlipType mFlipType = FlipType.UPRIGHT; //　当前镜像
    private String mCurrRecordPath;
    private String mCurrPicturePath;
    /**
     * Becomes true only when the player reports RECORDING, not when the button is clicked. It
     * becomes false on stop or on a record error.
     */
    private boolean isRecording;
    /**
     * Incremented on the record Timer thread and read on the main thread to format the elapsed
     * time.
     */
    private int mRecordTimeSecond;
    private Timer mRecordTimer;
    private TimerTask mRecordTimeTask;

    /**
     * Voice and talk states. In half-duplex mode, the click handlers keep these two from running
     * at the same time.
     */
    private MediaState mVoiceState = MediaState.IDLE;
    private MediaState mTalkState = MediaState.IDLE;

    private boolean continuePlayVoice;  //非全双工对讲时强制暂停了语音，结束对讲后需恢复
    /**
     * Set just before leaving for another page. The next MSG_WHAT_DISCONNECT consumes it and skips
     * showing the refresh button once.
     */
    private boolean isClickSet;
    /**
     * Registered in initData. It is unregistered both in finishPage and in onDestroy.
     */
    private SnapshotBroadCastReceiver snapBroadCastReceiver = new SnapshotBroadCastReceiver();
    private Vibrator mVibrator;

    /**
     * Non-null while the network prompt is up. onBackPressed checks it so that back is ignored
     * while the prompt is showing.
     */
    private SureDialog mSureDialog;

    /**
     * Starts this activity. A needPop of true shows the Wi-Fi network prompt once the first video
     * frame plays.
     */
    public static void startActivity(Context context, boolean needPop) {
        Intent intent = new Intent();
        intent.setClass(context, LocalVideoActivity.class);
        intent.putExtra("needPop", needPop);
        context.startActivity(intent);
    }

    /**
     * ButterKnife binding must come before initViews, which uses the bound views. initData starts
     * the clock and receiver first. The player is created last, after its surface has been sized.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localconnect_video);
        ButterKnife.bind(this);

        initData();

        initViews();

        initPlayer();
    }

    private void initViews() {
        // Sizes the video area to full width at 16:9 with integer division. For example, a width
        // of 1080 gives 1080*9/16 = 607. The placeholder image gets the same params.
        ViewGroup.LayoutParams layoutParams = mGlSurfaceView.getLayoutParams();
        int mWidth = ScreenUtil.getScreenWidth(mContext);
        layoutParams.width = mWidth;
        layoutParams.height = mWidth * 9 / 16;
        mGlSurfaceView.setLayoutParams(layoutParams);
        viewBg.setLayoutParams(layoutParams);

        tlTitle.setTitle(R.string.my_wifi_device);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        tvFullTitle.setText(R.string.my_wifi_device);
        //清晰度
        popViewQuality = LayoutInflater.from(this).inflate(R.layout.layout_video_quality, null);
        btnQualityHD = (Button) popViewQuality.findViewById(R.id.btn_hd);
        btnQualityBalance = (Button) popViewQuality.findViewById(R.id.btn_balance);
        btnQualitySmooth = (Button) popViewQuality.findViewById(R.id.btn_smooth);
        // The three buttons send quality values 100, 50 and 1. HANDLER_SHOW_VIDEO_QUALITY maps
        // these to the high, mid and low icons respectively.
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
        // The listeners above read popupWindowHelperQuality only when clicked, so creating the
        // helper after them is fine.
        popupWindowHelperQuality = new PopupWindowHelper(popViewQuality);

        ivFullQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowHelperQuality.showFromTopCenter(v);
            }
        });

        ivQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowHelperQuality.showFromTopCenter(v);
            }
        });


        //Flip类型菜单 选择
        popViewFlip = LayoutInflater.from(this).inflate(R.layout.layout_flip_type, null);
        // The rotate view ids are bound to the "Down" fields, which the code treats as
        // FlipType.TURN180.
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


        // Each row of the flip popup passes its FlipType to changeFlipUI, which ignores the type
        // that is already active.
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

        // Opens the popup, then highlights the current mFlipType. The highlight reflects the last
        // flip type the device confirmed, not the last one clicked.
        ivFullFlipType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowHelperFlip.showAsPopUp(v);
                recoverFlipUI(mFlipType);
            }
        });

        // Shows the thumbnail saved from an earlier session behind the video until playback
        // starts. Nothing is shown if no path is stored or the file cannot be decoded.
        String localDeviceId = LocalFileUtils.getLocalDeviceId();
        String deviceThumb = LocalFileUtils.getDeviceThumbPathByIp(localDeviceId);
        if (!TextUtils.isEmpty(deviceThumb)) {
            Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(deviceThumb);
            if (bitmap != null) {
                viewBg.setImageBitmap(bitmap);
            }
        }
        rlImage.setLayoutParams(mGlSurfaceView.getLayoutParams());

        // Uses the cached capability flags so the pan control can appear before the version query
        // answers. MSG_WHAT_SHOW_PTZ later shows or hides it from fresh values.
        if (LocalFileUtils.getDeviceHasPtz(localDeviceId) || LocalFileUtils.getDeviceHasZoom(localDeviceId)) {
            View view = (View) ivPan.getParent();
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps mFlipType to the full-screen flip icon. Any other value leaves resId at 0 and the icon
     * unchanged.
     */
    public void setVideoFlipTypeSucc() {
        int resId = 0;
        switch (mFlipType) {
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

    /**
     * Picking the type that is already active does nothing, and the popup stays open.
     */
    private void changeFlipUI(FlipType flipType) {
        if (flipType != mFlipType) {
            popupWindowHelperFlip.dismiss();
            clickFlipType(flipType);
        }
    }

    /**
     * Gives the selected type the "pre" drawable and gray text, and the other three the "nor"
     * drawable and white text.
     */
    private void recoverFlipUI(FlipType flipType) {
        switch (flipType) {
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
        }
    }

    /**
     * Moves the video below the top bar and locks orientation while the pan dialog is open.
     * closePanDialog reverses both steps.
     */
    @OnClick(R.id.iv_pan)
    void clickPan() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGlSurfaceView.getLayoutParams();
        // removeRule exists only from API 17. On older versions the centering rule is left in
        // place, and BELOW is simply added to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
        }
        layoutParams.addRule(RelativeLayout.BELOW, R.id.ll_top);
        mGlSurfaceView.setLayoutParams(layoutParams);
        rlImage.setLayoutParams(mGlSurfaceView.getLayoutParams());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // The dialog is built from the capability flags filled in by getDeviceVersionInfo, so it
        // offers only what the device reported.
        mPanDialog = PanDialog.create(mContext, this.mHasZoom, this.mHasPtz, this.mHazLocation, this.mHazCurise).setOnDialogCallback(new PanDialog.OnDialogCallback() {
            @Override
            public void onClose(PanDialog dialog) {
                // Both the close callback and the dismiss listener run this block. Checking and
                // clearing mPanDialog makes closePanDialog run only once, whichever of the two
                // fires first.
                if (mPanDialog != null) {
                    mPanDialog.dismiss();
                    mPanDialog = null;
                    closePanDialog();
                }
            }

            @Override
            public void onPtz(PTZ ptz) {
                if (ptz != null) {
                    // Moves the arrow overlay onto the video and starts the arrow animation for
                    // the chosen direction. STOP hides all four arrows, while zoom and focus leave
                    // them as they are.
                    rlPlayPan.setLayoutParams(mGlSurfaceView.getLayoutParams());
                    switch (ptz) {
                        case MOVE_LEFT:
                            ivPlayPanLeft.setVisibility(View.VISIBLE);
                            ((AnimationDrawable) ivPlayPanLeft.getBackground()).start();
                            break;
                        case MOVE_RIGHT:
                            ivPlayPanRight.setVisibility(View.VISIBLE);
                            ((AnimationDrawable) ivPlayPanRight.getBackground()).start();
                            break;
                        case MOVE_UP:
                            ivPlayPanUp.setVisibility(View.VISIBLE);
                            ((AnimationDrawable) ivPlayPanUp.getBackground()).start();
                            break;
                        case MOVE_DOWN:
                            ivPlayPanDown.setVisibility(View.VISIBLE);
                            ((AnimationDrawable) ivPlayPanDown.getBackground()).start();
                            break;
                        case STOP:
                            ivPlayPanLeft.setVisibility(View.GONE);
                            ivPlayPanUp.setVisibility(View.GONE);
                            ivPlayPanRight.setVisibility(View.GONE);
                            ivPlayPanDown.setVisibility(View.GONE);
                            break;
                    }
                    // Every non-null PTZ, including zoom and focus, is forwarded. doPtz drops it
                    // if the stream is not playing.
                    doPtz(ptz);
                }
            }

            // The preset callbacks are left empty here, so preset actions in the dialog have no
            // effect on this screen.
            @Override
            public void onCallPsp(int pspId) {
            }

            @Override
            public void onSetPsp(int addPspId) {
            }

            @Override
            public void onDetelePsp(Psp_PspInfo pspInfo) {
            }
        });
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
     * Sends only while the stream is in PLAY. Each PTZ value maps to one fixed command string. Any
     * other value leaves cmd empty, so nothing is sent, and the reply is only logged.
     */
    private void doPtz(PTZ ptz) {
        if (mScreenPlayer != null && mScreenPlayer.getVideoState() == VideoState.PLAY) {
            String cmd = "";
            switch (ptz) {
                case MOVE_LEFT:
                    cmd = "pelcod20ctrl -type 1 -cmd 3 -data1 32";
                    break;
                case MOVE_RIGHT:
                    cmd = "pelcod20ctrl -type 1 -cmd 4 -data1 32";
                    break;
                case MOVE_UP:
                    cmd = "pelcod20ctrl -type 1 -cmd 1 -data2 32";
                    break;
                case MOVE_DOWN:
                    cmd = "pelcod20ctrl -type 1 -cmd 2 -data2 32";
                    break;
                case STOP:
                    cmd = "pelcod20ctrl -type 1 -cmd 9";
                    break;
                case ZOOM_IN:
                    cmd = "pelcod20ctrl -type 1 -cmd 10";
                    break;
                case ZOOM_OUT:
                    cmd = "pelcod20ctrl -type 1 -cmd 11";
                    break;
                case FOCUS_ON:
                    cmd = "pelcod20ctrl -type 1 -cmd 13";
                    break;
                case FOCUS_OUT:
                    cmd = "pelcod20ctrl -type 1 -cmd 14";
                    break;
            }
            if (!TextUtils.isEmpty(cmd)) {
                mScreenPlayer.jcpCmd(cmd,
                        99, new IJcpCallback() {
                            @Override
                            public void onResult(int requestId, int retCode, String result) {
                                LogUtils.e(requestId + ";" + retCode + ";" + result);
                            }
                        });
            }
        }
    }

    /**
     * Restores the centered video layout and sensor-driven rotation that clickPan removed.
     */
    private void closePanDialog() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mGlSurfaceView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.removeRule(RelativeLayout.BELOW);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mGlSurfaceView.setLayoutParams(layoutParams);
        rlImage.setLayoutParams(mGlSurfaceView.getLayoutParams());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Forces landscape. The layout change itself happens in onConfigurationChanged when the
     * rotation takes effect.
     */
    @OnClick(2131755515)
    void clickFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
    }

    /**
     * Forces portrait, which onConfigurationChanged handles by restoring the 16:9 layout.
     */
    @OnClick(2131755522)
    void clickCancelFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
    }

    /**
     * Toggles on isRecording. Because that flag flips only on the player's callback, a second tap
     * before recording starts calls startRecord again.
     */
    @OnClick({R.id.iv_record, R.id.iv_full_record})
    void clickRecord() {
        if (isRecording) {
            stopRecord();
        } else {
            startRecord();
        }
    }

    /**
     * Resets the counter and asks the player to record. The timer starts only when
     * onRecordStateChange reports RECORDING.
     */
    private void startRecord() {
        mRecordTimeSecond = 0;
        mScreenPlayer.startRecord();
    }

    /**
     * Clears the flag first so that a timer tick arriving now skips its increment. It then stops
     * recording, resets the record UI and cancels the timer.
     */
    private void stopRecord() {
        isRecording = false;
        mScreenPlayer.stopRecord(true);
        mHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_STOP);
        cancelRecordTimer();
    }

    /**
     * Shows the counter at 0 right away, then adds one second per tick starting 1000 ms later. For
     * example, three ticks make mRecordTimeSecond 3.
     */
    private void startRecordTimer() {
        mHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_TIME);
        mRecordTimer = new Timer();
        mRecordTimeTask = new TimerTask() {
            @Override
            public void run() {
                if (isRecording) {
                    mRecordTimeSecond++;
                    mHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_TIME);
                }
            }
        };
        mRecordTimer.schedule(mRecordTimeTask, 1000, 1000);
    }

    /**
     * Null-safe and idempotent, so the stop path and the error path can both call it.
     */
    private void cancelRecordTimer() {
        if (mRecordTimeTask != null) {
            mRecordTimeTask.cancel();
            mRecordTimeTask = null;
        }
        if (mRecordTimer != null) {
            mRecordTimer.cancel();
            mRecordTimer = null;
        }
    }

    /**
     * Nothing is returned here. This activity shows snapshot previews and failures only from
     * SnapshotBroadCastReceiver.
     */
    @OnClick({R.id.iv_capture, R.id.iv_full_capture})
    void clickCapture() {
        mScreenPlayer.snapShot();
    }

    /**
     * Does nothing if the audio permission check fails. Below Android M there are no runtime
     * permissions, so AudioRecordUtil tests whether the recorder can actually be used.
     */
    @OnClick({R.id.iv_talk, R.id.iv_full_talk})
    void clickTalk() {
        if (PermissionUtil.checkAudioPermission(this)) {
            if (mTalkState == MediaState.IDLE) {//未对讲
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !AudioRecordUtil.audioRecordIsCanUse(mContext)) {
                    ToastUtil.show(R.string.permission_must_audio);
                } else {
                    // In half-duplex mode, running voice is stopped and remembered in
                    // continuePlayVoice so that ending the talk can restore it.
                    if (!mDeviceIsFullDuplex) {//非全双工  对讲前语音强制暂停
                        if (mVoiceState == MediaState.RUNNING) {//语音中
                            continuePlayVoice = true;
                            mVoiceState = MediaState.IDLE;
                            mScreenPlayer.stopAudio();
                        }
                        // Sent even when voice was already idle, so both voice icons are reset to
                        // off.
                        mHandler.sendEmptyMessage(MSG_WHAT_GET_AUDIO_CLOSE);
                    }
                    if (mVibrator == null) {
                        mVibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
                    }
                    mVibrator.vibrate(100);
                    mTalkState = MediaState.RUNNING;
                    ivTalk.setBackgroundResource(R.drawable.icon_talk_yes1);
                    ivFullTalk.setBackgroundResource(R.drawable.ico_f_talk_yes_nor);
                    // Uses mAudioPort, which stays 8004 until getAudioPort has parsed the device's
                    // reply.
                    mScreenPlayer.startTalk(mAudioPort);
                }
            } else {
                mTalkState = MediaState.IDLE;
                ivTalk.setBackgroundResource(R.drawable.icon_talk_no1);
                ivFullTalk.setBackgroundResource(R.drawable.ico_f_talk_no_nor);
                mScreenPlayer.stopTalk();
                // By now mVoiceState is IDLE, so clickVoice takes its open branch and restarts
                // listening.
                if (!mDeviceIsFullDuplex && continuePlayVoice) {//恢复语音
                    continuePlayVoice = false;
                    clickVoice();
                }
            }
        }
    }

    /**
     * When idle, it opens audio. In half-duplex mode it first stops any talk and resets both talk
     * icons. The icons switch to on before playAudio runs, and onAudioFail switches them back.
     */
    @OnClick({R.id.iv_voice, R.id.iv_full_voice})
    void clickVoice() {
        if (mVoiceState == MediaState.IDLE) {
            if (!mDeviceIsFullDuplex) { //非全双工  开启语音前 对讲需要停止
                if (mTalkState == MediaState.RUNNING) {//正在对讲
                    mTalkState = MediaState.IDLE;
                    mScreenPlayer.stopTalk();
                }
                ivTalk.setBackgroundResource(R.drawable.icon_talk_no1);
                ivFullTalk.setBackgroundResource(R.drawable.ico_f_talk_no_nor);
            }
            // Starting voice by hand cancels any pending resume from a talk session.
            continuePlayVoice = false;
            mHandler.sendEmptyMessage(MSG_WHAT_GET_AUDIO_OPEN);
            mScreenPlayer.playAudio();
        } else if (mVoiceState == MediaState.RUNNING) {
            mHandler.sendEmptyMessage(MSG_WHAT_GET_AUDIO_CLOSE);
            mScreenPlayer.stopAudio();
        }
    }

    /**
     * Tapping the record preview hides it and opens the record player on the last recorded file.
     * It does nothing before any recording has finished.
     */
    @OnClick(2131755502)
    void clickRecordPlay() {
        if (!TextUtils.isEmpty(mCurrRecordPath)) {
            mHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
            Intent intent = new Intent(this, LocalRecordActivity.class);
            intent.putExtra("record_path", mCurrRecordPath);
            startActivity(intent);
        }
    }

    /**
     * Acts only when the play overlay is hidden, meaning the preview shows a snapshot and not a
     * recording. It stops the stream and opens the picture page.
     */
    @OnClick(2131755501)
    void clickPicture() {
        if (ivSnapPlay.getVisibility() == View.GONE && mCurrPicturePath != null) {
            isClickSet = true;
            stopPlayVideo();
            FileUtil.toPictureInfoPage(this, mCurrPicturePath);
        }
    }


    /**
     * Works only while playing. The flip button stays disabled until the reply arrives. mFlipType
     * changes only on a "[Success]" reply, and the button is re-enabled either way.
     */
    private void clickFlipType(FlipType flipType) {
        if (mScreenPlayer.getVideoState() == VideoState.PLAY) {
            mHandler.sendEmptyMessage(MSG_WHAT_REVERSE_DISENABLED);
            // The device receives the numeric value of the FlipType, for example "vicfg -act set
            // -reverse " followed by flipType.intVal().
            mScreenPlayer.jcpCmd("vicfg -act set -reverse " + flipType.intVal(),
                    101, new IJcpCallback() {
                        @Override
                        public void onResult(int requestId, int retCode, String result) {
                            if (result != null && result.indexOf("[Success]") >= 0) {
                                mHandler.sendEmptyMessage(MSG_WHAT_REVERSE_ENABLED);
                                mHandler.sendEmptyMessage(MSG_WHAT_REVERSE_REFRESH);
                                mFlipType = flipType;
                            } else {
                                mHandler.sendEmptyMessage(MSG_WHAT_REVERSE_ENABLED);
                            }
                        }
                    });
        }
    }

    /**
     * Shows a non-cancelable prompt and locks rotation. Cancel restores sensor rotation. Ok posts
     * MSG_WHAT_GO_NETWORK, which stops the stream and opens the Wi-Fi page.
     */
    private void createDialog() {
        mSureDialog = SureDialog.create(mContext, getResources().getString(R.string.set_device_network_now));
        mSureDialog.setCancelable(false);
        mSureDialog.show();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        mSureDialog.setOnDialogCallback(new SureDialog.OnDialogCallback() {
            @Override
            public void onCancel(SureDialog dialog) {
                dialog.dismiss();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                mSureDialog = null;
            }

            @Override
            public void onOk(SureDialog dialog) {
                dialog.dismiss();
                mSureDialog = null;
                mHandler.sendEmptyMessage(MSG_WHAT_GO_NETWORK);
            }
        });
    }

    /**
     * Marks the visit so the refresh button stays hidden, stops the stream and opens
     * LocalWlanActivity with needClose set.
     */
    private void clickNetworkSet() {
        isClickSet = true;
        stopPlayVideo();
        Intent intent = new Intent(this, LocalWlanActivity.class);
        intent.putExtra("needClose", true);
        startActivity(intent);
    }

    /**
     * Stops the stream before opening settings. onResume restarts it when the user returns.
     */
    @OnClick({R.id.iv_set, R.id.iv_full_set})
    void clickDeviceSetting() {
        isClickSet = true;
        stopPlayVideo();
        Intent intent = new Intent(this, LocalDeviceSettingActivity.class);
        startActivity(intent);
    }

    /**
     * Passes the current Wi-Fi IP plus mHasSDCard and mDiskName, as set by the last storage query.
     */
    @OnClick(R.id.iv_disk)
    void clickSDCard() {
        isClickSet = true;
        stopPlayVideo();
        LocalSDRecordActivity.startActivity(this, NetworkUtil.getWifiIp(JcoApplication.get()), 1, mHasSDCard, mDiskName);
    }

    @OnClick(R.id.iv_refresh)
    void restartVideo() {
        startPlayVideo();
    }

    /**
     * Reads the one-shot needPop flag, starts the clock timer and registers the snapshot receiver.
     */
    private void initData() {
        needPop = getIntent().getBooleanExtra("needPop", false);
        startSystemTimer();
        addRegisterReceiver();
    }

    private void initPlayer() {
        // Puts the screen in the disconnected state, with the placeholder shown and controls
        // disabled, before any stream exists.
        mHandler.sendEmptyMessage(MSG_WHAT_DISCONNECT);
        mScreenPlayer = new ScreenPlayer(mGlSurfaceView, 1, true);
        mScreenPlayer.setOnPlayerStateChangeListener(new ScreenPlayer.OnPlayerStateChangeListener() {
            @Override
            public void onVideoTimeout(int res) {//断开连接
                if (mChangeQuality) {//修改清晰度后重连
                    mHandler.sendEmptyMessage(MSG_WHAT_DISCONNECT);
                    mHandler.sendEmptyMessage(MSG_WHAT_CONNECTING);
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startPlayVideo();
                        }
                    }, 500);
                } else {
                    mScreenPlayer.drawBlack();
                    mHandler.sendEmptyMessage(MSG_WHAT_DISCONNECT);
                }
            }

            @Override
            public void onVideoPlaying(int res) {
                // Clears the quality-reconnect flag, saves a thumbnail for the next launch, and
                // starts the query chain with getDeviceVersionInfo.
                mChangeQuality = false;
                mHandler.sendEmptyMessage(MSG_WHAT_PLAYING);
                mScreenPlayer.deviceThumb(LocalFileUtils.getLocalDeviceId());
                getDeviceVersionInfo();
                if (needPop) {
                    needPop = false;
                    mHandler.sendEmptyMessage(MSG_WHAT_CREATE_DIALOG);
                }
            }

            @Override
            public void onAudioSucc() {
                mHandler.sendEmptyMessage(MSG_WHAT_GET_AUDIO_OPEN);
            }

            @Override
            public void onAudioFail() {
                mHandler.sendEmptyMessage(MSG_WHAT_GET_AUDIO_CLOSE);
            }

            @Override
            public void onRecordStateChange(RecordState state, String path) {//录像状态变化
                if (RecordState.RECORD_ERROR == state) {
                    isRecording = false;
                    cancelRecordTimer();
                    mHandler.sendEmptyMessage(HANDLER_REFRESH_RECORD_STOP);
                    Message msg = new Message();
                    msg.what = MSG_WHAT_TOAST;
                    msg.obj = getResources().getString(R.string.record_start_failure);
                    mHandler.sendMessage(msg);
                } else if (RecordState.RECORDING == state) { //录像开始
                    isRecording = true;
                    startRecordTimer(); //执行定时
                } else if (RecordState.NO_RECORD == state) {//录像结束
                    showRecordSnapView(path);
                }
            }

            @Override
            public void onVideoClick() {
                if (!ScreenUtil.isScreenPortrait(LocalVideoActivity.this)) {
                    if (rlFullTop.getVisibility() == View.VISIBLE) {
                        rlFullTop.setVisibility(View.GONE);
                        rlFullBottom.setVisibility(View.GONE);
                    } else {
                        rlFullTop.setVisibility(View.VISIBLE);
                        rlFullBottom.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Created as a field initializer, so it exists before onCreate, where initPlayer already posts
     * to it. It is bound to the main looper so view updates run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_REFRESH_LIVE_TIME:
                    tvTime.setText(DateTimeUtil.getCurrTimeString());
                    tvWeek.setText(DateTimeUtil.getWeekOfDate(LocalVideoActivity.this));
                    break;
                case HANDLER_REFRESH_RECORD_TIME:
                    // Formats the elapsed seconds. Only the portrait record icon is switched to
                    // the stop image here.
                    String message = StringUtil.getTimeFormatSeconds(mRecordTimeSecond);
                    llRecordTime.setVisibility(View.VISIBLE);
                    tvRecordTime.setText(message);
                    ivRecord.setBackgroundResource(R.drawable.icon_stop_record1);
                    break;
                case HANDLER_REFRESH_RECORD_STOP:
                    tvRecordTime.setText("");
                    llRecordTime.setVisibility(View.GONE);
                    ivRecord.setBackgroundResource(R.drawable.icon_record1);
                    ivFullRecord.setBackgroundResource(R.drawable.icon_f_record);
                    break;
                case HANDLER_SNAP_SHOW: //显示截图或录像
                    // Shows the snapshot preview only if the file exists. A file that cannot be
                    // decoded leaves the previous image in place.
                    File file = new File((String) (msg.obj));
                    if (file.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(file.getAbsolutePath());
                        if (bitmap != null) {
                            ivSnapShow.setImageBitmap(bitmap);
                        }
                    }
                    break;
                case HANDLER_SNAP_HIDE: //隐藏截图或录像
                    llShowSnap.setVisibility(View.GONE);
                    ivSnapPlay.setVisibility(View.GONE);
                    break;
                case HANDLER_RECORD_SHOW: //显示带播放按钮的录像缩略图
                    // Converts the record file path to its thumbnail path, then shows the
                    // thumbnail with the play overlay visible so that clickRecordPlay applies.
                    String path = (String) msg.obj;
                    path = LocalFileUtils.getRecordThumbPathFromRecord(path);
                    File fileRecord = new File(path);
                    if (fileRecord.exists()) {
                        llShowSnap.setVisibility(View.VISIBLE);
                        ivSnapPlay.setVisibility(View.VISIBLE);
                        Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(fileRecord.getAbsolutePath());
                        if (bitmap != null) {
                            ivSnapShow.setImageBitmap(bitmap);
                        }
                    }
                    break;
                case MSG_WHAT_TOAST:
                    ToastUtil.show((String) msg.obj);
                    break;
                case MSG_WHAT_CONNECTING:
                    pbPlay.setVisibility(View.VISIBLE);
                    ivRefresh.setVisibility(View.GONE);
                    break;
                case MSG_WHAT_PLAYING:
                    // Hides the placeholder and spinner and enables every control.
                    viewBg.setVisibility(View.GONE);
                    pbPlay.setVisibility(View.GONE);
                    ivRefresh.setVisibility(View.GONE);
                    singleScreenIconEnable(true);
                    break;
                case MSG_WHAT_DISCONNECT:
                    // Consumes isClickSet. The refresh button is shown only when the disconnect
                    // was not caused by leaving for another page.
                    viewBg.setVisibility(View.VISIBLE);
                    pbPlay.setVisibility(View.GONE);
                    if (isClickSet) {
                        isClickSet = false;
                    } else {
                        ivRefresh.setVisibility(View.VISIBLE);
                    }
                    singleScreenIconEnable(false);
                    break;
                case MSG_WHAT_PASSWORD_ERROR:
                    ToastUtil.show(R.string.local_password_error);
                    break;
                case MSG_WHAT_REVERSE_REFRESH:
                    setVideoFlipTypeSucc();
                    break;
                case MSG_WHAT_REVERSE_DISENABLED:
                    ivFullFlipType.setEnabled(false);
                    break;
                case MSG_WHAT_REVERSE_ENABLED:
                    ivFullFlipType.setEnabled(true);
                    break;
                case MSG_WHAT_GET_SDCARD:
                    getSDCardIfo();
                    break;
                case MSG_WHAT_GET_VIDEO_QUALITY:
                    getVideoQuality();
                    break;
                case MSG_WHAT_GET_AUDIO_OPEN: //语音开启
                    ivVoice.setEnabled(true);
                    ivFullVoice.setEnabled(true);
                    mVoiceState = MediaState.RUNNING;
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_yes);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_yes);
                    break;
                case MSG_WHAT_GET_AUDIO_CLOSE:
                    ivVoice.setEnabled(true);
                    ivFullVoice.setEnabled(true);
                    mVoiceState = MediaState.IDLE;
                    ivVoice.setBackgroundResource(R.drawable.icon_voice_no);
                    ivFullVoice.setBackgroundResource(R.drawable.icon_f_voice_no);
                    break;
                case HANDLER_SNAP_FLASH_HIDE:
                    // Only detaches the view. It is kept for reuse by the next flash.
                    if (snapFlashView != null) {
                        rlMain.removeView(snapFlashView);
                    }
                    break;
                case HANDLER_SNAP_FLASH_SHOW:
                    // Created lazily. It is detached from any old parent before being added,
                    // because a View can have only one parent and addView throws if it already has
                    // one.
                    if (snapFlashView == null) {
                        snapFlashView = new View(LocalVideoActivity.this);
                        snapFlashView.setBackgroundColor(getResources().getColor(R.color.quality_bg));
                    }
                    if (snapFlashView.getParent() != null) {
                        ((ViewGroup) snapFlashView.getParent()).removeView(snapFlashView);
                    }
                    snapFlashView.setLayoutParams(mGlSurfaceView.getLayoutParams());
                    rlMain.addView(snapFlashView);
                    break;
                case HANDLER_SHOW_VIDEO_QUALITY:
                    // Buckets are above 60 for high, 31 to 60 for mid, and 30 or less for low. So
                    // the default 60 shows mid, and 100, 50 and 1 from the popup show high, mid
                    // and low.
                    int quality = (Integer) msg.obj;
                    if (quality > 60) {
                        ivQuality.setBackgroundResource(R.drawable.icon_hires);
                        ivFullQuality.setBackgroundResource(R.drawable.icon_f_hires);
                    } else if (quality > 30) {
                        ivQuality.setBackgroundResource(R.drawable.icon_midres);
                        ivFullQuality.setBackgroundResource(R.drawable.icon_f_midres);
                    } else {
                        ivQuality.setBackgroundResource(R.drawable.icon_lowres);
                        ivFullQuality.setBackgroundResource(R.drawable.icon_f_lowres);
                    }
                    break;
                case MSG_WHAT_GET_AUDIOPORT:
                    getAudioPort();
                    break;
                case MSG_WHAT_GO_NETWORK:
                    clickNetworkSet();
                    break;
                case MSG_WHAT_CREATE_DIALOG:
                    createDialog();
                    break;
                case MSG_WHAT_DEVICE_CONN_FAIL: //设备连接失败
                    // Closes the local session and tells the user the device could not be reached.
                    cancelLoading();
                    LocalSessionUtils.getInstance().closeSession();
                    ToastUtil.show(R.string.local_device_conn_error);
                    break;
                case MSG_WHAT_GET_VIDEO_REVERSE:
                    getVideoReverse();
                    break;
                case MSG_WHAT_SHOW_PTZ:
                    // Shows the pan control if the device reported either PTZ or zoom, and hides
                    // it otherwise.
                    if (mHasPtz || mHasZoom) {
                        View view = (View) ivPan.getParent();
                        view.setVisibility(View.VISIBLE);
                    } else {
                        View view = (View) ivPan.getParent();
                        view.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };


    /**
     * Paired with onStop, so every return to the foreground reconnects from the NO_VIDEO state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startPlayVideo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopPlayVideo();
    }

    /**
     * Shows a toast instead of connecting when there is no Wi-Fi IP. It starts only from NO_VIDEO,
     * so repeated calls while connecting or playing are ignored.
     */
    private void startPlayVideo() {
        if (TextUtils.isEmpty(NetworkUtil.getWifiIp(JcoApplication.get()))) { //wifi没有连接
            ToastUtil.show(R.string.local_connect_wifi);
        } else {
            if (mScreenPlayer.getVideoState() == VideoState.NO_VIDEO) {
                mHandler.sendEmptyMessage(MSG_WHAT_CONNECTING);
                // startLiveVideo runs once on a Timer thread 10 ms later, off the main thread. The
                // timer cancels itself after that single run.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mScreenPlayer.startLiveVideo(LocalFileUtils.getDevicePath(NetworkUtil.getWifiIp(JcoApplication.get())), LocalFileUtils.getDeviceUserName(), LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()));
                        timer.cancel();
                    }
                }, 10);
            }
        }
    }

    /**
     * Acts only in PLAY or READY. Recording is stopped before the stream so the file is closed
     * first. Voice and talk UI are reset and continuePlayVoice is cleared, so nothing resumes
     * later.
     */
    private void stopPlayVideo() {
        if (mScreenPlayer.getVideoState() == VideoState.PLAY || mScreenPlayer.getVideoState() == VideoState.READY) {
            if (isRecording) {
                stopRecord();
            }
            if (mVoiceState == MediaState.RUNNING) {
                mHandler.sendEmptyMessage(MSG_WHAT_GET_AUDIO_CLOSE);
                mScreenPlayer.stopAudio();
            }
            if (mTalkState == MediaState.RUNNING) {
                mTalkState = MediaState.IDLE;
                ivTalk.setBackgroundResource(R.drawable.icon_talk_no1);
                ivFullTalk.setBackgroundResource(R.drawable.ico_f_talk_no_nor);
            }
            mScreenPlayer.stopLiveVideo();
            mHandler.sendEmptyMessage(MSG_WHAT_DISCONNECT);
            continuePlayVoice = false;
        }

    }

    /**
     * Cancels any earlier timer so only one ticks. The first tick fires immediately, then one
     * every 1000 ms.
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
                mHandler.sendEmptyMessage(HANDLER_REFRESH_LIVE_TIME);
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
     * finishPage may already have stopped the timer and unregistered the receiver. The timer stop
     * is null-guarded, and the receiver is unregistered through unregisterReceiverSafe.
     */
    @Override
    protected void onDestroy() {
        stopSystemTimer();
        delRegisterReceiver();
        super.onDestroy();
    }

    /**
     * In landscape, back first returns to portrait. In portrait it closes the page, unless the
     * network prompt is showing, in which case it does nothing.
     */
    @Override
    public void onBackPressed() {
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else if (mSureDialog == null || !mSureDialog.isShowing()) {
            finishPage();
        }
    }

    /**
     * Locale.US keeps the digits ASCII, so 50 becomes "resocfg -act set -nr 50". On success it
     * toasts, updates the icon, and sets mChangeQuality so the expected stream drop reconnects.
     */
    private void setVideoQuality(final int value) {
        popupWindowHelperQuality.dismiss();
        mScreenPlayer.jcpCmd(String.format(Locale.US, "resocfg -act set -nr %d", value),
                124, new IJcpCallback() {
                    @Override
                    public void onResult(int requestId, int retCode, String result) {
                        if (result != null && result.contains("[Success]")) {
                            sendMessageText(R.string.set_success);
                            sendVideoQualityMessage(value);
                            mChangeQuality = true;
                        } else {
                            sendMessageText(R.string.set_fail);
                        }
                    }
                });
    }

    /**
     * Resolves the string on the calling thread and lets mHandler show the toast on the main
     * thread.
     */
    private void sendMessageText(int res) {
        Message msg = new Message();
        msg.what = MSG_WHAT_TOAST;
        msg.obj = getResources().getString(res);
        mHandler.sendMessage(msg);
    }

    /**
     * The int is boxed into msg.obj. HANDLER_SHOW_VIDEO_QUALITY unboxes it with an Integer cast.
     */
    private void sendVideoQualityMessage(int value) {
        Message msg = new Message();
        msg.what = HANDLER_SHOW_VIDEO_QUALITY;
        msg.obj = value;
        mHandler.sendMessage(msg);
    }

    /**
     * Clears all queued messages and callbacks so no stale UI update runs after leaving. It stops
     * the stream on its own thread and removes the activity 100 ms later. The removal is posted
     * after the clear, so the clear does not cancel it.
     */
    private void finishPage() {
        stopSystemTimer();
        delRegisterReceiver();
        mHandler.removeCallbacksAndMessages(null);
        new Thread() {
            public void run() {
                mScreenPlayer.stopLiveVideo();
            }
        }.start();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityStackUtil.remove(LocalVideoActivity.this);
            }
        }, 100);
    }

    /**
     * Swaps the portrait title and bars for the full-screen bars, and closes the quality popup
     * because its anchor is being hidden.
     */
    private void setFullScreen(boolean flag) {
        tlTitle.setVisibility(flag ? View.GONE : View.VISIBLE);
        llTop.setVisibility(flag ? View.GONE : View.VISIBLE);
        llBottom.setVisibility(flag ? View.GONE : View.VISIBLE);
        rlFullTop.setVisibility(flag ? View.VISIBLE : View.GONE);
        rlFullBottom.setVisibility(flag ? View.VISIBLE : View.GONE);
        popupWindowHelperQuality.dismiss();
    }

    /**
     * Enables or disables every control in both the portrait and full-screen layouts together. It
     * is called with true on playing and false on disconnect.
     */
    private void singleScreenIconEnable(boolean flag) {
        ivFullQuality.setEnabled(flag);
        ivQuality.setEnabled(flag);
        ivSet.setEnabled(flag);
        ivFullSet.setEnabled(flag);

        ivRecord.setEnabled(flag);
        ivFullRecord.setEnabled(flag);
        ivCapture.setEnabled(flag);
        ivFullCapture.setEnabled(flag);
        ivTalk.setEnabled(flag);
        ivFullTalk.setEnabled(flag);

        ivVoice.setEnabled(flag);
        ivFullVoice.setEnabled(flag);
        ivFullFlipType.setEnabled(flag);
        ivDisk.setEnabled(flag);
        ivPan.setEnabled(flag);

    }

    /**
     * Strips the "[Success]" prefix and splits the rest on ";" into a map. It takes the first of
     * diskname0 and diskname1 whose name contains neither "samba" nor "nfs". For example,
     * diskname0 "nfs1" with diskname1 "sd" picks "sd". mDiskName keeps its old value when no disk
     * qualifies.
     */
    private void getSDCardIfo() {
        mScreenPlayer.jcpCmd("devrecordcfg -act list", 111, new IJcpCallback() {
            @Override
            public void onResult(int requestId, int retCode, String result) {
                LogUtils.d(result == null ? "null" : result);
                if (result != null && result.indexOf("[Success]") >= 0 && result.indexOf("diskname") >= 0) {
                    String info = result.substring(("[Success]").length());
                    Map<String, String> map = StringUtil.strToMap(info, ";");
                    if (map.get("diskname0") != null && (!(map.get("diskname0").contains("samba") || map.get("diskname0").contains("nfs")))) {
                        mDiskName = map.get("diskname0");
                        mHasSDCard = true;
                    } else if (map.get("diskname1") != null && (!(map.get("diskname1").contains("samba") || map.get("diskname1").contains("nfs")))) {
                        mDiskName = map.get("diskname1");
                        mHasSDCard = true;
                    } else {
                        mHasSDCard = false;
                    }
                } else {
                    mHasSDCard = false;
                }
                // The chain continues to the quality query whether or not this reply succeeded.
                mHandler.sendEmptyMessage(MSG_WHAT_GET_VIDEO_QUALITY);
            }
        });
    }


    /**
     * Decides duplex mode and capabilities from serverver. "3.5." is always full duplex. "5.5."
     * and every other version are full duplex when devtype_select is 1 or more.
     * mDeviceIsFullDuplex is only ever set to true here.
     */
    private void getDeviceVersionInfo() {
        mScreenPlayer.jcpCmd("version -act list", 117,
                new IJcpCallback() {
                    @Override
                    public void onResult(int requestId, int retCode, String result) {
                        LogUtils.d(result == null ? "null" : result);
                        if (result != null && result.indexOf("[Success]") >= 0 && result.indexOf("serverver") >= 0) {
                            String tempStr = result.substring(("[Success]").length());
                            Map<String, String> tempMap = StringUtil.strToMap(tempStr, ";");

                            String deviceId = LocalFileUtils.getLocalDeviceId();
                            if (tempMap != null && tempMap.get("serverver") != null) {

                                if (tempMap.get("serverver").contains("3.5.")) {
                                    mDeviceIsFullDuplex = true; //全双工
                                    LocalFileUtils.setDeviceVersionType(deviceId, "3.5.");
                                } else if (tempMap.get("serverver").contains("5.5.")) {
                                    int devType = DataUtil.convertToInt(tempMap.get("devtype_select"), 0);
                                    if (devType >= 1) {
                                        mDeviceIsFullDuplex = true; //全双工
                                    }
                                    LocalFileUtils.setDeviceVersionType(deviceId, "5.5.");
                                } else {
                                    int devType = DataUtil.convertToInt(tempMap.get("devtype_select"), 0);
                                    if (devType >= 1) {
                                        mDeviceIsFullDuplex = true; //全双工
                                    }
                                    // Stores the first listed prefix found in serverver. For
                                    // example, "5.52.3" does not contain "5.5.", so it reaches
                                    // this branch and stores "5.52.".
                                    String versions[] = new String[]{"5.51.", "5.52.", "5.53.", "5.54.", "5.55.", "5.56.", "3.51."};
                                    for (int i = 0; i < versions.length; i++) {
                                        if (tempMap.get("serverver").contains(versions[i])) {
                                            LocalFileUtils.setDeviceVersionType(deviceId, versions[i]);
                                            break;
                                        }
                                    }

                                    // Zoom, PTZ and light mode are read and cached only in this
                                    // branch. For "3.5." and "5.5." devices the fields keep their
                                    // previous values.
                                    int tempInt;
                                    tempInt = DataUtil.convertToInt(tempMap.get("is_zoom"), 0);
                                    mHasZoom = tempInt > 0;

                                    tempInt = DataUtil.convertToInt(tempMap.get("is_ptz"), 0);
                                    mHasPtz = tempInt > 0;

                                    mLightMode = DataUtil.convertToInt(tempMap.get("light_mode"), 0);

                                    LocalFileUtils.setDeviceHasPtz(deviceId, mHasPtz);
                                    LocalFileUtils.setDeviceHasZoom(deviceId, mHasZoom);
                                    LocalFileUtils.setDeviceLightMode(deviceId, mLightMode);
                                }
                            }
                        }
                        // Both messages are sent regardless of the reply, so the pan button is
                        // refreshed and the chain moves on to the flip query.
                        mHandler.sendEmptyMessage(MSG_WHAT_SHOW_PTZ);
                        mHandler.sendEmptyMessage(MSG_WHAT_GET_VIDEO_REVERSE);
                    }
                });
    }

    /**
     * Keeps only the text before the first "#", parses it, and falls back to 50 when "nr" is
     * missing or not a number. The audio port query follows either way.
     */
    private void getVideoQuality() {
        mScreenPlayer.jcpCmd("resocfg -act list",
                113, new IJcpCallback() {
                    @Override
                    public void onResult(int requestId, int retCode, String result) {
                        LogUtils.d(result == null ? "null" : result);
                        if (result != null && result.indexOf("[Success]") >= 0 && result.indexOf("nr") >= 0) {
                            String temp = result.substring(("[Success]").length());
                            String[] temps = temp.split("#");
                            temp = temps[0];
                            Map<String, String> map = StringUtil.strToMap(temp, ";");
                            mVideoQuality = DataUtil.convertToInt(map.get("nr"), 50);
                            sendVideoQualityMessage(mVideoQuality);
                        }
                        mHandler.sendEmptyMessage(MSG_WHAT_GET_AUDIOPORT);
                    }
                });
    }

    /**
     * The last link of the chain. On a good reply it sets mAudioPort from the "audio" entry, with
     * 8004 as the fallback.
     */
    private void getAudioPort() {
        mScreenPlayer.jcpCmd("portcfg -act list", 116, new IJcpCallback() {
            @Override
            public void onResult(int requestId, int retCode, String result) {
                LogUtils.d(result == null ? "null" : result);
                if (result != null && result.indexOf("[Success]") >= 0 && result.indexOf("audio") >= 0) {
                    String temp = result.substring(("[Success]").length());
                    String[] temps = temp.split("#");
                    temp = temps[0];
                    Map<String, String> map = StringUtil.strToMap(temp, ";");
                    mAudioPort = DataUtil.convertToInt(map.get("audio"), 8004);
                }
            }
        });
    }

    /**
     * Converts the device's reverse number into mFlipType and redraws the flip icon, then starts
     * the storage query whatever the reply was.
     */
    private void getVideoReverse() {
        mScreenPlayer.jcpCmd("vicfg -act list",
                110, new IJcpCallback() {
                    @Override
                    public void onResult(int requestId, int retCode, String result) {
                        if (result != null && result.indexOf("[Success]") >= 0 && result.indexOf("reverse") >= 0) {
                            String info = result.substring(("[Success]").length());
                            Map<String, String> map = StringUtil.strToMap(info, ";");
                            mFlipType = FlipType.getFlipType(DataUtil.convertToInt(map.get("reverse"), 0));
                            mHandler.sendEmptyMessage(MSG_WHAT_REVERSE_REFRESH);
                        }
                        mHandler.sendEmptyMessage(MSG_WHAT_GET_SDCARD);
                    }
                });
    }


    /**
     * Ignores empty paths. It shows the record thumbnail with its play overlay and remembers the
     * path for clickRecordPlay. The flash lasts 300 ms, and the preview hides after 2000 ms.
     */
    private void showRecordSnapView(String path) {
        if (!TextUtils.isEmpty(path)) {
            Message msg = new Message();
            msg.what = HANDLER_RECORD_SHOW;
            msg.obj = path;
            mHandler.sendMessage(msg); //显示带播放按钮样式

            mCurrRecordPath = path;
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
                    mHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
                }
            }, 2000);

        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // In landscape, it hides system UI and sets the window to full screen. The video width
        // adds the navigation bar height, so a reported width of 1794 with a 126 bar gives 2046.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUI();
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams layoutParams = mGlSurfaceView.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(mContext) + ScreenUtil.getNavigationBarHeight(mContext);
            layoutParams.height = ScreenUtil.getScreenHeight(mContext);
            mGlSurfaceView.setLayoutParams(layoutParams);
            LogUtils.e("width:" + ScreenUtil.getScreenWidth(mContext));
            LogUtils.e("height:" + ScreenUtil.getScreenHeight(mContext));
            LogUtils.e("getNavigationBarHeight:" + ScreenUtil.getNavigationBarHeight(mContext));
            LogUtils.e("getStatusBarHeight:" + ScreenUtil.getStatusBarHeight(this));
            setFullScreen(true);
        } else {
            // Back in portrait, it restores system UI and the full-width 16:9 size that initViews
            // set.
            showSystemUI();
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ViewGroup.LayoutParams layoutParams = mGlSurfaceView.getLayoutParams();
            layoutParams.width = ScreenUtil.getScreenWidth(mContext);
            layoutParams.height = ScreenUtil.getScreenWidth(mContext) * 9 / 16;
            mGlSurfaceView.setLayoutParams(layoutParams);
            setFullScreen(false);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * From Android 13, the receiver is registered as not exported. On older versions, senders must
     * hold JcoApplication.BROADCAST_PERMISSION. A null scheduler means onReceive runs on the main
     * thread.
     */
    private void addRegisterReceiver() {
        IntentFilter intentFilter = new IntentFilter("Action_Screen_Shot");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(snapBroadCastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(snapBroadCastReceiver, intentFilter, JcoApplication.BROADCAST_PERMISSION, null);
        }
    }

    /**
     * Called from both finishPage and onDestroy, so it can run twice for one registration.
     */
    private void delRegisterReceiver() {
        if (snapBroadCastReceiver != null) {
            unregisterReceiverSafe(snapBroadCastReceiver);
        }
    }


    /**
     * A null file path means the snapshot failed. The receiver then shows an error toast and
     * clears mCurrPicturePath so that clickPicture does nothing.
     */
    private class SnapshotBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("Action_Screen_Shot")) {
                final String filePath = intent.getStringExtra("Extra_File_Path");
                if (filePath == null) {
                    Message msg = new Message();
                    msg.what = MSG_WHAT_TOAST;
                    msg.obj = getResources().getString(R.string.msg_snapshot_error);
                    mCurrPicturePath = null;
                    mHandler.sendMessage(msg);
                } else {
                    // Shows the snapshot preview, flashes the video area for 300 ms, and hides the
                    // preview after 2000 ms, the same timing as a finished recording.
                    Message msg = new Message();
                    msg.what = HANDLER_SNAP_SHOW;
                    msg.obj = filePath;
                    mCurrPicturePath = filePath;
                    mHandler.sendMessage(msg); //显示截图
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
                            mHandler.sendEmptyMessage(HANDLER_SNAP_HIDE);
                        }
                    }, 2000);
                }
            }
        }
    }


    /**
     * Overrides the BaseActivity network hook. While this screen is not paused, it warns when the
     * phone is on mobile data, has no network, or is on Wi-Fi without an IP.
     */
    @Override
    protected void networkChangeTip() {
        NetworkStatus state = NetworkUtil.getNetState(mContext);
        if (!isActivityPaused) {
            if (state == NetworkStatus.G_2_3_4 || state == NetworkStatus.NONE ||
                    (state == NetworkStatus.WIFI && NetworkUtil.getWifiIp(mContext) == null)) {
                ToastUtil.show(R.string.local_connect_wifi);
            }
        }
    }

    /**
     * 权限请求回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwards the result to EasyPermissions so the granted and denied callbacks below are
        // invoked.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * Nothing happens on grant. The user has to tap talk again to start.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    /**
     * Only request code 2 produces the audio-permission message. Denials with any other code are
     * silent.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 2) {
            ToastUtil.show(R.string.permission_must_audio);
        }
    }
}
