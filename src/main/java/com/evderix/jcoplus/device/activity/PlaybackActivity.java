/*
 * Validates the record_path extra before anything plays: an empty path, or one that is not an
 * existing file, gets an error toast and closes the page. For a valid path, onCreate sets up the
 * player once, and play() then runs on each resume that is not finishing and on each replay click.
 * play() resets the views and walks the presenter through setLocalRecordData, prepare and
 * startVideo in that order. The presenter reports player states back through showVideoState, which
 * swaps the spinner for the replay button.
 */
package com.evderix.jcoplus.device.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.danale.player.SPlayer;
import com.danale.player.listener.MediaState;
import com.danale.player.window.ScreenType;
import com.evderix.jcoplus.device.constant.VideoDataType;
import com.evderix.jcoplus.device.presenter.impl.VideoPresenterImpl;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.io.File;

/**
 * Plays a recording just made from a live screen (extra record_path) with the Danale player. A
 * spinner shows until it plays; when it ends or cannot be played, a replay button shows.
 */
public class PlaybackActivity extends BaseVideoActivity {
    private SPlayer splayer;
    private ProgressBar pbLoading;
    private ImageView ivReplay;
    private String mRecordPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        splayer = (SPlayer) findViewById(R.id.splayer);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);
        ivReplay = (ImageView) findViewById(R.id.iv_replay);

        mRecordPath = getIntent().getStringExtra("record_path");
        videoPresenter = new VideoPresenterImpl(this, VideoDataType.RECORD, splayer);
        if (TextUtils.isEmpty(mRecordPath) || !new File(mRecordPath).isFile()) {
            ToastUtil.show(R.string.video_load_error);
            ActivityStackUtil.remove(this);
            return;
        }
        // Sizes playback from the full screen width and a 16:9 ratio (16f / 9f, about 1.78) in a
        // single-window layout.
        videoPresenter.initPlay(ScreenUtil.getScreenWidth(mContext), 16f / 9f, ScreenType.One);
        ivReplay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first resume and again each time the page comes back, so returning to the
        // page plays the recording again; it is skipped while the page is finishing.
        if (!isFinishing()) {
            play();
        }
    }

    /**
     * Called again for each replay, so the data source is set and prepared anew every time rather
     * than reused.
     */
    private void play() {
        pbLoading.setVisibility(View.VISIBLE);
        ivReplay.setVisibility(View.GONE);
        videoPresenter.setLocalRecordData(mRecordPath);
        videoPresenter.prepare();
        videoPresenter.startVideo();
    }

    @Override
    public void showVideoState(String id, MediaState state) {
        // START_FAIL and TIME_OUT add a toast before sharing the STOPPED branch; any other
        // MediaState changes neither view.
        switch (state) {
            case RUNNING:
                pbLoading.setVisibility(View.GONE);
                ivReplay.setVisibility(View.GONE);
                break;
            case START_FAIL:
            case TIME_OUT:
                ToastUtil.show(R.string.video_load_error);
                // fall through: the replay button shows
            case STOPPED:
                pbLoading.setVisibility(View.GONE);
                ivReplay.setVisibility(View.VISIBLE);
                break;
        }
    }
}
