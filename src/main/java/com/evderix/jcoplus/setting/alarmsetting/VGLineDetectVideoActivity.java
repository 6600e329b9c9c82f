/*
 * Hosts the line-crossing alarm editor for one device: it plays the device's live video, lets the
 * user draw a line with direction points over it, and lets them pick scene mode, trigger direction
 * and blink. Settings arrive as a string map in the "vg_line" extra, and every save sends that
 * whole map back in a SAVE_DETECT_AREA_ACTION broadcast. A SAVE_DETECT_AREA_RESULT_ACTION
 * broadcast carries the outcome back. The three setting rows save at once and keep the page open.
 * The Save button first stops the video, sends the map only once the player reports STOPPED, and
 * closes the page when the result arrives. Playback callbacks, timers and the result receiver all
 * feed one Handler, whose message codes drive enabling, saving and the result toast.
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
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.ui.SettingsItemCheckView;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.vgline.VGLineView;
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

/**
 * VGLineDetectVideoActivity
 * VG线入侵报警配置
 */
public class VGLineDetectVideoActivity extends BaseActivity implements ILivePlayView {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate, so nothing may touch them
     * before that call.
     */
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.splayer)
    SPlayer sPlayer;
    @BindView(R.id.rl_basic)
    RelativeLayout rlBasic;
    /**
     * Holds the drawn line and its direction points; sendSaveCmd and clickTriggerDirection treat
     * it as complete only when getRectData returns exactly four points.
     */
    @BindView(R.id.areaview)
    VGLineView areaView;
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
     * Read from the "device_id" extra; mDevice is looked up in DeviceCache with it, and a null
     * device ends the page in initData.
     */
    protected String mDeviceId;
    protected Device mDevice;
    protected IVideoPresenter videoPresenter;
    private SaveDetectAreaResultReceiver saveReceiver;

    /**
     * Position equals the "indoor" value in mVGLineMap: index 0 is outdoor mode, index 1 is indoor
     * mode.
     */
    private List<String> mSceneModeList;
    /**
     * Position equals mTriggerDirection, so the three labels must stay in the order 0, 1, 2 used
     * by the field comment below.
     */
    private List<String> mTriggerDirectionList;
    /**
     * Channel passed to the NVR player; the "device_channel" extra defaults to 1 when absent.
     */
    private int mCurrChannel = 1;
    /**
     * String settings sent in as "vg_line" and broadcast back whole; this class reads and writes
     * "indoor", "blink", "x0", "y0", "x1", "y1", "dx0", "dy0", "dx1" and "dy1" and keeps every
     * other key unchanged.
     */
    private Map<String, String> mVGLineMap;
    private int mTriggerDirection = 0;//0：A->B  1：B->A   2：A<->B

    /**
     * Set by the Save button: after it, a STOPPED state triggers the save, STOP_FAIL reports
     * failure, and onPause no longer stops the video a second time.
     */
    private boolean mClickSave;
    /**
     * True when the device was switched from fisheye to IPC type for this page, so every exit path
     * can switch it back.
     */
    private boolean mIsFisheye;
    /**
     * True for the instant saves from the three setting rows and false for the Save button;
     * handler case 3 closes the page only when it is false.
     */
    private boolean mSaveNotNeedClosePage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vgline_detect_video);
        ButterKnife.bind(this);
        // initData must run before the null check, because it is what looks up mDevice and removes
        // the page when the device is missing.
        initData();
        if (mDevice == null) {
            return;
        }
        initViews();
        initPlayer();
        initReceiver();

        // When getNetState reports G_2_3_4, the tip is shown and hidden 2000 ms later through
        // handler message 0.
        NetworkStatus state = NetworkUtil.getNetState(mContext);
        if (state == NetworkStatus.G_2_3_4) {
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
        // Fixes the video box to a 16:9 area as wide as the screen, for example a 1080 px width
        // gives 1080 * 9 / 16 = 607 px height after integer division.
        ViewGroup.LayoutParams layoutParams = rlBasic.getLayoutParams();
        int w = ScreenUtil.getScreenWidth(mContext);
        layoutParams.width = w;
        layoutParams.height = w * 9 / 16;
        rlBasic.setLayoutParams(layoutParams);
        viewScreenMode.setLeftText(R.string.scene_mode);
        viewScreenMode.showTopLine();
        // The stored "indoor" value indexes the scene list directly; a missing or unparsable value
        // falls back to 0, which shows outdoor mode.
        viewScreenMode.setRightText(mSceneModeList.get(DataUtil.convertToInt(mVGLineMap.get("indoor"), 0)));
        viewTriggerMode.setLeftText(R.string.trigger_direction);
        viewTriggerMode.setRightText(mTriggerDirectionList.get(mTriggerDirection));
        viewBlinkEnable.setLeftText(R.string.blink_enable);
        viewBlinkEnable.setRightCheck(DataUtil.convertToInt(mVGLineMap.get("blink"), 0) == 1);
        viewBlinkEnable.setOnCheckedChangeListener(new SettingsItemCheckView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean isChecked) {
                // Turning blink on or off saves right away with the current line, and the page
                // stays open when the result arrives.
                mVGLineMap.put("blink", isChecked ? "1" : "0");
                mSaveNotNeedClosePage = true;
                sendSaveCmd();
            }
        });
        // Sized to the same 16:9 box as rlBasic so the drawn points share the video frame's
        // coordinate space.
        areaView.initSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext) * 9 / 16);
        initZoneData();
        // The line view and every control stay hidden or disabled until showVideoState reports
        // RUNNING; message 6 disables the controls.
        areaView.setVisibility(View.GONE);
        myHandler.sendEmptyMessage(6);
    }

    private void initData() {
        mDeviceId = getIntent().getStringExtra("device_id");
        mDevice = DeviceCache.getInstance().getDevice(mDeviceId);
        mCurrChannel = getIntent().getIntExtra("device_channel", 1);
        if (mDevice == null) {
            ActivityStackUtil.remove(this);
        } else {
            // Fisheye devices are treated as plain IPC while this page is open; finishPage,
            // clickSave and onDestroy set the type back to FISH_EYE_IPC.
            if (DeviceHelper.isFishDevice(mDevice)) {
                mIsFisheye = true;
                mDevice.setDeviceType(DeviceType.IPC);
            }
            mSceneModeList = new ArrayList<>(2);
            mSceneModeList.add(getString(R.string.outdoor_mode));
            mSceneModeList.add(getString(R.string.indoor_mode));
            mTriggerDirectionList = new ArrayList<>(3);
            mTriggerDirectionList.add("A->B");
            mTriggerDirectionList.add("B->A");
            mTriggerDirectionList.add("A<->B");
            // mVGLineMap is assigned only when the extra is present; initViews and initZoneData
            // read it right after, without a check.
            if (getIntent().getSerializableExtra("vg_line") != null) {
                mVGLineMap = (Map<String, String>) getIntent().getSerializableExtra("vg_line");
            }
        }
    }

    private void initZoneData() {
        // p1 and p2 come from the x0/y0 and x1/y1 keys, and p3 and p4 from dx0/dy0 and dx1/dy1;
        // any missing key counts as 0.
        Point p1 = new Point(DataUtil.convertToInt(mVGLineMap.get("x0"), 0),
                DataUtil.convertToInt(mVGLineMap.get("y0"), 0));
        Point p2 = new Point(DataUtil.convertToInt(mVGLineMap.get("x1"), 0),
                DataUtil.convertToInt(mVGLineMap.get("y1"), 0));
        Point p3 = new Point(DataUtil.convertToInt(mVGLineMap.get("dx0"), 0),
                DataUtil.convertToInt(mVGLineMap.get("dy0"), 0));
        Point p4 = new Point(DataUtil.convertToInt(mVGLineMap.get("dx1"), 0),
                DataUtil.convertToInt(mVGLineMap.get("dy1"), 0));
        // A line whose two end points are both (0, 0) means no line is set, the same all-zero form
        // that sendSaveCmd writes when fewer than four points are drawn.
        if (p1.x != 0 || p1.y != 0 || p2.x != 0 || p2.y != 0) {
            mTriggerDirection = DeviceAlarmUtil.judgeDirection(p1, p2, p3, p4);
            // judgeDirection returning -1 falls back to direction 0 (A->B), so the list lookup
            // below never gets a negative index.
            if (-1 == mTriggerDirection) {
                mTriggerDirection = 0;
            }
            viewTriggerMode.setRightText(mTriggerDirectionList.get(mTriggerDirection));
            areaView.showRectData(p1, p2, p3, p4, mTriggerDirection);
        }
    }

    private void initPlayer() {
        // NVR devices play the chosen mCurrChannel through setSingleNVRData, while all other
        // devices play by device id alone; both use a single 16:9 screen.
        VideoDataType type = VideoDataType.ONLINE_IPC;
        if (DeviceUtil.deviceIsNVR(mDevice)) {
            type = VideoDataType.ONLINE_NVR;
        }
        videoPresenter = new VideoPresenterImpl(this, type, sPlayer);
        if (type == VideoDataType.ONLINE_NVR) {
            sPlayer.setSelectedBorderColor(ContextCompat.getColor(mContext, R.color.transparent));
            videoPresenter.initPlay(ScreenUtil.getScreenWidth(mContext), 16 / 9f, ScreenType.One);
            videoPresenter.setSingleNVRData(mDeviceId, mCurrChannel);
        } else {
            videoPresenter.initPlay(ScreenUtil.getScreenWidth(mContext), 16 / 9f, ScreenType.One);
            videoPresenter.setData(mDeviceId);
        }
        videoPresenter.prepare();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is nulled in finishPage after unregistering, so this branch runs only when
        // the page was closed another way.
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
        // After Save is pressed, clickSave has already stopped the video, and stopping again here
        // could cause another STOPPED report and a second save.
        if (!mClickSave) {
            videoPresenter.stopVideo();
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    @Override
    public void showVideoState(String channelId, MediaState state) {
        // Media states are turned into handler messages: STOPPED sends the pending save, STOP_FAIL
        // reports a failed save, TIME_OUT and START_FAIL disable controls, and RUNNING enables
        // them.
        switch (state) {
            case STOPPED:
                if (mClickSave) {
                    myHandler.sendEmptyMessage(4);
                }
                break;
            case STOP_FAIL:
                if (mClickSave) {
                    Message msg = Message.obtain();
                    msg.what = 3;
                    // STOP_FAIL during a Save press is shown as a failed save; because
                    // mSaveNotNeedClosePage is false at that point, case 3 also closes the page.
                    msg.obj = false;
                    myHandler.sendMessage(msg);
                }
                break;
            case TIME_OUT:
            case START_FAIL:
                myHandler.sendEmptyMessage(6);
                break;
            case RUNNING:
                myHandler.sendEmptyMessage(5);
                break;
            default:
                break;
        }
        // The line view is shown and drawable only while the video is RUNNING; every other state
        // hides it, including the STOPPED state reached during a save.
        if (state != null && state == MediaState.RUNNING && areaView != null) {
            areaView.setVisibility(View.VISIBLE);
            areaView.setVideoPlaying(true);
        } else {
            areaView.setVideoPlaying(false);
            areaView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTalkState(MediaState state) {
        // no use
    }

    @Override
    public void showAudioState(MediaState state) {
        // no use
    }

    @Override
    public void showRecordState(MediaState state, String time, String filePath) {
        // no use
    }

    @Override
    public void showCaptureState(MediaState state, String filePath) {
        // no use
    }

    /**
     * Registered only once. It is unregistered in finishPage() or onDestroy().
     */
    private void initReceiver() {
        // The null check keeps a second call from registering a second receiver.
        if (saveReceiver == null) {
            saveReceiver = new SaveDetectAreaResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("SAVE_DETECT_AREA_RESULT_ACTION");
            // From API 33 the receiver is registered as not exported; older versions require
            // senders to hold JcoApplication.BROADCAST_PERMISSION instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(saveReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(saveReceiver, intentFilter, JcoApplication.BROADCAST_PERMISSION, null);
            }
        }
    }

    /**
     * 最后退出当前页面
     */
    protected void finishPage() {
        if (saveReceiver != null) {
            unregisterReceiverSafe(saveReceiver);
            saveReceiver = null;
        }
        // Restores the fisheye device type that initData changed before the page is removed.
        if (mIsFisheye) {
            mDevice.setDeviceType(DeviceType.FISH_EYE_IPC);
        }
        ActivityStackUtil.remove(this);
    }


    /**
     * @see R.id#view_screen_mode
     */
    @OnClick(R.id.view_screen_mode)
    void clickSceneMode() {
        // The dialog opens with the stored scene index already selected; choosing any item, even
        // the current one, stores it and saves at once.
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, mSceneModeList,
                mContext.getString(R.string.scene_mode),
                DataUtil.convertToInt(mVGLineMap.get("indoor"), 0));
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int index) {
                dialog.dismiss();
                mVGLineMap.put("indoor", String.valueOf(index));
                viewScreenMode.setRightText(mSceneModeList.get(index));
                mSaveNotNeedClosePage = true;
                sendSaveCmd();
            }
        }).show();
    }

    /**
     * @see R.id#view_trigger_mode
     */
    @OnClick(R.id.view_trigger_mode)
    void clickTriggerDirection() {
        CommonSelectDialog dialog = CommonSelectDialog.create(mContext, mTriggerDirectionList,
                mContext.getString(R.string.trigger_direction),
                mTriggerDirection);
        dialog.setOnDialogCallback(new CommonSelectDialog.OnDialogCallback() {
            @Override
            public void onItemSelect(CommonSelectDialog dialog, int index) {
                dialog.dismiss();
                // Picking the direction already in use does nothing; a new direction updates the
                // view, but a save is sent only when a full four-point line exists.
                if (mTriggerDirection != index) {
                    mTriggerDirection = index;
                    viewTriggerMode.setRightText(mTriggerDirectionList.get(mTriggerDirection));
                    areaView.setDirection(index);
                    List<Point> listPoint = areaView.getRectData();
                    if (listPoint != null && listPoint.size() == 4) {
                        mSaveNotNeedClosePage = true;
                        sendSaveCmd();
                    }
                }
            }
        }).show();
    }

    /**
     * @see R.id#btn_clear
     */
    @OnClick(R.id.btn_clear)
    void onClear() {
        // Only the drawn data is cleared; nothing is sent until Save, which then writes all-zero
        // coordinates.
        areaView.clearData();
    }

    /**
     * @see R.id#btn_save
     */
    @OnClick(R.id.btn_save)
    void clickSave() {
        // Save is disabled and a loading state is shown until handler case 3 handles the result or
        // the stop failure.
        btnSave.setEnabled(false);
        loading();
        mClickSave = true;
        mSaveNotNeedClosePage = false;
        if (mIsFisheye) {
            mDevice.setDeviceType(DeviceType.FISH_EYE_IPC);
        }
        // The save is not sent here; it waits for showVideoState to report STOPPED, which posts
        // message 4.
        videoPresenter.stopVideo();
    }

    private void sendSaveCmd() {
        // Points 0 and 1 become the line ends x0/y0 and x1/y1, and points 2 and 3 become the
        // direction points dx0/dy0 and dx1/dy1, matching the order initZoneData reads them.
        List<Point> listPoint = areaView.getRectData();
        if (listPoint != null && listPoint.size() == 4) {
            mVGLineMap.put("x0", String.valueOf(listPoint.get(0).x));
            mVGLineMap.put("y0", String.valueOf(listPoint.get(0).y));
            mVGLineMap.put("x1", String.valueOf(listPoint.get(1).x));
            mVGLineMap.put("y1", String.valueOf(listPoint.get(1).y));
            mVGLineMap.put("dx0", String.valueOf(listPoint.get(2).x));
            mVGLineMap.put("dy0", String.valueOf(listPoint.get(2).y));
            mVGLineMap.put("dx1", String.valueOf(listPoint.get(3).x));
            mVGLineMap.put("dy1", String.valueOf(listPoint.get(3).y));
        } else {
            mVGLineMap.put("x0", String.valueOf(0));
            mVGLineMap.put("y0", String.valueOf(0));
            mVGLineMap.put("x1", String.valueOf(0));
            mVGLineMap.put("y1", String.valueOf(0));
            mVGLineMap.put("dx0", String.valueOf(0));
            mVGLineMap.put("dy0", String.valueOf(0));
            mVGLineMap.put("dx1", String.valueOf(0));
            mVGLineMap.put("dy1", String.valueOf(0));
        }
        // The whole map, including indoor and blink, is broadcast; the reply comes back as
        // SAVE_DETECT_AREA_RESULT_ACTION.
        Intent intent = new Intent();
        intent.setAction("SAVE_DETECT_AREA_ACTION");
        intent.putExtra("vg_line", (Serializable) mVGLineMap);
        mContext.sendBroadcast(intent);
    }

    /**
     * Created with the default constructor, so it runs on the thread that builds the activity,
     * which is the UI thread; this lets player and receiver callbacks change views through it.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: // 隐藏网络提示
                    btnTip.setVisibility(View.GONE);
                    break;
                case 5: // 视频播放中，启用操作控件
                    btnSave.setEnabled(true);
                    btnClear.setEnabled(true);
                    viewScreenMode.setEnabled(true);
                    viewTriggerMode.setEnabled(true);
                    viewBlinkEnable.setEnabled(true);
                    break;
                case 6: // 视频未播放，禁用操作控件
                    btnSave.setEnabled(false);
                    btnClear.setEnabled(false);
                    viewScreenMode.setEnabled(false);
                    viewTriggerMode.setEnabled(false);
                    viewBlinkEnable.setEnabled(false);
                    break;
                case 4: // 视频已停止，发送保存命令
                    sendSaveCmd();
                    break;
                case 3: // 显示保存结果
                    cancelLoading();
                    // msg.obj is a Boolean in both senders, the receiver and the STOP_FAIL branch,
                    // so the unboxing cast holds.
                    boolean saveResult = (boolean) msg.obj;
                    ToastUtil.show(saveResult ? R.string.set_success : R.string.set_fail);
                    // Instant setting saves stay on the page; a Save button result, success or
                    // failure, closes it.
                    if (!mSaveNotNeedClosePage) {
                        finishPage();
                    }
                    break;
            }
        }
    };

    /**
     * 监听保存检测区域结果的广播，并显示保存结果
     */
    private class SaveDetectAreaResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the result action is handled; a missing "save_result" extra counts as failure.
            if (intent.getAction().equals("SAVE_DETECT_AREA_RESULT_ACTION")) {
                boolean saveResult = intent.getBooleanExtra("save_result", false);
                Message msg = Message.obtain();
                msg.what = 3;
                msg.obj = saveResult;
                myHandler.sendMessage(msg);
            }
        }
    }
}
