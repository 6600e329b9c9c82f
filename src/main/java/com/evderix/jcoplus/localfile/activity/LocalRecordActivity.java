/*
 * Plays one saved recording through ScreenPlayer onto a GLFrameSurface. Player callbacks post
 * messages to mHandler, which shows or hides the spinner and replay button on the main thread.
 * startPlay only acts while the player reports NO_VIDEO, so repeated replay taps do not start a
 * second playback. onPause stops playback and offers replay, and onDestroy drops any queued
 * messages.
 */
package com.evderix.jcoplus.localfile.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.localconnect.constant.RecordState;
import com.evderix.jcoplus.localconnect.constant.VideoState;
import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.localconnect.player.ScreenPlayer;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.io.File;

/**
 * Plays a recording saved on the phone (extra record_path) through the local player. A spinner
 * shows until the first frame; at the end, when the file cannot be played, or after the screen
 * left the front, a replay button shows.
 */
public class LocalRecordActivity extends BaseActivity {

    /**
     * Message codes that mHandler maps to view changes.
     */
    private static final int MSG_PLAYING = 1;
    private static final int MSG_END = 2;
    private static final int MSG_ERROR = 3;
    /** onVideoTimeout code for a recording that played to its end. */
    private static final int PLAY_END = 9;

    private TitleBarRelativeLayout tlTitle;
    private GLFrameSurface mGlSurfaceView;
    private ProgressBar pbLoading;
    private ImageView ivReplay;

    private String mRecordPath;
    private ScreenPlayer mScreenPlayer;

    /**
     * Bound to the main looper so that player callbacks, whatever thread they arrive on, change
     * views only on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_PLAYING:
                    // A frame that came just before the screen stopped playing shows nothing.
                    if (mScreenPlayer.getVideoState() == VideoState.PLAY) {
                        pbLoading.setVisibility(View.GONE);
                        ivReplay.setVisibility(View.GONE);
                    }
                    break;
                case MSG_END:
                    pbLoading.setVisibility(View.GONE);
                    ivReplay.setVisibility(View.VISIBLE);
                    break;
                case MSG_ERROR:
                    pbLoading.setVisibility(View.GONE);
                    ivReplay.setVisibility(View.VISIBLE);
                    ToastUtil.show(R.string.video_load_error);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_record);
        mRecordPath = getIntent().getStringExtra("record_path");
        initViews();
        // With an empty or missing path the screen closes and mScreenPlayer stays null, so
        // startPlay and onPause skip the player.
        if (TextUtils.isEmpty(mRecordPath) || !new File(mRecordPath).exists()) {
            ToastUtil.show(R.string.video_load_error);
            ActivityStackUtil.remove(this);
            return;
        }
        tlTitle.setTitleText(new File(mRecordPath).getName());
        initPlayer();
        startPlay();
    }

    private void initViews() {
        tlTitle = (TitleBarRelativeLayout) findViewById(R.id.rl_title);
        mGlSurfaceView = (GLFrameSurface) findViewById(R.id.glsurface_record);
        pbLoading = (ProgressBar) findViewById(R.id.pb_record_loading);
        ivReplay = (ImageView) findViewById(R.id.iv_record_replay);

        tlTitle.setRightVisibility(View.GONE);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(LocalRecordActivity.this);
            }
        });
        ivReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startPlay();
            }
        });
    }

    private void initPlayer() {
        // The player draws its decoded frames into this screen's GLFrameSurface.
        mScreenPlayer = new ScreenPlayer(mGlSurfaceView, 0);
        mScreenPlayer.setOnPlayerStateChangeListener(new ScreenPlayer.OnPlayerStateChangeListener() {
            @Override
            public void onVideoPlaying(int result) {
                // The result code is ignored; any frame callback only hides the spinner and replay
                // button.
                mHandler.sendEmptyMessage(MSG_PLAYING);
            }

            @Override
            public void onVideoClick() {
            }

            @Override
            public void onRecordStateChange(RecordState recordState, String filePath) {
            }

            @Override
            public void onAudioSucc() {
            }

            @Override
            public void onAudioFail() {
            }

            @Override
            public void onVideoTimeout(int res) {
                // The player is already back to NO_VIDEO; the decoder still has to be released.
                mScreenPlayer.forceStopLiveVideo();
                // Any code other than PLAY_END is treated as a failure and shows the error toast.
                mHandler.sendEmptyMessage(res == PLAY_END ? MSG_END : MSG_ERROR);
            }
        });
    }

    private void startPlay() {
        // A tap while loading or playing does nothing; a null player is skipped as well.
        if (mScreenPlayer != null && mScreenPlayer.getVideoState() == VideoState.NO_VIDEO) {
            ivReplay.setVisibility(View.GONE);
            pbLoading.setVisibility(View.VISIBLE);
            mScreenPlayer.startLiveVideo(mRecordPath, "", "");
        }
    }

    /**
     * Playback stops when the screen leaves the front; the replay button starts it again.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Checked first so that a playback that has already ended is not stopped a second time.
        if (mScreenPlayer != null && mScreenPlayer.getVideoState() != VideoState.NO_VIDEO) {
            mScreenPlayer.stopLiveVideo();
            pbLoading.setVisibility(View.GONE);
            ivReplay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Drops messages still queued by the player so none reaches the views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
