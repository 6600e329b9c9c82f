/*
 * Shows the local device's live video in a 16:9 frame with a draggable motion area over it, and
 * writes the chosen area to the device. The area's four grid indices arrive as intent extras and
 * are updated by every drag. They are sent as a command over the local session when Save is
 * pressed, and returned as extras when the page closes. Playback starts in onResume and stops in
 * onPause. Player and command callbacks reach the views only through a Handler, which also enables
 * Save once video is playing.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.constant.RecordState;
import com.evderix.jcoplus.localconnect.constant.VideoState;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.localconnect.player.ScreenPlayer;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.localconnect.utils.LocalSessionUtils;
import com.evderix.jcoplus.setting.util.DeviceAlarmUtil;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.motion.MotionAreaView;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Timer;
import java.util.TimerTask;

public class LocalDeviceMotionVideoActivity extends BaseActivity{

    @BindView(R.id.rl_basic)
    RelativeLayout rlBasic;
    @BindView(R.id.glsurface_main)
    GLFrameSurface mGlSurfaceView;
    @BindView(R.id.btn_tip)
    TextView btnTip;
    @BindView(R.id.pb_local)
    ProgressBar pbPlay;
    @BindView(R.id.motionareaview)
    MotionAreaView motionAreaView;

    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_save)
    Button btnSave;

    private ScreenPlayer mScreenPlayer;

    /**
     * Pending delayed start, kept so stopPlayVideo can cancel a start that has not fired yet.
     */
    private Timer mStartTimer;

    /**
     * Area corners as grid indices; these defaults are the same ones initMotionArea uses when an
     * extra is missing.
     */
    private int mLeftIndex = 0;
    private int mTopIndex = 0;
    private int mRightIndex = 21;
    private int mBottomIndex = 17;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localconnect_device_motion_video);

        ButterKnife.bind(this);

        initViews();
        initPlayer();
        initMotionArea();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.detection_area);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishPage();
            }
        });

        ViewGroup.LayoutParams layoutParams = rlBasic.getLayoutParams();
        layoutParams.width = ScreenUtil.getScreenWidth(mContext);
        // Height is width times 9/16 with integer division, so a 1080 px wide screen gives 607 px.
        layoutParams.height = layoutParams.width * 9 / 16;
        rlBasic.setLayoutParams(layoutParams);

        // Save stays disabled until the player reports video playing.
        btnSave.setEnabled(false);

    }


    private void initMotionArea() {
        mLeftIndex = getIntent().getIntExtra("leftIndex", 0);
        mTopIndex = getIntent().getIntExtra("topIndex", 0);
        mRightIndex = getIntent().getIntExtra("rightIndex", 21);
        mBottomIndex = getIntent().getIntExtra("bottomIndex", 17);

        // Sized with the same width and 16:9 height as the container, so the overlay lines up with
        // the video.
        motionAreaView.initSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext) * 9 / 16);
        motionAreaView.updateData(mLeftIndex, mTopIndex, mRightIndex, mBottomIndex);
        motionAreaView.setDragStateChangeListener(new MotionAreaView.DragStateChangeListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onEnd() {

            }

            @Override
            public void onChange(int left, int top, int right, int bottom) {
                // Dragging only updates these fields; nothing reaches the device until Save is
                // pressed.
                mLeftIndex = left;
                mTopIndex = top;
                mRightIndex = right;
                mBottomIndex = bottom;
            }
        });
    }

    private void initPlayer() {
        mScreenPlayer = new ScreenPlayer(mGlSurfaceView, 3);
        mScreenPlayer.setOnPlayerStateChangeListener(new ScreenPlayer.OnPlayerStateChangeListener() {
            @Override
            public void onVideoPlaying(int result) {
                // View changes go through the handler rather than being made here: 4 hides the
                // progress bar, and 1 enables Save and marks the area view as playing.
                myHandler.sendEmptyMessage(4);
                myHandler.sendEmptyMessage(1);
            }

            @Override
            public void onVideoTimeout(int res) {
                myHandler.sendEmptyMessage(4);
                // On timeout Save is disabled, so an area cannot be saved without a picture.
                myHandler.sendEmptyMessage(2);
            }

            @Override
            public void onRecordStateChange(RecordState recordState, String recordPath) {

            }

            @Override
            public void onVideoClick() {

            }

            @Override
            public void onAudioSucc() {

            }

            @Override
            public void onAudioFail() {

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        startPlayVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopPlayVideo();
    }

    private void startPlayVideo() {
        // A Wi-Fi IP is needed to build the device path; without one only a toast is shown.
        if (TextUtils.isEmpty(NetworkUtil.getWifiIp(JcoApplication.get()))) {
            ToastUtil.show(R.string.local_connect_wifi);
        } else {
            // Playback starts only from NO_VIDEO, so resuming while already playing or starting
            // does nothing.
            if (mScreenPlayer.getVideoState() == VideoState.NO_VIDEO) {
                pbPlay.setVisibility(View.VISIBLE);
                btnSave.setEnabled(false);

                mStartTimer = new Timer();
                mStartTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's own thread after 10 ms, not on the UI thread.
                        mScreenPlayer.startLiveVideo(
                                LocalFileUtils.getDevicePath(NetworkUtil.getWifiIp(JcoApplication.get())),
                                LocalFileUtils.getDeviceUserName(),
                                LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()));
                    }
                }, 10);

            }
        }
    }

    private void stopPlayVideo() {
        if (mStartTimer != null) {
            mStartTimer.cancel();
            mStartTimer = null;
        }
        // Other states need no stop, and the progress bar is hidden only in these two states.
        if(mScreenPlayer.getVideoState() == VideoState.PLAY || mScreenPlayer.getVideoState() == VideoState.READY){
            pbPlay.setVisibility(View.GONE);
            mScreenPlayer.stopLiveVideo();
        }
    }

    @Override
    public void onBackPressed() {
        finishPage();
    }

    protected void finishPage() {
        // Cleared first, so a late message 1 skips the area view through the handler's null check.
        motionAreaView = null;
        stopPlayVideo();

        Intent intent = new Intent();
        intent.putExtra("leftIndex", mLeftIndex);
        intent.putExtra("topIndex", mTopIndex);
        intent.putExtra("rightIndex", mRightIndex);
        intent.putExtra("bottomIndex", mBottomIndex);
        // The last dragged indices are returned whether or not they were saved.
        setResult(RESULT_OK, intent);
        ActivityStackUtil.remove(this);
    }


    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    btnTip.setVisibility(View.GONE);
                    break;
                case 1:
                    btnSave.setEnabled(true);
                    if (motionAreaView != null) {
                        motionAreaView.setVideoPlaying(true);
                    }
                    break;
                case 2:
                    btnSave.setEnabled(false);
                    break;
                case 3:
                    cancelLoading();
                    // clickSave's callback sets obj to a Boolean.
                    boolean success = (boolean) msg.obj;
                    ToastUtil.show(success ? R.string.set_success : R.string.set_fail);
                    break;
                case 4:
                    pbPlay.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @OnClick(R.id.btn_save)
    void clickSave() {
        // Without a live local session only a toast is shown.
        if (LocalSessionUtils.getInstance().getDeviceIsConnect()) {
            loading();
            // Like the time page's save, this command also sends -enable 1, turning motion
            // detection on.
            String cmd = "mdmbcfg -act set -enable 1 -mbdesc " +
                    DeviceAlarmUtil.createMotionAreaInfo(mLeftIndex, mTopIndex, mRightIndex, mBottomIndex);
            LocalSessionUtils.getInstance().getSession().jcpCmd(cmd, new IJcpCallback() {
                @Override
                public void onResult(int requestId, int resultcode, String resultstr) {
                    Message msg = Message.obtain();
                    msg.what = 3;
                    // Only a reply containing "[Success]" counts. resultcode is ignored, and a
                    // null reply is a failure.
                    if (resultstr != null && resultstr.indexOf("[Success]") >= 0) {
                        msg.obj = true;
                    } else {
                        msg.obj = false;
                    }
                    myHandler.sendMessage(msg);
                }
            });

        } else {
            ToastUtil.show(R.string.local_device_conn_error);
        }
    }

}
