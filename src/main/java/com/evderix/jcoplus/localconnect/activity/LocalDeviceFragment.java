/*
 * Shows a live preview of the device reached over the current Wi-Fi network and runs the password
 * flow needed to watch it. onResume starts the ScreenPlayer, and onPause, onDestroyView and
 * onDestroy stop it. The player callbacks post message codes to myHandle instead of touching
 * views, so visibility changes run on the main looper. Connection results feed three shared
 * fields: mTempPassword holds a password being tried until a connection confirms it,
 * mDefaultPwdTry limits the fallback to "admin" to one attempt, and mSafetyPassword records
 * whether the session uses a non-default password. Taps on the preview open the full video screen,
 * ask for a password, or retry, and a force-logout broadcast sends the user to login.
 */
package com.evderix.jcoplus.localconnect.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evderix.jcoplus.account.activity.LoginActivity;
import com.evderix.jcoplus.app.JcoApplication;
import com.evderix.jcoplus.base.context.BaseFragment;
import com.evderix.jcoplus.localconnect.constant.LocalCheckType;
import com.evderix.jcoplus.localconnect.constant.RecordState;
import com.evderix.jcoplus.localconnect.constant.VideoState;
import com.evderix.jcoplus.localconnect.interfaces.IJcpCallback;
import com.evderix.jcoplus.localconnect.opengles.GLFrameSurface;
import com.evderix.jcoplus.localconnect.player.ScreenPlayer;
import com.evderix.jcoplus.localconnect.utils.LocalFileUtils;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.ui.dialog.PasswordDialog;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.evderix.jcoplus.util.BitmapUtil;
import com.evderix.jcoplus.util.NetworkUtil;
import com.evderix.jcoplus.util.ScreenUtil;
import com.evderix.jcoplus.util.StringUtil;
import com.evderix.jcoplus.util.ToastUtil;
import com.qkview.app.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 局域网连接界面
 */
public class LocalDeviceFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Action matched in ForceLogoutBroadcastReceiver.onReceive. From Android 13 the receiver is
     * registered as not exported; on earlier versions, senders must hold the app's broadcast
     * permission.
     */
    public static final String LOGOUT_TO_LOGIN_PAGE = "LOGOUT_TO_LOGIN_PAGE";//强制登录广播

    /**
     * Password typed in the dialog that is currently being tried. onVideoPlaying or the jcpCmd
     * callback writes it to storage once it works. It is cleared on resume and whenever the code
     * falls back to admin.
     */
    private String mTempPassword;
    private String mDeviceIp;//设备ip
    /**
     * Set when onVideoTimeout falls back to the default password, so a second auth failure opens
     * the dialog instead of retrying again; cleared on resume and on successful playback.
     */
    private boolean mDefaultPwdTry;//默认密码尝试

    /**
     * onClick reads this flag to choose between opening the video screen and asking the user to
     * set a password.
     */
    private boolean mSafetyPassword;//安全密码

    private ScreenPlayer mScreenPlayer;
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.tv_local_ip)
    TextView tvLocalIp;
    @BindView(R.id.tv_local_type)
    TextView tvLocalType;
    @BindView(R.id.glsurface_main)
    GLFrameSurface mGlSurfaceView;
    @BindView(R.id.view_bg)
    ImageView viewBg;
    @BindView(R.id.pb_local)
    ProgressBar pbPlay;
    @BindView(R.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R.id.rl_play)
    RelativeLayout rlPlay;
    private PasswordDialog mPasswordDialog;

    private ForceLogoutBroadcastReceiver mForceLogoutReceiver;

    /**
     * Codes handled by myHandle. CONNECTING shows the spinner, PLAYING and DISCONNECT both hide
     * the thumbnail, spinner and refresh icon, and SET_PWD_SUCC also stops playback.
     */
    private static final int MSG_WHAT_TOAST = 0;
    private static final int MSG_WHAT_CONNECTING = 1;
    private static final int MSG_WHAT_PLAYING = 2;
    private static final int MSG_WHAT_DISCONNECT = 3;
    private static final int MSG_WHAT_PASSWORD_ERROR = 4;
    private static final int MSG_WHAT_SHOW_REFRESH = 5;
    private static final int MSG_WHAT_HIDE_REFRESH = 6;
    private static final int MSG_WHAT_SET_PWD_SUCC = 7;

    /**
     * Bound to the main looper, so messages sent from player callbacks and Timer threads update
     * views on the UI thread.
     */
    private Handler myHandle = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_WHAT_TOAST:
                    if (msg.obj != null) {
                        ToastUtil.show((String) msg.obj);
                    }
                    break;
                case MSG_WHAT_CONNECTING:
                    pbPlay.setVisibility(View.VISIBLE);
                    ivRefresh.setVisibility(View.GONE);
                    break;

                case MSG_WHAT_PLAYING:
                    viewBg.setVisibility(View.GONE);
                    pbPlay.setVisibility(View.GONE);
                    ivRefresh.setVisibility(View.GONE);
                    break;
                case MSG_WHAT_DISCONNECT:
                    viewBg.setVisibility(View.GONE);
                    pbPlay.setVisibility(View.GONE);
                    ivRefresh.setVisibility(View.GONE);
                    break;
                case MSG_WHAT_PASSWORD_ERROR:
                    ToastUtil.show(R.string.local_password_error);
                    break;
                case MSG_WHAT_SHOW_REFRESH:
                    ivRefresh.setVisibility(View.VISIBLE);
                    break;
                case MSG_WHAT_HIDE_REFRESH:
                    ivRefresh.setVisibility(View.GONE);
                    break;
                case MSG_WHAT_SET_PWD_SUCC:
                    ToastUtil.show(R.string.setpwd_success);
                    // Stops the preview before gotoPlayPageAfterSetPwd opens the video screen 100
                    // ms later.
                    stopPlayVideo();
                    break;
            }
        }
    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initWidget because initWidget reads the bound views; initData
        // then registers the logout receiver.
        mRoot = inflater.inflate(getLayoutId(), container, false);
        mInflater = inflater;
        unbinder = ButterKnife.bind(this, mRoot);
        initWidget(mRoot);
        initData();
        return mRoot;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_device;
    }
    @Override
    protected void initWidget(final View root) {
        // The play area spans the screen width minus 10 dp and keeps a 16:9 ratio. Example: a 1080
        // px screen at density 3 gives 1080 - 30 = 1050 px wide and 1050 * 9 / 16 = 590 px high,
        // since integer division drops the fraction.
        int mWidth = (int) (ScreenUtil.getScreenWidth(mContext) - 10.0F * ScreenUtil.getScreenDensity(mContext));
        ViewGroup.LayoutParams layoutParams = rlPlay.getLayoutParams();
        layoutParams.width = mWidth;
        layoutParams.height = mWidth * 9 / 16;
        rlPlay.setLayoutParams(layoutParams);
        tlTitle.setTitle(R.string.device);
        tlTitle.setLeftVisibility(View.GONE);
        viewBg.setOnClickListener(this);
        mGlSurfaceView.setOnClickListener(this);
        // Shows the last saved thumbnail for the local device as a placeholder until video
        // arrives; an empty path or an unreadable file keeps the default image.
        String deviceThumb = LocalFileUtils.getDeviceThumbPathByIp(LocalFileUtils.getLocalDeviceId());
        if(!TextUtils.isEmpty(deviceThumb)){
            Bitmap bitmap = BitmapUtil.getBitmapFromSdByPath(deviceThumb);
            if(bitmap != null) viewBg.setImageBitmap(bitmap);
        }

        // Must run after binding, because the player draws into mGlSurfaceView.
        initPlayer();
    }

    @Override
    protected void initData() {
        // Clears the application's remote device id before the local session starts.
        JcoApplication.get().setRemoteDeviceId(null);
        registerBroadCast();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts from a clean password state. A stream still in PLAY or READY is
        // stopped first, because startPlayVideo only starts from NO_VIDEO.
        mTempPassword = null;
        mDefaultPwdTry = false;
        mSafetyPassword = false;
        if (mScreenPlayer != null && (mScreenPlayer.getVideoState() == VideoState.PLAY || mScreenPlayer.getVideoState() == VideoState.READY)) {
            mScreenPlayer.stopLiveVideo();
        }
        startPlayVideo();
    }

    @Override
    public void onDestroy() {
        unRegisterBroadCast();
        if (mScreenPlayer != null) {
            mScreenPlayer.stopLiveVideo();
        }
        super.onDestroy();
    }

    /**
     * The null check keeps this to a single registration, even if initData runs again.
     */
    private void registerBroadCast() {
        if (mForceLogoutReceiver == null) {
            mForceLogoutReceiver = new ForceLogoutBroadcastReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mForceLogoutReceiver, new IntentFilter(LOGOUT_TO_LOGIN_PAGE), Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mForceLogoutReceiver, new IntentFilter(LOGOUT_TO_LOGIN_PAGE), JcoApplication.BROADCAST_PERMISSION, null);
            }
        }
    }

    private void unRegisterBroadCast() {
        if (mForceLogoutReceiver != null) {
            // Nulling the field lets registerBroadCast register again and makes any later call
            // here a no-op.
            unregisterReceiverSafe(mForceLogoutReceiver);
            mForceLogoutReceiver = null;
        }
    }

    private void toLogin() {
        JcoApplication.get().setUserName(null);
        JcoApplication.get().setLocalLogin(false);
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        getActivity().startActivity(intent);
        ActivityStackUtil.clearAll();
    }

    @Override
    public void onPause() {
        if (mScreenPlayer != null) {
            mScreenPlayer.stopLiveVideo();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ViewGroup parent = (ViewGroup)mRoot.getParent();
        if (parent != null) {
            parent.removeView(mRoot);
        }
        this.mScreenPlayer.stopLiveVideo();
    }

    private void initPlayer() {
        mScreenPlayer = new ScreenPlayer(mGlSurfaceView, 0);
        mScreenPlayer.setOnPlayerStateChangeListener(new ScreenPlayer.OnPlayerStateChangeListener() {

            @Override
            public void onVideoClick() {

            }

            @Override
            public void onVideoTimeout(int res) {
                // Every failure blanks the surface, hides the overlays and clears mSafetyPassword.
                // The cause then picks the reaction: no Wi-Fi address shows a toast, codes 2 and 8
                // retry or ask for a password, and any other code shows the refresh icon.
                mScreenPlayer.drawBlack();
                myHandle.sendEmptyMessage(MSG_WHAT_DISCONNECT);
                mSafetyPassword = false;

                //未连接WiFi
                if(NetworkUtil.getWifiIp(mContext) == null){
                    Message msg = Message.obtain();
                    msg.what = MSG_WHAT_TOAST;
                    msg.obj = getResources().getString(R.string.local_connect_wifi);
                    myHandle.sendMessage(msg);
                    return;
                }

                //2、8为账号或密码错误
                if (res == 2 || res == 8) {
                    // Example: the stored password is "abc12345" and res is 2. mDefaultPwdTry is
                    // false and the stored value is not admin, so the flag is set and the code
                    // reconnects with admin. If that attempt fails too, the stored value is now
                    // admin, so the dialog opens instead. If admin was already stored, the dialog
                    // opens at once.
                    if (!mDefaultPwdTry
                            && !LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()).equals("admin")) {
                        mDefaultPwdTry = true;
                        deviceResetAndPhoneSaveNewPwd();
                    } else {
                        // Goes through myHandle so the dialog is built on the main thread.
                        myHandle.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showPasswordDialog(LocalCheckType.CHECK_PASSWORD);
                            }
                        }, 10);
                    }
                }else{
                    myHandle.sendEmptyMessage(MSG_WHAT_SHOW_REFRESH);
                }

            }

            @Override
            public void onVideoPlaying(int status) {
                myHandle.sendEmptyMessage(MSG_WHAT_PLAYING);
                myHandle.sendEmptyMessage(MSG_WHAT_HIDE_REFRESH);
                //密码成功则保存
                mDefaultPwdTry = false;
                // A successful connection confirms the password it used. If admin is stored and a
                // typed password is pending, that password is saved and the session counts as
                // safe. If admin is stored with nothing pending, the session is on the default
                // password and stays unsafe. Any other stored value counts as safe, and a pending
                // password replaces it.
                String localDeviceId = LocalFileUtils.getLocalDeviceId();
                if (LocalFileUtils.getDevicePassword(localDeviceId).equals("admin")) {
                    if (!TextUtils.isEmpty(mTempPassword)) {
                        LocalFileUtils.setDevicePassword(localDeviceId, mTempPassword);
                        mTempPassword = null;
                        mSafetyPassword = true;
                    } else {
                        mSafetyPassword = false;
                    }
                } else {
                    if (!TextUtils.isEmpty(mTempPassword)) {
                        LocalFileUtils.setDevicePassword(localDeviceId, mTempPassword);
                        mTempPassword = null;
                    }
                    mSafetyPassword = true;
                }
                mScreenPlayer.deviceThumb(localDeviceId);
            }

            @Override
            public void onRecordStateChange(RecordState recordState, String path) {

            }

            @Override
            public void onAudioSucc() {

            }

            @Override
            public void onAudioFail() {

            }
        });
    }

    private void startPlayVideo() {
        // The IP is kept in mDeviceIp for the later reconnects in deviceResetAndPhoneSaveNewPwd
        // and checkPassword. Without a Wi-Fi IP or SSID, only a toast is shown and the player is
        // left untouched.
        mDeviceIp = NetworkUtil.getWifiIp(JcoApplication.get());
        if (TextUtils.isEmpty(mDeviceIp)) {
            ToastUtil.show(R.string.local_connect_wifi);
            return;
        }
        String wifiSSID = NetworkUtil.getWifiSSID(JcoApplication.get());
        if (TextUtils.isEmpty(wifiSSID)) {
            ToastUtil.show(R.string.local_connect_wifi);
            return;
        }
        // Calls made while connecting or playing do nothing. The start waits 100 ms on a Timer
        // thread, and the task cancels its timer so the thread ends after this single run.
        if (mScreenPlayer.getVideoState() == VideoState.NO_VIDEO) {
            myHandle.sendEmptyMessage(MSG_WHAT_CONNECTING);
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    // Reads the stored password when the timer fires, so a value saved during the
                    // delay is the one used.
                    mScreenPlayer.startLiveVideo(LocalFileUtils.getDevicePath(mDeviceIp), LocalFileUtils.getDeviceUserName(), LocalFileUtils.getDevicePassword(LocalFileUtils.getLocalDeviceId()));
                }
            }, 100);
        }
    }

    private void stopPlayVideo() {
        // Acts only in PLAY or READY; in any other state, no DISCONNECT message is sent either.
        if (mScreenPlayer.getVideoState() == VideoState.PLAY || mScreenPlayer.getVideoState() == VideoState.READY) {
            mScreenPlayer.stopLiveVideo();
            myHandle.sendEmptyMessage(MSG_WHAT_DISCONNECT);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the thumbnail opens the check dialog when not connected. Taps on the surface
        // are ignored while READY. In PLAY, a safe session stops and opens the video screen, and a
        // default-password session asks the user to set a password. Any other state retries the
        // connection.
        switch (v.getId()) {
            case R.id.view_bg:
                if (mScreenPlayer.getVideoState() != VideoState.READY && mScreenPlayer.getVideoState() != VideoState.PLAY) {
                    showPasswordDialog(LocalCheckType.CHECK_PASSWORD);
                }
                break;
            case R.id.glsurface_main:
                if (mScreenPlayer.getVideoState() != VideoState.READY) {
                    if (mSafetyPassword && mScreenPlayer.getVideoState() == VideoState.PLAY) {
                        stopPlayVideo();
                        // onClick runs on the main thread, so this Handler uses the main looper
                        // and the delayed start runs there too.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LocalVideoActivity.startActivity(getActivity(), false);
                            }
                        }, 100);
                    }else if (mScreenPlayer.getVideoState() == VideoState.PLAY) {
                            showPasswordDialog(LocalCheckType.SET_PASSWORD);
                    } else {
                        startPlayVideo();
                    }
                }
                break;
        }
    }

    private void showPasswordDialog(final LocalCheckType type) {
        // Only one dialog at a time: a new one is built only if there is none or the last one is
        // hidden. Both callbacks null the field after dismissing, so the next call builds a fresh
        // dialog.
        if (mPasswordDialog == null || !mPasswordDialog.isShowing()) {
            mPasswordDialog = PasswordDialog.create(getActivity(), type).setOnDialogCallback(new PasswordDialog.OnDialogCallback() {
                @Override
                public void onCancel(PasswordDialog dialog) {
                    dialog.dismiss();
                    mPasswordDialog = null;
                }

                @Override
                public void onOk(PasswordDialog dialog, String editText) {
                    dialog.dismiss();
                    mPasswordDialog = null;
                    // In check mode, typing admin switches to the default-password path. Any other
                    // input is used only if StringUtil.isPasswordStrong accepts it; rejected input
                    // is dropped without a message.
                    if (type == LocalCheckType.CHECK_PASSWORD && editText.equals("admin")) {
                        deviceResetAndPhoneSaveNewPwd();
                    } else if (StringUtil.isPasswordStrong(editText)) {
                        checkPassword(editText);
                    }
                }
            });
            mPasswordDialog.show();
        }
    }

    private void deviceResetAndPhoneSaveNewPwd() {
        // Clearing mTempPassword here means onVideoPlaying finds admin stored with nothing
        // pending, so mSafetyPassword stays false. Unlike startPlayVideo, this reconnects without
        // checking the video state.
        LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), "admin");
        mTempPassword = null;
        myHandle.sendEmptyMessage(MSG_WHAT_CONNECTING);
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                mScreenPlayer.startLiveVideo(LocalFileUtils.getDevicePath(mDeviceIp), LocalFileUtils.getDeviceUserName(), "admin");
            }
        }, 10);
    }

    private void gotoPlayPageAfterSetPwd(final boolean safetyPassword){
        // Called from the jcpCmd callback after the device accepts a new password. The toast and
        // the stop run through myHandle, and the video screen opens 100 ms later with the given
        // flag.
        myHandle.sendEmptyMessage(MSG_WHAT_SET_PWD_SUCC);
        myHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalVideoActivity.startActivity(getActivity(), safetyPassword);
            }
        }, 100);
    }

    private void checkPassword(final String password) {
        // While playing on the default password, the new password is sent to the device with a
        // userpasswd command (request id 101). It is saved locally only if the reply reports
        // success. Otherwise the password is tried as a login by reconnecting with it, and
        // onVideoPlaying saves it if that connection succeeds.
        if (mScreenPlayer.getVideoState() == VideoState.PLAY && !mSafetyPassword) {
            mTempPassword = password;
            mScreenPlayer.jcpCmd(String.format("userpasswd -act set -user  admin  -password  %s  -group 0", password), 101, new IJcpCallback() {
                @Override
                public void onResult(int requestId, int code, String result) {
                    // indexOf >= 0 is a substring test, so any reply that contains [Success]
                    // counts. A null reply or any other text shows the set-password error toast.
                    if (result != null && result.indexOf("[Success]") >= 0) {
                        mSafetyPassword = true;
                        LocalFileUtils.setDevicePassword(LocalFileUtils.getLocalDeviceId(), password);
                        gotoPlayPageAfterSetPwd(true);
                    } else {
                        Message msg = Message.obtain();
                        msg.what = MSG_WHAT_TOAST;
                        msg.obj = getResources().getString(R.string.setpwd_error);
                        myHandle.sendMessage(msg);
                    }
                }
            });
        } else {
            mTempPassword = password;
            myHandle.sendEmptyMessage(MSG_WHAT_CONNECTING);
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    mScreenPlayer.startLiveVideo(LocalFileUtils.getDevicePath(mDeviceIp), LocalFileUtils.getDeviceUserName(), mTempPassword);
                }
            }, 10);
        }
    }

    /*---------------------BroadcastReceiver--------------------*/
    private class ForceLogoutBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters itself before moving to login; unRegisterBroadCast nulls the field, so
            // the later call from onDestroy does nothing.
            if (LOGOUT_TO_LOGIN_PAGE.equals(intent.getAction())) {
                unRegisterBroadCast();
                toLogin();
            }
        }
    }
}
