/*
 * Shows a live local video stream from the device over Wi-Fi, with an area view drawn over it and
 * sized to the screen. onCreate binds the views, sizes the 16:9 video box, builds a ScreenPlayer
 * and sizes the area view to match. onResume starts playback on a Timer thread when a Wi-Fi
 * address exists and no video is running, and onPause stops it. Player callbacks reach the views
 * only through myHandler's numbered messages. Back and the title's left button both end in
 * finishPage, which stops playback and sets RESULT_OK.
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

public class LocalHumanVideoActivity extends BaseActivity {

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

	private ScreenPlayer mScreenPlayer;

	private Timer mTimer;

	/**
	 * Built on the main thread while the activity is constructed, so its messages run there. The
	 * message numbers mean: 0 hides the tip, 1 hides the bottom bar, 2 shows it, 3 ends loading
	 * and toasts success or failure, and 4 hides the progress bar. A message 3 must carry a
	 * non-null Boolean in obj, since that value is unboxed.
	 */
	private Handler myHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					btnTip.setVisibility(View.GONE);
					break;
				case 1:
					llBottom.setVisibility(View.GONE);
					break;
				case 2:
					llBottom.setVisibility(View.VISIBLE);
					break;
				case 3:
					cancelLoading();
					boolean result = (Boolean) msg.obj;
					ToastUtil.show(result ? R.string.set_success : R.string.set_fail);
					break;
				case 4:
					pbPlay.setVisibility(View.GONE);
					break;
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_localconnect_human_video);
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

		ViewGroup.LayoutParams layoutParams = rlBasic.getLayoutParams();
		layoutParams.width = ScreenUtil.getScreenWidth(mContext);
		// Integer math keeps a 16:9 box: a screen 1080 pixels wide gives 1080 * 9 / 16 = 607
		// pixels of height.
		layoutParams.height = layoutParams.width * 9 / 16;
		rlBasic.setLayoutParams(layoutParams);

		viewScreenMode.setLeftText(R.string.scene_mode);
		viewScreenMode.showTopLine();
		viewScreenMode.setRightText(R.string.indoor_mode);
		viewTriggerMode.setLeftText(R.string.trigger_mode);
		viewTriggerMode.setRightText(R.string.trigger_in);
	}

	private void initMotionArea() {
		// Uses the same width and 9/16 height as rlBasic, so the area view matches the video box.
		areaView.initSize(ScreenUtil.getScreenWidth(mContext), ScreenUtil.getScreenWidth(mContext) * 9 / 16);
	}

	private void initPlayer() {
		mScreenPlayer = new ScreenPlayer(mGlSurfaceView, 3);
		mScreenPlayer.setOnPlayerStateChangeListener(new ScreenPlayer.OnPlayerStateChangeListener() {
			@Override
			public void onVideoPlaying(int res) {
				myHandler.sendEmptyMessage(2);
				myHandler.sendEmptyMessage(4);
			}

			@Override
			public void onVideoTimeout(int res) {
				myHandler.sendEmptyMessage(2);
				myHandler.sendEmptyMessage(4);
			}

			@Override
			public void onRecordStateChange(RecordState recordState, String path) {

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
		String wifiIP = NetworkUtil.getWifiIp(JcoApplication.get());
		if(TextUtils.isEmpty(wifiIP)){
			ToastUtil.show(R.string.local_connect_wifi);
		}else{
			// Only a player with no video is started, so a resume while a stream is already up
			// does not start a second one.
			if (mScreenPlayer.getVideoState() == VideoState.NO_VIDEO) {
				pbPlay.setVisibility(View.VISIBLE);
				mTimer = new Timer();
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						// Runs on the Timer's own thread, so the live stream is opened off the
						// main thread, and the Wi-Fi address is read again at that moment.
						mScreenPlayer.startLiveVideo(LocalFileUtils.getDevicePath(NetworkUtil.getWifiIp(JcoApplication.get())), LocalFileUtils.getDeviceUserName(), LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()));
					}
				};
				mTimer.schedule(timerTask, 10);
			}
		}
	}

	private void stopPlayVideo() {
		// A start that is still scheduled is dropped, and its Timer thread ends.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		// Only a playing or ready player is stopped, and in other states the spinner is left as it
		// is.
		if (mScreenPlayer.getVideoState() == VideoState.PLAY || mScreenPlayer.getVideoState() == VideoState.READY) {
			pbPlay.setVisibility(View.GONE);
			mScreenPlayer.stopLiveVideo();
		}
	}

	@Override
	public void onBackPressed() {
		finishPage();
	}

	@OnClick(R.id.btn_clear)
	void clickClear() {
		areaView.clearData();
	}

	@OnClick(R.id.btn_save)
	void clickSave() {
	}


	/**
	 * Stops playback before handing the activity to ActivityStackUtil, so leaving by back or by
	 * the title button never skips stopPlayVideo.
	 */
	protected void finishPage() {
		areaView = null;

		stopPlayVideo();
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		ActivityStackUtil.remove(this);
	}

}
