/*
 * Shows a device's live video with a draggable motion-detection rectangle over it and, on save,
 * sends the rectangle's grid indices out by broadcast. onCreate looks up the device in the cache,
 * sets up playback through the video presenter and fills the rectangle from intent extras; drag
 * callbacks keep the four index fields current. Saving is a chain: clickSave registers a result
 * receiver and stops the video, and the STOPPED state then triggers the save broadcast. The reply
 * broadcast, or a stop failure, reaches the handler, which shows the result and closes the page. A
 * fisheye device is treated as IPC while the page is open and switched back on exit or save.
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
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.motion.MotionAreaView;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

/**
 * <pre>
 *     desc   : 移动侦测视频页面
 * </pre>
 */

public class DeviceMotionVideoActivity extends BaseActivity implements ILivePlayView {

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.splayer)
    SPlayer splayer;
    @BindView(R.id.rl_basic)
    RelativeLayout rlBasic;
    @BindView(R.id.motionareaview)
    MotionAreaView areaView;
    @BindView(R.id.btn_tip)
    TextView btnTip;
    @BindView(R.id.btn_save)
    Button btnSave;

    /**
     * Set when the device is a fisheye camera. Its type is then changed to IPC on the cached
     * Device object, and onDestroy, finishPage and clickSave set it back to FISH_EYE_IPC.
     */
    private boolean mIsFisheye;
    protected String mDeviceId;
    protected Device mDevice;
    /**
     * Channel number, read from the intent with a default of 1 and used only for NVR playback.
     */
    private int mCurrChannel = 1;

    /**
     * Current rectangle as grid indices. The defaults 0, 0, 21 and 17 are the same as those used
     * when the intent lacks the extras. Drag callbacks overwrite them, and sendSaveCmd sends them
     * as they are.
     */
    private int mLeftIndex = 0;
    private int mTopIndex = 0;
    private int mRightIndex = 21;
    private int mBottomIndex = 17;

    protected IVideoPresenter videoPresenter;
    private SaveMotionAreaResultReceiver saveReceiver;
    /**
     * True once save has been pressed; it changes what onPause and the STOPPED and STOP_FAIL video
     * states do.
     */
    private boolean mClickSave;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_motion_video);
        ButterKnife.bind(this);
        initData();
        initViews();
        // The player and area are set up only when the device exists. On a mobile-data network the
        // tip is shown briefly.
        if (mDevice != null) { //设备存在。
            initPlayer();
            initMotionArea();
            NetworkStatus state = NetworkUtil.getNetState(mContext);
            if (state == NetworkStatus.G_2_3_4) {
                btnTip.setVisibility(View.VISIBLE);
                // The handler hides the tip two seconds later.
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myHandler.sendEmptyMessage(MSG_HIDDEN_TIP);
                    }
                }, 2000);
            }
        } else {
            ActivityStackUtil.remove(DeviceMotionVideoActivity.this);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.detect_zone_set);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });
        // Sizes the video container to the screen width at 16:9 using integer division, e.g. a
        // width of 1080 px gives 1080*9/16 = 607 px high.
        ViewGroup.LayoutParams vpLayoutParams = rlBasic.getLayoutParams();
        int mWidth = ScreenUtil.getScreenWidth(mContext);
        vpLayoutParams.width = mWidth;
        vpLayoutParams.height = (mWidth * 9) / 16;
        rlBasic.setLayoutParams(vpLayoutParams);
        // Save stays disabled until the video reports RUNNING.
        btnSave.setEnabled(false);
    }

    private void initMotionArea() {
        mLeftIndex = getIntent().getIntExtra("leftIndex", 0);
        mTopIndex = getIntent().getIntExtra("topIndex", 0);
        mRightIndex = getIntent().getIntExtra("rightIndex", 21);
        mBottomIndex = getIntent().getIntExtra("bottomIndex", 17);
        // The overlay gets the same 16:9 size as the container so its grid lines up with the
        // video.
        areaView.initSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext) * 9 / 16);
        areaView.updateData(mLeftIndex, mTopIndex, mRightIndex, mBottomIndex);
        // Hidden until the video is running; showVideoState shows or hides it.
        areaView.setVisibility(View.GONE);
        areaView.setDragStateChangeListener(new MotionAreaView.DragStateChangeListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onChange(int left, int top, int right, int bottom) {
                // Only the latest rectangle is kept; nothing is sent until save is pressed.
                mLeftIndex = left;
                mTopIndex = top;
                mRightIndex = right;
                mBottomIndex = bottom;
            }
        });
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        mCurrChannel = getIntent().getIntExtra("device_channel", 1);

        if (mDevice == null) {
            ActivityStackUtil.remove(DeviceMotionVideoActivity.this);
        } else if (DeviceHelper.isFishDevice(mDevice)) {
            mIsFisheye = true;
            mDevice.setDeviceType(DeviceType.IPC);
        }
    }


    /**
     * NVRs play one channel through setSingleNVRData, and other devices play by id. Both use a
     * single screen at a 16:9 ratio (1.7777778). Playback itself is started by startVideo in
     * onResume.
     */
    private void initPlayer() {
        VideoDataType dataType = VideoDataType.ONLINE_IPC;
        if (DeviceUtil.deviceIsNVR(mDevice)) {
            dataType = VideoDataType.ONLINE_NVR;
        }
        videoPresenter = new VideoPresenterImpl(this, dataType, splayer);
        if (dataType == VideoDataType.ONLINE_NVR) {
            // Makes the selected-window border invisible.
            splayer.setSelectedBorderColor(ContextCompat.getColor(mContext, R.color.transparent));
            videoPresenter.initPlay(ScreenUtil.getScreenWidth(mContext),
                    1.7777778F, ScreenType.One);
            videoPresenter.setSingleNVRData(mDeviceId, mCurrChannel);
        } else {
            videoPresenter.initPlay(ScreenUtil.getScreenWidth(mContext),
                    1.7777778F, ScreenType.One);
            videoPresenter.setData(mDeviceId);
        }
        videoPresenter.prepare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
            saveReceiver = null;
        }
        // Restores the fisheye type when the page is destroyed without going through finishPage or
        // save.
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
        // After a save click, clickSave has already called stopVideo, so it is not called again
        // here.
        if (!mClickSave) {
            videoPresenter.stopVideo();
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    @Override
    public void showVideoState(String id, MediaState state) {
        // Turns player states into handler messages so that the button changes and save steps run
        // on the handler's thread.
        switch (state) {
            case START_FAIL:
                myHandler.sendEmptyMessage(MSG_HIDDEN_SAVE_BUTTON);
                break;
            case RUNNING:
                myHandler.sendEmptyMessage(MSG_SHOW_SAVE_BUTTON);
                break;
            // STOPPED after a save click triggers the save broadcast; STOP_FAIL after a click
            // reports failure instead.
            case STOPPED:
                if (mClickSave) {
                    myHandler.sendEmptyMessage(MSG_SEND_SAVE_CMD);
                }
                break;
            case STOP_FAIL:
                if (mClickSave) {
                    Message msg = Message.obtain();
                    msg.what = MSG_SAVE_RESULT;
                    msg.obj = false;
                    myHandler.sendMessage(msg);
                }
                break;
            case TIME_OUT:
                myHandler.sendEmptyMessage(MSG_HIDDEN_SAVE_BUTTON);
                break;
        }
        // Any state other than RUNNING, including null, hides the overlay and marks the video as
        // not playing.
        if (state != null && state == MediaState.RUNNING && areaView != null) {
            areaView.setVisibility(View.VISIBLE);
            areaView.setVideoPlaying(true);
        } else {
            areaView.setVideoPlaying(false);
            areaView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showAudioState(MediaState state) {

    }

    @Override
    public void showTalkState(MediaState state) {

    }

    @Override
    public void showRecordState(MediaState state, String timeFormat, String filePath) {

    }

    @Override
    public void showCaptureState(MediaState state, String filePath) {

    }

    /**
     * Common exit path for the title back button and the system back key. It drops the receiver,
     * restores the fisheye type and then removes the activity from the stack.
     */
    protected void finishPage() {
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
        }
        if (mIsFisheye) {
            mDevice.setDeviceType(DeviceType.FISH_EYE_IPC);
        }
        ActivityStackUtil.remove(DeviceMotionVideoActivity.this);
    }

    @OnClick(R.id.btn_save)
    void clickSave() {
        // Disabling the button and showing loading keeps a second save from starting while the
        // chain runs.
        btnSave.setEnabled(false);
        loading();
        // The receiver is registered once. On Android 13 and later it is not exported; on earlier
        // versions only senders holding the app's broadcast permission can deliver to it.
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
        // The flag must be set before stopVideo so that the STOPPED callback sends the save
        // command.
        mClickSave = true;
        if (mIsFisheye) {
            mDevice.setDeviceType(DeviceType.FISH_EYE_IPC);
        }
        // Stopping the stream starts the save chain; see showVideoState.
        videoPresenter.stopVideo();
    }

    /**
     * Broadcasts the four indices under the same extra names this page reads from its own intent.
     * The reply is expected as SAVE_DETECT_AREA_RESULT_ACTION.
     */
    private void sendSaveCmd() {
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_AREA_ACTION");
        intent.putExtra("leftIndex", mLeftIndex);
        intent.putExtra("topIndex", mTopIndex);
        intent.putExtra("rightIndex", mRightIndex);
        intent.putExtra("bottomIndex", mBottomIndex);
        mContext.sendBroadcast(intent);
    }

    /**
     * Forwards the save_result extra, which is false if missing, to the handler as a
     * MSG_SAVE_RESULT message.
     */
    private class SaveMotionAreaResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("SAVE_DETECT_AREA_RESULT_ACTION")) {
                boolean saveResult = intent.getBooleanExtra("save_result", false);
                Message msg = Message.obtain();
                msg.what = MSG_SAVE_RESULT;
                msg.obj = saveResult;
                myHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Message codes for myHandler; only their being distinct matters.
     */
    private static final int MSG_SHOW_SAVE_BUTTON = 5;
    private static final int MSG_HIDDEN_SAVE_BUTTON = 6;
    private static final int MSG_SAVE_RESULT = 3;
    private static final int MSG_SEND_SAVE_CMD = 4;
    private static final int MSG_HIDDEN_TIP = 0;

    /**
     * Created while the activity is built, so it handles messages from player and receiver
     * callbacks on that thread.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HIDDEN_TIP:
                    btnTip.setVisibility(View.GONE);
                    break;
                case MSG_SHOW_SAVE_BUTTON:
                    btnSave.setEnabled(true);
                    break;
                case MSG_HIDDEN_SAVE_BUTTON:
                    btnSave.setEnabled(false);
                    break;
                // Ends every save, successful or not: it hides loading, shows a toast, unregisters
                // the receiver and closes the page.
                case MSG_SAVE_RESULT:
                    cancelLoading();
                    boolean result = (boolean) msg.obj;
                    ToastUtil.show(result ? R.string.set_success : R.string.set_fail);
                    if (saveReceiver != null) {
                        unregisterReceiverSafe(saveReceiver);
                    }
                    ActivityStackUtil.remove(DeviceMotionVideoActivity.this);
                    break;
                case MSG_SEND_SAVE_CMD:
                    sendSaveCmd();
                    break;
            }
        }
    };
}
