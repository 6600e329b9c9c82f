/*
 * Base screen for live device video that ties the activity lifecycle and screen orientation to an
 * IVideoPresenter. onResume registers a local receiver for screenshot broadcasts and warns when
 * the phone is on mobile data. onPause disables controls, releases the presenter and unregisters
 * the receiver, so videoPresenter must be set before the first pause. Landscape hides system UI,
 * goes full screen and resizes the presenter to the screen, and portrait reverses that. Subclasses
 * fill in the empty hooks for views, snapshot display and page finish.
 */
package com.evderix.jcoplus.device.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.danale.player.listener.MediaState;
import com.danale.sdk.platform.entity.device.Device;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.device.constant.NetworkStatus;
import com.evderix.jcoplus.device.presenter.IVideoPresenter;
import com.evderix.jcoplus.device.view.ILivePlayView;
import com.evderix.jcoplus.device.view.IPlayerGestureView;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

public class BaseVideoActivity extends BaseActivity implements ILivePlayView, IPlayerGestureView {
    protected String mDeviceId;
    protected IVideoPresenter videoPresenter;
    protected Device mDevice;
    /**
     * Non-null only between registerReceiver and unRegisterReceiver, and both methods check it so
     * repeated calls do nothing extra.
     */
    CaptureBroadcastReceiver captureBroadcastReceiver;


    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
        getNetState();
    }

    /**
     * Shows the tip only when NetworkUtil reports G_2_3_4; every other state stays silent.
     */
    protected void getNetState() {
        NetworkStatus state = NetworkUtil.getNetState(mContext);
        if (state == NetworkStatus.G_2_3_4) {
            ToastUtil.show(R.string.network_tip);
        }
    }

    @Override
    protected void networkChangeTip() {
        // Reuses the same check so that a network switch during playback shows the warning again.
        getNetState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Controls are disabled before the presenter is released, then the screenshot receiver is
        // removed.
        setVideoOperationDisabled();
        videoPresenter.release();
        unRegisterReceiver();
    }

    protected void setVideoOperationDisabled() {

    }

    @Override
    public void showVideoState(String id, MediaState state) {

    }

    @Override
    public void showAudioState(MediaState state) {

    }

    @Override
    public void showTalkState(MediaState state) {

    }

    @Override
    public void showRecordState(MediaState state, String result, String resultFilePath) {

    }


    @Override
    @Deprecated
    public void showCaptureState(MediaState state, String result) {
    }


    protected void showSnapView(String result) {
    }

    private void registerReceiver() {
        // The null guard keeps repeated onResume calls from registering a second receiver.
        if (captureBroadcastReceiver == null) {
            captureBroadcastReceiver = new CaptureBroadcastReceiver();
            // LocalBroadcastManager delivers only broadcasts sent inside this app, and the action
            // string must match the sender's exactly.
            LocalBroadcastManager.getInstance(this).registerReceiver(captureBroadcastReceiver, new IntentFilter("Action_Screent_Shot"));

        }
    }

    private void unRegisterReceiver() {
        if (captureBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(captureBroadcastReceiver);
            // Cleared so the next onResume creates and registers a fresh receiver.
            captureBroadcastReceiver = null;
        }
    }

    @Override
    @NonNull
    protected DisplayMetrics getDisplayMetrics() {
        // Builds a new DisplayMetrics from the default display on each call, so the result
        // reflects the current rotation.
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            hideSystemUI();

            int videoWidth, videoHeight;
            float ratio;

            // Width adds the navigation bar height so the video also covers the bar's area; for
            // example, 1920 + 126 = 2046 wide by 1080 high gives a ratio of about 1.894.
            videoWidth = ScreenUtil.getScreenWidth(mContext) + ScreenUtil.getNavigationBarHeight(mContext);
            videoHeight = ScreenUtil.getScreenHeight(mContext);

            setViewVisibility(View.GONE);
            ratio = (float) videoWidth / videoHeight;

            setFullScreen(this);

            // The presenter receives the width and the width-to-height ratio rather than the
            // height.
            videoPresenter.resize(videoWidth, ratio);
        } else {
            showSystemUI();
            setViewVisibility(View.VISIBLE);
            cancelFullScreen(this);
        }
        // The superclass is called only after the views and window flags have been switched.
        super.onConfigurationChanged(newConfig);
    }

    protected void setViewVisibility(int viewVisibility) {
    }

    protected void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void cancelFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void onBackPressed() {
        // In landscape, back only requests portrait instead of leaving the page.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        } else {
            super.onBackPressed();
            // The finishPage hook runs after super.onBackPressed has begun finishing the activity.
            finishPage();
        }
    }

    protected void finishPage() {

    }

    @Override
    public void onDoubleClick() {

    }

    @Override
    public void onSingleClick(String id) {

    }


    // Shows the snapshot view for the file path delivered by a screenshot broadcast
    class CaptureBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // If the broadcast lacks the "Extra_File_Path" extra, getStringExtra returns null and
            // showSnapView receives null.
            showSnapView(intent.getStringExtra("Extra_File_Path"));
        }
    }

}
