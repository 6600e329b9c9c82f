/*
 * Plays a spoken setup prompt in Chinese or English, then moves on to ScanningQrActivity with the
 * device id, ssid and password this screen was started with. The move happens either when the user
 * taps the button or two seconds after the audio ends, through a message to mHandler. mIsJump
 * guards both routes, so only the first one to run starts the next screen. onDestroy removes any
 * pending message and stops and releases the player.
 */
package com.evderix.jcoplus.adddevice.activity.wifidevice;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evderix.jcoplus.adddevice.activity.DeviceAddTypeActivity;
import com.evderix.jcoplus.base.context.BaseActivity;
import com.evderix.jcoplus.ui.TitleBarRelativeLayout;
import com.evderix.jcoplus.util.ActivityStackUtil;
import com.qkview.app.R;

import java.io.IOException;
import java.util.Locale;

/**
 * <p>语音提示</p>
 */
public class VoiceCuesActivity extends BaseActivity {
    @BindView(R.id.rl_title)
    TitleBarRelativeLayout tlTitle;
    @BindView(R.id.btn_init_device)
    Button btnInitDevice;

    private String mDeviceId;
    private String ssid;
    private String pwd;

    private MediaPlayer mMediaPlayer;

    /**
     * Set to true once the extras are read, and set to false by the first jump. Both the button
     * and the delayed message check it.
     */
    private boolean mIsJump;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_cues);

        playLocalFile();

        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        tlTitle.setTitle(R.string.scanning_qr_title);
        tlTitle.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityStackUtil.remove(VoiceCuesActivity.this);
            }
        });

        mDeviceId = getIntent().getStringExtra("device_id");
        ssid = getIntent().getStringExtra("wifi_ssid");
        pwd = getIntent().getStringExtra("wifi_pwd");

        // Until this line runs, neither clickConnect nor the timer message starts the next screen,
        // so neither can act before the extras are loaded.
        mIsJump = true;
    }


    @OnClick(R.id.btn_init_device)
    void clickConnect() {
        if (mIsJump){
            clickScanAdd();
        }
    }


    private void clickScanAdd() {
        mIsJump = false;
        Intent intent = new Intent(this, ScanningQrActivity.class);
        intent.putExtra("wifi_ssid", ssid);
        intent.putExtra("wifi_pwd", pwd);
        intent.putExtra("device_id", mDeviceId);
        startActivity(intent);
        ActivityStackUtil.remove(this);
        ActivityStackUtil.removeAllActivityByClass(DeviceAddTypeActivity.class);
    }

    /**
     * The no-argument Handler constructor ties this handler to the looper of the thread that
     * creates the activity. Message 0 is the delayed jump.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    if (mIsJump){
                        clickScanAdd();
                    }
                    break;

                default:break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending message stops a jump from firing after this screen has been
        // destroyed.
        mHandler.removeMessages(0);
        mMediaPlayer.stop();
        mMediaPlayer.release();
    }

    // 播放本地音频文件
    private void playLocalFile() {
        // The system language picks the audio resource: the Chinese prompt when isZh is true, and
        // the English prompt otherwise.
        if (isZh(this)){
            mMediaPlayer = MediaPlayer.create(VoiceCuesActivity.this, R.raw.qrcode_tip_zh);
        }else{
            mMediaPlayer = MediaPlayer.create(VoiceCuesActivity.this, R.raw.qrcode_tip_en);
        }
        try {
            mMediaPlayer.prepare();
        } catch (IllegalStateException | IOException e) {
        }
        mMediaPlayer.start();
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {// 播放结束后延时跳转
                // After the prompt ends, message 0 is queued to run 2000 ms later, which gives the
                // user two seconds before the automatic jump.
                mHandler.sendEmptyMessageDelayed(0, 2000);
            }
        });
    }

    /**
     * 判断系统语言
     */
    public static boolean isZh(Context context) {
        // Reads the language of the configuration's locale. For example, zh gives true and en
        // gives false, so only a language code ending in zh selects the Chinese audio.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }

}
