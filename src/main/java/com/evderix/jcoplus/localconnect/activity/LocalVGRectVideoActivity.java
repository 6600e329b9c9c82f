/*
 * Shows live video from a device on the local Wi-Fi, with a detection-area overlay placed over a
 * full-width 16:9 player box. onCreate binds the views, then sets up the title bar and layout, the
 * ScreenPlayer and the overlay size, in that order. onResume starts playback and onPause stops it.
 * Player callbacks do not change views themselves. They post codes to myHandler, which changes
 * visibility on the Looper of the thread that built the activity. Leaving through the title bar or
 * the back key stops playback, sets an OK result and hands removal of the activity to
 * ActivityStackUtil.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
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
import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.localconnect.player.ScreenPlayer;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.ui.SettingsItemView;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.alarm.vgrect.VGRectView;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Timer;
import java.util.TimerTask;

public class LocalVGRectVideoActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.glsurface_main)
    GLFrameSurface mGlSurfaceView;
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
    @BindView(R.id.pb_local)
    ProgressBar pbPlay;

    @BindView(R.id.view_screen_mode)
    SettingsItemView viewScreenMode;
    @BindView(R.id.view_trigger_mode)
    SettingsItemView viewTriggerMode;


    /**
     * Created once in initPlayer. startPlayVideo and stopPlayVideo check its VideoState before
     * they act.
     */
    private ScreenPlayer mScreenPlayer;

    /**
     * Codes: 0 hides the tip, 1 hides and 2 shows the bottom bar, 3 ends loading and shows a
     * success or failure toast, 4 hides the progress bar. Any other code is ignored.
     */
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    btnTip.setVisibility(View.GONE);
                    break;
                }
                case 1: {
                    llBottom.setVisibility(View.GONE);
                    break;
                }
                case 2: {
                    llBottom.setVisibility(View.VISIBLE);
                    break;
                }
                case 3: {
                    cancelLoading();
                    // Code 3 requires msg.obj to be a Boolean. A null or a value of another type
                    // throws here.
                    boolean isSuccess = (boolean) msg.obj;
                    ToastUtil.show(isSuccess ? R.string.set_success : R.string.set_fail);
                    break;
                }
                case 4: {
                    pbPlay.setVisibility(View.GONE);
                    break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_localconnect_vgrect_video);
        // Binding must come before initViews and the other setup steps, because they use the bound
        // fields.
        ButterKnife.bind(this);
        initViews();
        initPlayer();
        initMotionArea();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.detection_area);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishPage();
            }
        });
        //设置播放器区域布局
        ViewGroup.LayoutParams layoutParams = rlBasic.getLayoutParams();
        // Example: a screen 1080 pixels wide gives a 1080 by 607 area, because 1080*9/16 = 607.5
        // is truncated to 607.
        int mWidth = ScreenUtil.getScreenWidth(mContext);
        layoutParams.width = mWidth;
        layoutParams.height = mWidth * 9 / 16;
        rlBasic.setLayoutParams(layoutParams);
        viewScreenMode.setLeftText(R.string.scene_mode);
        viewScreenMode.showTopLine();
        viewScreenMode.setRightText(R.string.indoor_mode);
        viewTriggerMode.setLeftText(R.string.trigger_mode);
        viewTriggerMode.setRightText(R.string.trigger_in);
    }

    private void initMotionArea() {
        // Uses the same width and the same truncated 9/16 height as rlBasic, so the overlay covers
        // exactly the player area.
        areaView.initSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext) * 9 / 16);
    }

    private void initPlayer() {
        mScreenPlayer = new ScreenPlayer(mGlSurfaceView, 3);
        mScreenPlayer.setOnPlayerStateChangeListener(new ScreenPlayer.OnPlayerStateChangeListener() {
            @Override
            public void onVideoPlaying(int errorCode) {
                myHandler.sendEmptyMessage(2);
                myHandler.sendEmptyMessage(4);
            }

            @Override
            public void onVideoTimeout(int errorCode) {
                myHandler.sendEmptyMessage(2);
                myHandler.sendEmptyMessage(4);
            }

            // Recording, tap and audio callbacks are not needed on this page and do nothing.
            @Override
            public void onRecordStateChange(RecordState recordState, String filePath) {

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
        // When getWifiIp returns null or an empty string, no connection is tried and only a hint
        // toast is shown.
        if (TextUtils.isEmpty(NetworkUtil.getWifiIp(JcoApplication.get()))) {
            ToastUtil.show(R.string.local_connect_wifi);
        } else if (mScreenPlayer.getVideoState() == VideoState.NO_VIDEO) {
            pbPlay.setVisibility(View.VISIBLE);
            // startLiveVideo runs once, on the Timer's own thread, about 10 ms later, so onResume
            // does not call it itself. The timer cancels itself after that single run.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // The Wi-Fi IP is read again at this moment to build the device path, together
                    // with the user name and the password looked up for the local device id.
                    mScreenPlayer.startLiveVideo(LocalFileUtils.getDevicePath(NetworkUtil.getWifiIp(JcoApplication.get())),
                            LocalFileUtils.getDeviceUserName(),
                            LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()));
                    timer.cancel();
                }
            }, 10);
        }
    }

    private void stopPlayVideo() {
        // Only the PLAY and READY states are stopped. In any other state, stopPlayVideo does
        // nothing.
        if (mScreenPlayer.getVideoState() == VideoState.PLAY || mScreenPlayer.getVideoState() == VideoState.READY) {
            pbPlay.setVisibility(View.GONE);
            mScreenPlayer.stopLiveVideo();
        }
    }

    @OnClick(R.id.btn_clear)
    void clickClear() {
        // Removes the area drawn on the overlay.
        areaView.clearData();
    }

    @OnClick(R.id.btn_save)
    void clickSave() {

    }


    @Override
    public void onBackPressed() {
        // Takes the same exit as the title-bar back button, so the result and the stack removal
        // are handled the same way.
        finishPage();
    }

    protected void finishPage() {
        areaView = null;
        stopPlayVideo();
        Intent intent = new Intent();
        // The result is always RESULT_OK with an empty intent, whatever area was drawn.
        setResult(Activity.RESULT_OK, intent);
        ActivityStackUtil.remove(this);

    }
}
