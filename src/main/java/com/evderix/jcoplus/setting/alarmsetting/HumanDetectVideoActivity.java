/*
 * Plays one device's live video in a 16:9 box with a human-detection area overlay on top, and lets
 * the user change the sensitivity level, the mark switch and the scene mode. The starting values
 * arrive as intent extras and are kept in fields, and sendSaveCmd broadcasts them back.
 * SaveMotionAreaResultReceiver turns the reply into a message on myHandler. Player states drive
 * that handler's message codes, which enable or disable the controls, start the save, or report
 * its result. Pressing Save first stops the video, and the save is broadcast only once the player
 * reports STOPPED.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.danale.player.SPlayer;
import com.danale.player.listener.MediaState;
import com.danale.player.window.ScreenType;
import com.danale.sdk.device.constant.DeviceType;
import com.danale.sdk.platform.entity.device.Device;
import com.danale.sdk.utils.device.DeviceHelper;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.cache.DeviceCache;
import com.evderix.jcoplus.device.constant.NetworkStatus;
import com.evderix.jcoplus.device.constant.VideoDataType;
import com.evderix.jcoplus.device.presenter.IVideoPresenter;
import com.evderix.jcoplus.device.presenter.impl.VideoPresenterImpl;
import com.evderix.jcoplus.device.util.DeviceUtil;
import com.evderix.jcoplus.device.view.ILivePlayView;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.human.HumanView;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.ArrayList;
import java.util.List;

public class HumanDetectVideoActivity extends BaseActivity implements ILivePlayView {


    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.splayer)
    SPlayer splayer;
    @BindView(R.id.rl_basic)
    RelativeLayout rlBasic;

    @BindView(R.id.areaview)
    HumanView areaView;
    @BindView(R.id.btn_tip)
    TextView btnTip;

    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.btn_clear)
    Button btnClear;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.view_human_distance)
    SettingsItemView viewHumanDistance;
    @BindView(R.id.view_human_mark_enable)
    SettingsItemCheckView viewMarkEnable;
    @BindView(R.id.view_target_mark)
    SettingsItemView viewTargetMark;


    /**
     * Registered by initReceiver, or by clickSave if still null, and unregistered by finishPage
     * and onDestroy; only onDestroy sets it back to null.
     */
    private SaveMotionAreaResultReceiver saveReceiver;

    protected IVideoPresenter videoPresenter;
    protected String mDeviceId;
    protected Device mDevice;
    /**
     * Never reset once set, so every later STOPPED or STOP_FAIL is treated as part of the save
     * sequence.
     */
    private boolean mClickSave; // 点击了保存
    /**
     * True for the instant saves from the three settings rows and false for the Save button;
     * message 3 closes the page only when it is false.
     */
    private boolean mSaveNotNeedClosePage; // 保存后不需要关闭页面
    /**
     * Detection grid parsed from the "detect_area" extra, handed to areaView for drawing and
     * serialized again by sendSaveCmd.
     */
    private char[][] mDescArray;
    /**
     * One-based level; the list position is the value minus one, so level 2 shows entry 1 of
     * mHumanDistanceList.
     */
    private int mHumanDistanceIndex = 1; // 环境灵敏度索引值
    /**
     * Zero-based position in mSceneModeList, sent unchanged as the "outdoor" extra.
     */
    private int mOutdoor; // 场景模式
    /**
     * 1 means on and 0 means off, matching the check state of viewMarkEnable.
     */
    private int mScreenEnable; // 开关
    private List<String> mHumanDistanceList; // 环境灵敏度列表
    private List<String> mSceneModeList; // 场景模式列表
    /**
     * Used only for NVR playback, through setSingleNVRData.
     */
    private int mCurrChannel = 1;

    /**
     * True when the cached device was switched from fisheye to IPC type, so that every exit path
     * can switch it back.
     */
    private boolean mIsFisheye; // 是否是鱼眼

    /**
     * Message codes: 0 hides the network tip, 3 reports a save result held in obj, 4 sends the
     * save, 5 enables editing, 6 disables it.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    btnTip.setVisibility(View.GONE);
                    break;
                case 3:
                    cancelLoading();
                    // obj is the receiver's "save_result" value, or false when stopping the video
                    // failed.
                    boolean isSuccess = (boolean) msg.obj;
                    ToastUtil.show((isSuccess) ? R.string.set_success : R.string.set_fail);
                    // Only a Save-button save closes the page; instant saves keep the user here.
                    if (!mSaveNotNeedClosePage) {
                        finishPage();
                    }
                    break;
                case 4:
                    sendSaveCmd();
                    break;
                case 5:
                    btnSave.setEnabled(true);
                    btnClear.setEnabled(true);
                    viewHumanDistance.setEnabled(true);
                    viewMarkEnable.setCheckEnable(true);
                    viewTargetMark.setEnabled(true);
                    break;
                // Sent while video is not running, so that settings cannot be edited without a
                // live picture.
                case 6:
                    btnSave.setEnabled(false);
                    btnClear.setEnabled(false);
                    viewHumanDistance.setEnabled(false);
                    viewMarkEnable.setCheckEnable(false);
                    viewTargetMark.setEnabled(false);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_human_detect_video);
        // Views must be bound before initViews uses them, and initData must run first because
        // initViews reads the lists and values it fills.
        ButterKnife.bind(this);
        initData();
        initViews();
        initPlayer();
        initReceiver();
        NetworkStatus state = NetworkUtil.getNetState(mContext);
        // On a mobile network, a tip is shown and message 0 hides it again two seconds later.
        if (state == NetworkStatus.G_2_3_4)
        {
            btnTip.setVisibility(View.VISIBLE);
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myHandler.sendEmptyMessage(0);
                }
            }, 2000);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.detection_area);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        ViewGroup.LayoutParams layoutParams=rlBasic.getLayoutParams();
        int mWidth= ScreenUtil.getScreenWidth(mContext);
        layoutParams.width=mWidth;
        // Box height is 9/16 of the screen width with integer division, e.g. 1080 gives 9720 / 16
        // = 607.
        layoutParams.height=mWidth*9/16;
        rlBasic.setLayoutParams(layoutParams);

        viewHumanDistance.setLeftText(R.string.environmental_sensitivity);
        viewHumanDistance.showTopLine();
        viewHumanDistance.setRightText(DataUtil.getStrFromListByIndex(mHumanDistanceList, mHumanDistanceIndex - 1));

        viewMarkEnable.setLeftText(R.string.human_mark_enable);
        viewMarkEnable.setRightCheck(mScreenEnable == 1);
        viewMarkEnable.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                mScreenEnable = (isChecked) ? 1 : 0;
                mSaveNotNeedClosePage = true;
                sendSaveCmd();
            }
        });

        viewTargetMark.setLeftText(R.string.scene_mode);
        viewTargetMark.setRightText(DataUtil.getStrFromListByIndex(mSceneModeList, mOutdoor));

        // The overlay gets the same size as the video box, so the drawn area lines up with the
        // picture.
        areaView.initSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext) * 9 / 16);
        areaView.showRectData(mDescArray);
        // Overlay and controls stay hidden or disabled until showVideoState receives RUNNING.
        areaView.setVisibility(View.GONE);
        myHandler.sendEmptyMessage(6);
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        mCurrChannel = getIntent().getIntExtra("device_channel", 1);
        // With no cached device, the activity is only removed from the stack; the fields keep
        // their defaults.
        if (mDevice == null) {
            ActivityStackUtil.remove(this);
        } else {
            if (DeviceHelper.isFishDevice(mDevice)) {
                mIsFisheye = true;
                // The device is handled as a plain IPC on this page; onDestroy, finishPage and
                // clickSave set it back to FISH_EYE_IPC.
                mDevice.setDeviceType(DeviceType.IPC);
            }
            String descStr = getIntent().getStringExtra("detect_area");
            mDescArray = DeviceAlarmUtil.detectZoneStr2CharArray(descStr);
            mHumanDistanceIndex = getIntent().getIntExtra("level", 1);
            // Levels below 1 are clamped so that the list position mHumanDistanceIndex - 1 is
            // never negative.
            if (mHumanDistanceIndex < 1) {
                mHumanDistanceIndex = 1;
            }
            mScreenEnable = getIntent().getIntExtra("screenenable", 1);
            mOutdoor = getIntent().getIntExtra("outdoor", 0);

            mHumanDistanceList = new ArrayList<String>(3);
            mHumanDistanceList.add(getString(R.string.level_low));
            mHumanDistanceList.add(getString(R.string.level_medium));
            mHumanDistanceList.add(getString(R.string.level_high));

            mSceneModeList = new ArrayList<String>(3);
            mSceneModeList.add(getString(R.string.indoor_human));
            mSceneModeList.add(getString(R.string.outdoor_human));
            mSceneModeList.add(getString(R.string.outdoor_car));
        }
    }

    private void initPlayer() {
        VideoDataType videoType = VideoDataType.ONLINE_IPC;
        if (DeviceUtil.deviceIsNVR(mDevice)) {
            videoType = VideoDataType.ONLINE_NVR;
        }
        videoPresenter = new VideoPresenterImpl(this, videoType, splayer);
        if (videoType == VideoDataType.ONLINE_NVR) {
            splayer.setSelectedBorderColor(ContextCompat.getColor(mContext, R.color.transparent));
            // 1.7777778 is 16/9, the same ratio used for the box and overlay sizes.
            videoPresenter.initPlay(ScreenUtil.getScreenWidth(mContext), 1.7777778F, ScreenType.One);
            videoPresenter.setSingleNVRData(mDeviceId, mCurrChannel);
        } else {
            videoPresenter.initPlay(ScreenUtil.getScreenWidth(mContext), 1.7777778F, ScreenType.One);
            videoPresenter.setData(mDeviceId);
        }
        // Only prepares the player; onResume starts the video.
        videoPresenter.prepare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
            saveReceiver = null;
        }
        // Restores the fisheye type even if the page was not closed through finishPage.
        if (mIsFisheye && mDevice != null) {
            mDevice.setDeviceType(DeviceType.FISH_EYE_IPC);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPresenter.startVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // After Save, clickSave has already asked the player to stop, so the stop is not requested
        // a second time here.
        if (!mClickSave) {
            videoPresenter.stopVideo();
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    @Override
    public void showVideoState(String deviceId, MediaState state) {
        // START_FAIL and TIME_OUT lock the controls, and RUNNING unlocks them.
        switch (state) {
            case START_FAIL:
                myHandler.sendEmptyMessage(6);
                break;
            case RUNNING:
                myHandler.sendEmptyMessage(5);
                break;
            case STOPPED:
                // A stop counts as the save trigger only after a Save click; any other stop is
                // ignored.
                if (mClickSave) {
                    myHandler.sendEmptyMessage(4);
                }
                break;
            case STOP_FAIL:
                // A failed stop is reported as a failed save, and because mSaveNotNeedClosePage is
                // false the page then closes.
                if (mClickSave) {
                    Message msg = Message.obtain();
                    msg.what = 3;
                    msg.obj = false;
                    myHandler.sendMessage(msg);
                }
                break;
            case TIME_OUT:
                myHandler.sendEmptyMessage(6);
                break;
            default:
                break;
        }
        // The overlay is visible and marked as playing only while the state is RUNNING; every
        // other state hides it.
        if (state != null && state == MediaState.RUNNING && areaView != null) {
            areaView.setVisibility(View.VISIBLE);
            areaView.setVideoPlaying(true);
        } else {
            areaView.setVideoPlaying(false);
            areaView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCaptureState(MediaState state, String filePath) {

    }

    @Override
    public void showRecordState(MediaState state, String recordTime, String filePath) {

    }

    @Override
    public void showTalkState(MediaState state) {

    }

    @Override
    public void showAudioState(MediaState state) {

    }

    /**
     * 注册广播
     */
    private void initReceiver() {
        // The null check keeps the receiver from being registered twice; clickSave repeats the
        // same steps.
        if (saveReceiver == null) {
            saveReceiver = new SaveMotionAreaResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("SAVE_DETECT_AREA_RESULT_ACTION");
            // From Android 13 the receiver is registered as not exported; before that, senders
            // must hold the application's broadcast permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, intentFilter, JcoApplication.BROADCAST_PERMISSION, null);
            }
        }
    }

    /**
     * Shared exit path for the back button, the title back arrow and the end of a Save-button
     * save.
     */
    protected void finishPage() {
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
        }
        if (mIsFisheye) {
            mDevice.setDeviceType(DeviceType.FISH_EYE_IPC);
        }
        ActivityStackUtil.remove(this);
    }

    @OnClick(R.id.view_human_distance)
    void clickHumanDistance() {
        // The dialog preselects level - 1, converting the one-based level to a list position.
        CommonSelectDialog.create(mContext, mHumanDistanceList, mContext.getString(R.string.environmental_sensitivity), mHumanDistanceIndex - 1)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int selectIndex) {
                        dialog.dismiss();
                        // Converts the chosen position back to the one-based level.
                        mHumanDistanceIndex = selectIndex + 1;
                        viewHumanDistance.setRightText(DataUtil.getStrFromListByIndex(mHumanDistanceList, selectIndex));
                        // Each selection is saved at once with the current values and keeps the
                        // page open.
                        mSaveNotNeedClosePage = true;
                        sendSaveCmd();
                    }
                }).show();
    }

    @OnClick(R.id.view_target_mark)
    void clickTargetMark() {
        CommonSelectDialog.create(mContext, mSceneModeList, mContext.getString(R.string.scene_mode), mOutdoor)
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int selectIndex) {
                        dialog.dismiss();
                        mOutdoor = selectIndex;
                        viewTargetMark.setRightText(DataUtil.getStrFromListByIndex(mSceneModeList, selectIndex));
                        mSaveNotNeedClosePage = true;
                        sendSaveCmd();
                    }
                }).show();
    }

    @OnClick(R.id.btn_clear)
    void onClear() {
        // Only clears the overlay; nothing is broadcast here.
        areaView.clearData();
    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        // Save stays disabled and the loading indicator stays up until message 3 cancels the
        // loading.
        btnSave.setEnabled(false);
        loading();
        if (saveReceiver == null) {
            saveReceiver = new SaveMotionAreaResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("SAVE_DETECT_AREA_RESULT_ACTION");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, intentFilter, JcoApplication.BROADCAST_PERMISSION, null);
            }
        }
        // Routes the coming STOPPED state to message 4, which sends the save.
        mClickSave = true;
        mSaveNotNeedClosePage = false;
        if (mIsFisheye) {
            mDevice.setDeviceType(DeviceType.FISH_EYE_IPC);
        }
        // The save broadcast waits for this stop to be reported through showVideoState.
        videoPresenter.stopVideo();
    }

    /**
     * Moves the save reply onto myHandler as message 3; a reply without "save_result" counts as a
     * failure.
     */
    private class SaveMotionAreaResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SAVE_DETECT_AREA_RESULT_ACTION")) {
                boolean isSuccess = intent.getBooleanExtra("save_result", false);
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = isSuccess;
                myHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Sends one broadcast with all four current settings; the reply is expected on the action the
     * receiver listens for.
     */
    private void sendSaveCmd() {
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_AREA_ACTION");
        intent.putExtra("detect_area", DeviceAlarmUtil.charArray2String(mDescArray));
        intent.putExtra("level", mHumanDistanceIndex);
        intent.putExtra("screenenable", mScreenEnable);
        intent.putExtra("outdoor", mOutdoor);
        // The broadcast has no target and no permission, and this method does not wait for a
        // reply.
        mContext.sendBroadcast(intent);
    }
}
