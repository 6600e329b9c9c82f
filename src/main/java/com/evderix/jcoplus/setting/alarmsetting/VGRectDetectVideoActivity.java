/*
 * Shows a device's live video with an overlay for drawing a four-corner detection area, and lets
 * the user change the scene mode, trigger direction and blink setting for it. Settings arrive as a
 * string map in the "vg_rect" extra. Each change is written back into that map and sent as a
 * package-local broadcast, and the result comes back through a receiver. All UI updates go through
 * one Handler keyed by message codes. The Save button first stops the video, sends the command
 * only once the player reports STOPPED, and closes the page on the result; the mode and blink rows
 * save immediately and keep the page open.
 */
package com.evderix.jcoplus.setting.alarmsetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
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
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.vgrect.VGRectView;
import com.evderix.jcoplus.ui.dialog.CommonSelectDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.DataUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VGRectDetectVideoActivity extends BaseActivity implements ILivePlayView {

    /**
     * Listens for the save result; it is registered in initReceiver or clickSave and unregistered
     * in finishPage and onDestroy.
     */
    private SaveDetectAreaResultReceiver saveReceiver;

    @BindView(R.id.splayer)
    SPlayer sPlayer;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.rl_basic)
    RelativeLayout rlBasic;
    @BindView(R.id.areaview)
    VGRectView areaView;
    @BindView(R.id.btn_tip)
    TextView btnTip;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.btn_clear)
    Button btnClear;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.view_screen_mode)
    SettingsItemView viewScreenMode;
    @BindView(R.id.view_trigger_mode)
    SettingsItemView viewTriggerMode;
    @BindView(R.id.view_blink_enable)
    SettingsItemCheckView viewBlinkEnable;

    /**
     * Channel played for NVR devices, read from the "device_channel" extra with 1 as the default;
     * other devices ignore it.
     */
    private int mCurrChannel = 1;

    protected String mDeviceId;
    protected Device mDevice;
    /**
     * True when the cached device is a fisheye model. Its type is set to IPC while this page plays
     * and set back to FISH_EYE_IPC on leaving or saving.
     */
    private boolean mIsFisheye;

    protected IVideoPresenter videoPresenter;

    /**
     * When true, a save result only shows a toast and keeps the page open. The mode and blink rows
     * set it; the Save button clears it.
     */
    private boolean mSaveNotNeedClosePage;
    /**
     * Set once Save is pressed. It makes STOPPED send the save command, makes STOP_FAIL report a
     * failure, and keeps onPause from stopping the video again.
     */
    private boolean mClickSave;

    /**
     * Detection settings keyed by name (corner coordinates x0..y3, "indoor", "dir", "blink"), all
     * held as strings; the same map is edited and broadcast back.
     */
    private Map<String, String> mVGRectMap;

    /**
     * Indexed by the stored "indoor" and "dir" values: scene 0 is outdoor and 1 is indoor; trigger
     * 0 is in, 1 is out and 2 is both.
     */
    private List<String> mSceneModeList;
    private List<String> mTriggerModeList;

    /**
     * Runs on the thread that creates the activity, so player and receiver callbacks reach the
     * views through it. Codes: 0 hides the network tip, 3 shows a save result, 4 sends the save
     * command, 5 and 6 enable or disable the controls.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    btnTip.setVisibility(View.GONE);
                    break;

                case 3://保存结果信息
                    cancelLoading();
                    // msg.obj holds a boxed Boolean, set either by the receiver or by STOP_FAIL.
                    boolean result = (boolean) msg.obj;
                    ToastUtil.show(result ? R.string.set_success : R.string.set_fail);
                    // Only a save from the Save button closes the page; mode and blink saves leave
                    // it open.
                    if (!mSaveNotNeedClosePage) {
                        finishPage();
                    }
                    break;
                case 4://发送保存命令
                    sendSaveCmd();
                    break;
                case 5:// 启用控件
                    btnSave.setEnabled(true);
                    btnClear.setEnabled(true);
                    viewScreenMode.setEnabled(true);
                    viewTriggerMode.setEnabled(true);
                    viewBlinkEnable.setEnabled(true);
                    break;
                // Controls stay disabled until the player reports RUNNING, so nothing can be
                // edited or saved before the video shows.
                case 6:// 禁用控件
                    btnSave.setEnabled(false);
                    btnClear.setEnabled(false);
                    viewScreenMode.setEnabled(false);
                    viewTriggerMode.setEnabled(false);
                    viewBlinkEnable.setEnabled(false);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgrect_detect_video);
        ButterKnife.bind(this);

        // initData must run first, because it loads the device and the settings map that initViews
        // and initPlayer read. Without a cached device the page has already been removed, and
        // setup stops here.
        initData();
        if (mDevice == null) {
            return;
        }
        initViews();
        initPlayer();
        initReceiver();

        // On a mobile data connection the tip shows for two seconds, then message 0 hides it.
        NetworkStatus state = NetworkUtil.getNetState(mContext);
        if (state == NetworkStatus.G_2_3_4) {
            btnTip.setVisibility(View.VISIBLE);
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    myHandler.sendEmptyMessage(0);
                }
            }, 2000L);
        }
    }

    private void initViews() {
        tlTitle.setTitle(R.string.detection_area);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });

        // Sizes the video box to the full screen width at 16:9. For example, a width of 1080 gives
        // 1080 * 9 / 16 = 607 after integer division.
        ViewGroup.LayoutParams layoutParams = rlBasic.getLayoutParams();
        final int mWidth = ScreenUtil.getScreenWidth(mContext);
        layoutParams.width = mWidth;
        layoutParams.height = mWidth * 9 / 16;
        rlBasic.setLayoutParams(layoutParams);

        viewScreenMode.setLeftText(R.string.scene_mode);
        viewScreenMode.showTopLine();
        // A missing or unparseable "indoor" value falls back to 0, the outdoor entry; "1" picks
        // indoor.
        viewScreenMode.setRightText(mSceneModeList.get(DataUtil.convertToInt(mVGRectMap.get("indoor"), 0)));

        viewTriggerMode.setLeftText(R.string.trigger_mode);
        // Same lookup for "dir": "2" shows the in-and-out trigger text.
        viewTriggerMode.setRightText(mTriggerModeList.get(DataUtil.convertToInt(mVGRectMap.get("dir"), 0)));

        viewBlinkEnable.setLeftText(R.string.blink_enable);
        viewBlinkEnable.setRightCheck(DataUtil.convertToInt(mVGRectMap.get("blink"), 0) == 1);
        // Toggling blink writes "1" or "0" and saves at once without stopping the video; the area
        // currently drawn is sent along with it.
        viewBlinkEnable.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View v, boolean checked) {
                mVGRectMap.put("blink", checked ? "1" : "0");
                mSaveNotNeedClosePage = true;
                sendSaveCmd();// 直接保存后台生效
            }
        });

        // The overlay uses the same width and 16:9 height as the video box, so stored corner
        // coordinates refer to the same space.
        areaView.initSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext) * 9 / 16);
        if (mVGRectMap != null) {
            areaView.showRectData(new Point(DataUtil.convertToInt(mVGRectMap.get("x0"), 0), DataUtil.convertToInt(mVGRectMap.get("y0"), 0)),
                    new Point(DataUtil.convertToInt(mVGRectMap.get("x1"), 0), DataUtil.convertToInt(mVGRectMap.get("y1"), 0)),
                    new Point(DataUtil.convertToInt(mVGRectMap.get("x2"), 0), DataUtil.convertToInt(mVGRectMap.get("y2"), 0)),
                    new Point(DataUtil.convertToInt(mVGRectMap.get("x3"), 0), DataUtil.convertToInt(mVGRectMap.get("y3"), 0)));
        }
        // The overlay starts hidden and the controls disabled; showVideoState reveals them on
        // RUNNING.
        areaView.setVisibility(View.GONE);
        myHandler.sendEmptyMessage(6);

    }

    /**
     * Reads the intent extras into fields. On a missing device it removes the page and returns
     * before building the lists, so callers must check mDevice.
     */
    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        mCurrChannel = getIntent().getIntExtra("device_channel", 1);
        if (mDevice == null) {
            ActivityStackUtil.remove(this);
            return;
        } else {
            // Fisheye devices are treated as plain IPC for playback here; their type is put back
            // later.
            if (DeviceHelper.isFishDevice(mDevice)) {
                mIsFisheye = true;
                mDevice.setDeviceType(DeviceType.IPC);
            }
        }
        // Assigned only when the extra is present; otherwise mVGRectMap stays null.
        if (getIntent().getSerializableExtra("vg_rect") != null) {
            mVGRectMap = (Map<String, String>) getIntent().getSerializableExtra("vg_rect");
        }

        // List order matters, because positions are the values stored under "indoor" and "dir".
        mSceneModeList = new ArrayList<>(2);
        mSceneModeList.add(getString(R.string.outdoor_mode));
        mSceneModeList.add(getString(R.string.indoor_mode));

        mTriggerModeList = new ArrayList<>(3);
        mTriggerModeList.add(getString(R.string.trigger_in));
        mTriggerModeList.add(getString(R.string.trigger_out));
        mTriggerModeList.add(getString(R.string.trigger_in_out));
    }

    /**
     * Chooses NVR or IPC playback. An NVR plays the single channel mCurrChannel; other devices
     * play directly. Both use one window at 16:9 across the screen width. prepare follows setting
     * the data, and startVideo in onResume starts the stream.
     */
    private void initPlayer() {
        VideoDataType dataType = VideoDataType.ONLINE_IPC;
        if (DeviceUtil.deviceIsNVR(mDevice)) {
            dataType = VideoDataType.ONLINE_NVR;
        }
        videoPresenter = new VideoPresenterImpl(this, dataType, sPlayer);
        if (dataType == VideoDataType.ONLINE_NVR) {
            sPlayer.setSelectedBorderColor(ContextCompat.getColor(mContext, R.color.transparent));
            videoPresenter.initPlay(ScreenUtil.getScreenWidth(mContext), 16 / 9.0f, ScreenType.One);
            videoPresenter.setSingleNVRData(mDeviceId, mCurrChannel);
        } else {
            videoPresenter.initPlay(ScreenUtil.getScreenWidth(mContext), 16 / 9.0f, ScreenType.One);
            videoPresenter.setData(mDeviceId);
        }

        videoPresenter.prepare();
    }

    /**
     * Undoes the receiver registration and the fisheye type change when the page is destroyed
     * without going through finishPage.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
            saveReceiver = null;
        }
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
        // During a save, clickSave has already requested the stop, so it is not repeated here.
        if (!mClickSave) {
            videoPresenter.stopVideo();
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    /**
     * Called by the presenter on each player state change. It maps states to handler codes and
     * toggles the drawing overlay.
     */
    @Override
    public void showVideoState(String channelid, MediaState mediaState) {
        switch (mediaState) {
            case START_FAIL:
                myHandler.sendEmptyMessage(6);
                break;

            case RUNNING:
                myHandler.sendEmptyMessage(5);
                break;

            // The save command waits for STOPPED, so the new area is sent only after the stream
            // has stopped.
            case STOPPED:// 停止后再保存
                if (mClickSave) {
                    myHandler.sendEmptyMessage(4);
                }
                break;

            // If stopping fails during a save, a failure result is posted, which shows the failure
            // toast and closes the page.
            case STOP_FAIL:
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
        }
        // Only RUNNING shows the overlay and lets it draw; every other state, including null,
        // hides it.
        if (mediaState != null && mediaState == MediaState.RUNNING && areaView != null) {
            areaView.setVisibility(View.VISIBLE);
            areaView.setVideoPlaying(true);
        } else {
            areaView.setVideoPlaying(false);
            areaView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCaptureState(MediaState mediaState, String filePath) {

    }

    @Override
    public void showRecordState(MediaState mediaState, String time, String filePath) {

    }

    @Override
    public void showTalkState(MediaState mediaState) {

    }

    @Override
    public void showAudioState(MediaState mediaState) {

    }

    /**
     * API 33 and later require an explicit export flag, so the receiver is marked not exported
     * there; older versions restrict senders with the app's broadcast permission.
     */
    private void initReceiver() {
        if (saveReceiver == null) {
            saveReceiver = new SaveDetectAreaResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("SAVE_DETECT_AREA_RESULT_ACTION");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, intentFilter, JcoApplication.BROADCAST_PERMISSION, null);
            }
        }
    }

    /**
     * Turns the result broadcast into message 3, so the result is handled on the handler's thread.
     */
    private class SaveDetectAreaResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "save_result" extra counts as a failure.
            if (intent.getAction().equals("SAVE_DETECT_AREA_RESULT_ACTION")) {
                boolean result = intent.getBooleanExtra("save_result", false);
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = result;
                myHandler.sendMessage(msg);
            }
        }
    }

    /**
     * Leaves the page: drops the receiver, restores the fisheye type, and removes the activity
     * through ActivityStackUtil.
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

    /**
     * Opens a picker preselected at the current "indoor" index. A pick stores the position,
     * updates the row text and saves immediately, keeping the page open.
     */
    @OnClick(R.id.view_screen_mode)
    void clickSceneMode() {
        CommonSelectDialog.create(mContext,mSceneModeList,mContext.getString(R.string.scene_mode),DataUtil.convertToInt(mVGRectMap.get("indoor"), 0))
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();

                        mVGRectMap.put("indoor", String.valueOf(position));
                        viewScreenMode.setRightText(mSceneModeList.get(position));
                        mSaveNotNeedClosePage = true;
                        sendSaveCmd();// 直接保存后台生效
                    }
                }).show();
    }

    /**
     * Same flow as clickSceneMode, using the "dir" value and the trigger texts.
     */
    @OnClick(R.id.view_trigger_mode)
    void clickTriggerMode() {
        CommonSelectDialog.create(mContext,mTriggerModeList,mContext.getString(R.string.trigger_mode),DataUtil.convertToInt(mVGRectMap.get("dir"), 0))
                .setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
                    @Override
                    public void onItemSelect(CommonSelectDialog dialog, int position) {
                        dialog.dismiss();

                        mVGRectMap.put("dir", String.valueOf(position));
                        viewTriggerMode.setRightText(mTriggerModeList.get(position));
                        mSaveNotNeedClosePage = true;
                        sendSaveCmd();// 直接保存后台生效
                    }
                }).show();
    }

    /**
     * Clears only the area drawn on screen; nothing is stored until a save reads the overlay.
     */
    @OnClick(R.id.btn_clear)
    void onClear() {
        areaView.clearData();
    }

    /**
     * Starts a full save: it disables the button, shows loading, makes sure the receiver exists
     * and stops the video. The command itself is sent from showVideoState on STOPPED, and the
     * result closes the page.
     */
    @OnClick(R.id.btn_save)
    void clickSave() {
        btnSave.setEnabled(false);

        loading();

        if (saveReceiver == null) {
            saveReceiver = new SaveDetectAreaResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("SAVE_DETECT_AREA_RESULT_ACTION");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, intentFilter, JcoApplication.BROADCAST_PERMISSION, null);
            }
        }
        mClickSave = true;
        mSaveNotNeedClosePage = false;
        // The fisheye type is restored before stopping, since this save ends with the page
        // closing.
        if (mIsFisheye) {
            mDevice.setDeviceType(DeviceType.FISH_EYE_IPC);
        }
        videoPresenter.stopVideo();
    }

    /**
     * Copies the overlay's four corners into the map, or sets all eight coordinates to zero when
     * the overlay has no complete four-point area, then broadcasts the whole map.
     */
    private void sendSaveCmd() {
        List<Point> pointList = areaView.getRectData();
        // Example: corners (10,20), (300,20), (300,200), (10,200) become x0=10, y0=20, x1=300 and
        // so on up to y3=200, all stored as strings.
        if (pointList != null && pointList.size() == 4) {
            mVGRectMap.put("x0", String.valueOf(pointList.get(0).x));
            mVGRectMap.put("y0", String.valueOf(pointList.get(0).y));
            mVGRectMap.put("x1", String.valueOf(pointList.get(1).x));
            mVGRectMap.put("y1", String.valueOf(pointList.get(1).y));
            mVGRectMap.put("x2", String.valueOf(pointList.get(2).x));
            mVGRectMap.put("y2", String.valueOf(pointList.get(2).y));
            mVGRectMap.put("x3", String.valueOf(pointList.get(3).x));
            mVGRectMap.put("y3", String.valueOf(pointList.get(3).y));
        } else {
            mVGRectMap.put("x0", String.valueOf(0));
            mVGRectMap.put("y0", String.valueOf(0));
            mVGRectMap.put("x1", String.valueOf(0));
            mVGRectMap.put("y1", String.valueOf(0));
            mVGRectMap.put("x2", String.valueOf(0));
            mVGRectMap.put("y2", String.valueOf(0));
            mVGRectMap.put("x3", String.valueOf(0));
            mVGRectMap.put("y3", String.valueOf(0));
        }
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_AREA_ACTION");
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(mContext.getPackageName());
        intent.putExtra("vg_rect", (Serializable) mVGRectMap);
        mContext.sendBroadcast(intent);
    }

}
